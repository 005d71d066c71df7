/*
 * Tests that EngineFirstAdapter checks each result's share link. A row's spinner must hide once
 * its check ends, and the lose label must show only for a link found dead. SearchActTest's helpers
 * give a real result page, while checked() binds a single row in a bare activity for specific
 * links.
 */
package com.vallanex.networkdisk.adapter;

import static com.vallanex.networkdisk.ui.act.SearchActTest.page;
import static com.vallanex.networkdisk.ui.act.SearchActTest.search;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.model.SearchResult;
import com.vallanex.networkdisk.ui.act.SearchAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

/** J32: each listed share link is checked; the row's spinner stops and a dead link is labelled. */
public class EngineFirstAdapterTest extends AppTestBase {
    /**
     * i counts rows currently laid out as children, not adapter positions.
     */
    static View row(RecyclerView rv, int i, int id) {
        return rv.getChildAt(i).findViewById(id);
    }

    @Test
    public void checkedRowsStopSpinningAndDeadLinksAreLabelled() throws Exception {
        SearchAct act = search("电影");
        RecyclerView rv = page(act, 0).getView().findViewById(R.id.recyclerview_second);
        // On the 电影 results, row 2 is expected to be dead and row 0 alive. Waiting for row 2's
        // label first means the checks have run.
        waitFor(() -> rv.getChildCount() > 2 && row(rv, 2, R.id.tv_lose).getVisibility() == View.VISIBLE);
        waitFor(() -> row(rv, 0, R.id.spin_kit).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(rv, 0, R.id.tv_lose).getVisibility());
    }

    /** One result row with this link, bound in its own list; waits until its check has stopped the spinner. */
    static RecyclerView checked(String link) throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        // A plain Activity hosts the list, so the row is bound outside SearchAct.
        rv.setAdapter(new EngineFirstAdapter(a));
        a.setContentView(rv);
        SearchResult r = new SearchResult();
        r.setTitle("t");
        r.setLink(link);
        ((EngineFirstAdapter) rv.getAdapter()).loadMore(Collections.singletonList(r));
        // One child with its spinner hidden means the check has finished, whatever its outcome.
        waitFor(() -> rv.getChildCount() == 1 && row(rv, 0, R.id.spin_kit).getVisibility() == View.GONE);
        return rv;
    }

    @Test
    public void failedCheckStopsTheSpinnerAfterRebind() throws Exception {
        // A .invalid host never resolves, so the check fails. Rebinding must not start the spinner
        // again for a row already checked.
        RecyclerView rv = checked("http://unknown.invalid/s/1");
        rv.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.GONE, row(rv, 0, R.id.spin_kit).getVisibility());
    }

    @Test
    public void pageCutOffMidBodyCountsAsAFailedCheck() throws Exception {
        // Port 0 picks a free loopback port; a backlog of 1 is enough for the single request.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = server.accept()) {
                // The header promises 1000 bytes, but only six arrive before the socket closes, so
                // reading the body ends early.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n<html>".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        RecyclerView rv = checked("http://127.0.0.1:" + server.getLocalPort() + "/s/1");
        // A cut-off body is treated as a dead link, so the label shows.
        assertEquals(View.VISIBLE, row(rv, 0, R.id.tv_lose).getVisibility());
        server.close();
    }
}
