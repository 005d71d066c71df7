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

import java.util.Collections;

/** J32: each listed share link is checked; the row's spinner stops and a dead link is labelled. */
public class EngineFirstAdapterTest extends AppTestBase {
    static View row(RecyclerView rv, int i, int id) {
        return rv.getChildAt(i).findViewById(id);
    }

    @Test
    public void checkedRowsStopSpinningAndDeadLinksAreLabelled() throws Exception {
        SearchAct act = search("电影");
        RecyclerView rv = page(act, 0).getView().findViewById(R.id.recyclerview_second);
        waitFor(() -> rv.getChildCount() > 2 && row(rv, 2, R.id.tv_lose).getVisibility() == View.VISIBLE);
        waitFor(() -> row(rv, 0, R.id.spin_kit).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(rv, 0, R.id.tv_lose).getVisibility());
    }

    @Test
    public void failedCheckStopsTheSpinnerAfterRebind() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        EngineFirstAdapter adapter = new EngineFirstAdapter(a);
        rv.setAdapter(adapter);
        a.setContentView(rv);
        SearchResult r = new SearchResult();
        r.setTitle("t");
        r.setLink("http://unknown.invalid/s/1");
        adapter.loadMore(Collections.singletonList(r));
        waitFor(() -> rv.getChildCount() == 1 && row(rv, 0, R.id.spin_kit).getVisibility() == View.GONE);
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(View.GONE, row(rv, 0, R.id.spin_kit).getVisibility());
    }
}
