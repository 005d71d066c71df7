/*
 * Starts AddMagnetAct the way its static startAct helpers do: the helper fires an intent from a
 * plain host activity, and the activity is built from that intent. Each case types into the link
 * field and taps OK through ok, then checks the toast, the next started activity or whether the
 * screen is finishing. In "magnet" mode magnets go to the torrent screen and web links are
 * downloaded. In "web" mode BrowAct opens only for an address with its http prefix.
 */
package com.vallanex.networkdisk.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DlCompleteDBHelper;
import com.vallanex.networkdisk.ui.act.my.BrowAct;

import org.junit.Test;
import org.proninyaroslav.libretorrent.ui.addtorrent.AddTorrentActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The add-download screen (J90-J92), started as AddMagnetDialog starts it. */
public class AddMagnetActTest extends AppTestBase {
    AddMagnetAct act;

    AddMagnetAct open(String type, String prefill) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A null prefill selects the two-argument startAct, so no text is handed to the field.
        if (prefill == null) AddMagnetAct.startAct(host, type);
        else AddMagnetAct.startAct(host, type, prefill);
        // getNextStartedActivity takes this intent off the application's queue, so later reads of
        // the queue see only what the screen itself starts.
        act = Robolectric.buildActivity(AddMagnetAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return act;
    }

    void ok(String text) {
        ((EditText) act.findViewById(R.id.ac_add_magnet_ed)).setText(text);
        act.findViewById(R.id.ac_add_magnet_ok).performClick();
    }

    @Test
    public void magnetScreenHandsMagnetToTorrentClientAndCloses() {
        open("magnet", null);
        assertEquals("新增下载", ((TextView) act.findViewById(R.id.general_title_tv)).getText().toString());
        String magnet = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567";
        ok(magnet);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(AddTorrentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Uri.parse(magnet), i.getData());
        assertTrue(act.isFinishing());
    }

    @Test
    public void magnetScreenDownloadsWebLinkAndRefusesOtherText() throws Exception {
        open("magnet", null);
        // An unsupported scheme and blank input each produce their own toast and leave the screen
        // open; only the web link closes it.
        ok("ftp://x/y");
        assertEquals("暂不支持此链接下载", ShadowToast.getTextOfLatestToast());
        ok(" ");
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        // The file comes from the test server named by the wangpan.server property. The download
        // finishes asynchronously and shows up as one completed-download row.
        ok(System.getProperty("wangpan.server") + "files/sample.bin");
        assertTrue(act.isFinishing());
        waitFor(() -> DlCompleteDBHelper.getInstance().getAllData().size() == 1);
    }

    @Test
    public void webScreenIsPrefilledAndOpensBrowserOnlyForHttpAddress() {
        open("web", "https://m.baidu.com/");
        assertEquals("https://m.baidu.com/", ((EditText) act.findViewById(R.id.ac_add_magnet_ed)).getText().toString());
        // A bare host without its scheme is refused with a toast.
        ok("m.baidu.com");
        assertEquals("请输入http链接", ShadowToast.getTextOfLatestToast());
        ok("https://m.baidu.com/");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowAct.class.getName(), i.getComponent().getClassName());
        assertEquals("https://m.baidu.com/", i.getStringExtra("b_url"));
    }

    @Test
    public void clearEmptiesFieldAndCloseFinishes() {
        open("web", null);
        ((EditText) act.findViewById(R.id.ac_add_magnet_ed)).setText("x");
        // The clear icon appears once the field holds text and is GONE again after clearing.
        assertEquals(View.VISIBLE, act.findViewById(R.id.ac_add_magnet_clear_iv).getVisibility());
        act.findViewById(R.id.ac_add_magnet_clear_iv).performClick();
        assertEquals("", ((EditText) act.findViewById(R.id.ac_add_magnet_ed)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.ac_add_magnet_clear_iv).getVisibility());
        act.findViewById(R.id.ac_main_menu_iv).performClick();
        assertTrue(act.isFinishing());
    }
}
