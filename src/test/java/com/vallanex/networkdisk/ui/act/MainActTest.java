/*
 * Exercises MainAct, started through the base class's startMain, together with the stores it
 * touches at start. The cases cover tab switching seen through fragment visibility, a
 * channel-version entry that hides the download tab, and the startup reset of the task table with
 * the rebuild of bt_download_state. They also cover the three-step Back sequence and the
 * MessageEvent relays on EventBus, which start other screens or run a Runnable only for a VIP
 * user.
 */
package com.vallanex.networkdisk.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DlTaskHelper;
import com.vallanex.networkdisk.db.base.DBConnect;
import com.vallanex.networkdisk.model.AddTaskInfo;
import com.vallanex.networkdisk.ui.act.my.LoginAct;
import com.vallanex.networkdisk.ui.fg.MyFg;
import com.vallanex.networkdisk.ui.fg.indexFg;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.model.MessageEvent;
import com.vallanex.tools.ui.VipTopupAct;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.proninyaroslav.libretorrent.ui.addtorrent.AddTorrentActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/** Main screen: tabs, Back, the task-table reset and the EventBus relays (J11-J17). */
public class MainActTest extends AppTestBase {

    private static <T> T fragment(MainAct main, Class<T> c) {
        // Returns the first fragment of the requested class held by the activity's fragment
        // manager; when there is none, it fails with the class name.
        for (Object f : main.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError(c.getName());
    }

    @Test
    public void tabsSwitchPages() throws Exception {
        MainAct main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_main_download_rb).getVisibility());
        main.findViewById(R.id.new_main_fg2_rb).performClick();
        idle();
        assertTrue(fragment(main, indexFg.class).isHidden());
        assertFalse(fragment(main, MyFg.class).isHidden());
    }

    @Test
    public void downloadTabHiddenForListedChannelVersion() throws Exception {
        // With an entry pairing official with the installed version name, start must leave the
        // download tab GONE; the other entry does not prevent this.
        SPUtils.putData("version_channel_charge", "xiaomi%%%50.01,official%%%" + SPUtils.getAppVersionName());
        MainAct main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.new_main_download_rb).getVisibility());
    }

    @Test
    public void startResetsTaskIdsAndRebuildsStateTable() throws Exception {
        // Both tasks are stored with task id 7 and differ in status, 1 for open and 2 for done, so
        // the reset and the state rebuild can be told apart.
        AddTaskInfo open = task(1), done = task(2);
        startMain();
        // After start every stored task id is 0. The state table holds one row, the status-1 task
        // with state 0, and the toast counts one unfinished task.
        for (AddTaskInfo t : DlTaskHelper.getInstance().getAllDownloadData()) assertEquals(0L, t.getTaskId());
        try (Cursor c = DBConnect.getInstance().getReadableDatabase().rawQuery("select addtask_id, download_state from bt_download_state", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(open.getId(), c.getInt(0));
            assertEquals(0, c.getInt(1));
        }
        assertEquals("您有1个下载任务未完成", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The URL and name are derived from the status, so status 2 gives "magnet:?xt=urn:btih:2" and
     * "f2". getId() is read after the insert and compared with the state row.
     */
    private static AddTaskInfo task(int status) {
        AddTaskInfo t = new AddTaskInfo();
        t.setUrl("magnet:?xt=urn:btih:" + status);
        t.setFileName("f" + status);
        t.setTaskId(7);
        t.setStatus(status);
        DlTaskHelper.getInstance().insert(t);
        return t;
    }

    @Test
    public void backShowsHomeThenAsksThenExits() throws Exception {
        MainAct main = startMain();
        main.findViewById(R.id.new_main_fg2_rb).performClick();
        idle();
        // The first Back from the second tab returns to the home fragment. The second only shows
        // the exit toast, and the third, right after it, finishes the activity.
        main.onBackPressed();
        idle();
        assertFalse(fragment(main, indexFg.class).isHidden());
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void relaysStartScreens() throws Exception {
        MainAct main = startMain();
        // open_torrent turns the path into a file URI in the "uri" extra for AddTorrentActivity;
        // open_main starts MainAct again; login_vip carries the activity and starts LoginAct.
        EventBus.getDefault().post(new MessageEvent("open_torrent", "/sdcard/a.torrent"));
        Intent torrent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddTorrentActivity.class.getName(), torrent.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File("/sdcard/a.torrent")), torrent.getParcelableExtra("uri"));
        EventBus.getDefault().post(new MessageEvent("open_main", null));
        assertEquals(MainAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        EventBus.getDefault().post(new MessageEvent("login_vip", main));
        assertEquals(LoginAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The area's one refusal: a user the server does not know as VIP gets VipTopupAct, and the action does not run. */
    @Test
    public void gatedRelayRefusesNonVip() throws Exception {
        MainAct main = startMain();
        AtomicBoolean ran = new AtomicBoolean();
        // The cast gives the lambda a target type so it can be passed as the payload. The VIP
        // check answers asynchronously, so the test waits for a started activity before reading
        // it.
        EventBus.getDefault().post(new MessageEvent("isThroughCallDialog", (Runnable) () -> ran.set(true)));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent topup = shadowOf(main).getNextStartedActivity();
        assertEquals(VipTopupAct.class.getName(), topup.getComponent().getClassName());
        // The top-up intent carries the card data in vip_card_data, and that text must include
        // vipType.
        assertTrue(topup.getStringExtra("vip_card_data").contains("vipType"));
        assertFalse(ran.get());
    }

    @Test
    public void gatedRelayRunsForVip() throws Exception {
        // vip() runs before start, so the same event runs the Runnable; the wait ends only once it
        // has run.
        vip();
        startMain();
        AtomicBoolean ran = new AtomicBoolean();
        EventBus.getDefault().post(new MessageEvent("isThroughCallDialog", (Runnable) () -> ran.set(true)));
        waitFor(ran::get);
    }
}
