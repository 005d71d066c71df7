/*
 * Hosts DownloadFg inside DownloadAct, where fragment 0 is the tab, and drives it through its
 * fields: pager and indicator, add button, menu icon with its row picker, memory line and edit
 * popup. menu() opens the picker and clicks the row whose text matches; pausedTask() stores a task
 * for the served file before show(), so the downloading list has a row when it loads. Downloads
 * run against the server named by "wangpan.server" and are awaited by polling the completed table.
 */
package com.vallanex.networkdisk.ui.fg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DlCompleteDBHelper;
import com.vallanex.networkdisk.db.DlStateDBhelper;
import com.vallanex.networkdisk.db.DlTaskHelper;
import com.vallanex.networkdisk.model.AddTaskInfo;
import com.vallanex.networkdisk.ui.dialog.AddMagnetDialog;
import com.vallanex.networkdisk.common.utils.BrowUtils;
import com.vallanex.sniffing.ui.DownloadAct;
import com.vallanex.sniffing.ui.YQCompleteFg;
import com.vallanex.sniffing.ui.YQDownloadingFG;
import com.vallanex.sniffing.utils.DlTaskManager;
import com.vallanex.tools.SPUtils;

import org.junit.Test;
import org.proninyaroslav.libretorrent.ui.addtorrent.AddTorrentActivity;
import org.proninyaroslav.libretorrent.ui.settings.SettingsActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The download tab (J80-J85), hosted by the sniffing DownloadAct as the browser's menu opens it. */
public class DownloadFgTest extends AppTestBase {
    static final String FILE = System.getProperty("wangpan.server") + "files/sample.bin";
    DownloadAct act;
    DownloadFg fg;

    void show() {
        act = Robolectric.buildActivity(DownloadAct.class).setup().get();
        fg = (DownloadFg) act.getSupportFragmentManager().getFragments().get(0);
        // idle() lets the fragment's first loading work, posted during setup, run before the tests
        // look at it.
        idle();
    }

    void menu(String row) {
        fg.mMeunIv.performClick();
        // The picker is the latest dialog shown; measuring and laying out its list binds the rows
        // the loop reads.
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_type_select_rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 500, 1000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.item_type_select_tv);
            // Every row with matching text is clicked; when no row matches, nothing is clicked and
            // the test goes on.
            if (tv.getText().toString().equals(row)) tv.performClick();
        }
    }

    AddTaskInfo pausedTask() {
        AddTaskInfo t = new AddTaskInfo();
        t.setUrl(FILE);
        t.setFileName("waiting.bin");
        // The path lies under DlTaskManager.getSaveDir(), so the length check can read the
        // finished file there.
        t.setFilePath(DlTaskManager.getSaveDir() + "/waiting.bin");
        t.setTaskType(1);
        t.setStatus(1);
        // The task is stored only in the database and not started; the menu's start-all must pick
        // it up.
        DlTaskHelper.getInstance().insert(t);
        return t;
    }

    @Test
    public void pagerHoldsDownloadingAndCompletedTabs() {
        show();
        // instantiateItem returns the fragment the adapter holds for a position: 0 is the
        // downloading page, 1 the completed page.
        assertTrue(fg.mVp.getAdapter().instantiateItem(fg.mVp, 0) instanceof YQDownloadingFG);
        assertTrue(fg.mVp.getAdapter().instantiateItem(fg.mVp, 1) instanceof YQCompleteFg);
        // texts() joins the indicator's labels depth-first, so the two tab titles appear run
        // together with no separator.
        assertEquals("下载中已完成", texts(fg.mMagicIndicator));
    }

    /**
     * Returns a TextView's own text, or for a ViewGroup the texts of its children joined in order;
     * any other view gives an empty string.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void addButtonOpensAddTaskPopup() {
        show();
        fg.addTask.performClick();
        idle();
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("commentDialog") instanceof AddMagnetDialog);
    }

    @Test
    public void menuPauseAllAndStartAllReachTheTasks() throws Exception {
        AddTaskInfo waiting = pausedTask();
        show();
        // This task is started at once through DlTaskManager, so pause-all has a running task to
        // stop.
        AddTaskInfo running = DlTaskManager.addTask(System.getProperty("wangpan.server") + "files/video.m3u8", false);
        menu("全部暂停");
        assertFalse(DlTaskManager.isRunning(running.getId()));
        // After pause-all the task is both not running and stored with a false state.
        assertFalse(DlStateDBhelper.getInstance().getStateByTaskId(running.getId()));
        menu("全部开始");
        // Start-all must finish both tasks, the stored one and the playlist one, giving two
        // completed rows.
        waitFor(() -> DlCompleteDBHelper.getInstance().getAllData().size() == 2);
        assertEquals(16384, new java.io.File(waiting.getFilePath()).length());
    }

    @Test
    public void menuEditOpensTorrentSettings() {
        show();
        // The edit row is reached with the completed page selected.
        fg.mVp.setCurrentItem(1);
        menu("编辑");
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memoryLineFollowsItsPref() {
        show();
        assertTrue(fg.mMemoryTv.getText().toString().startsWith("手机剩余内存："));
        SPUtils.putData("is_show_memory", "n");
        // onResume() is called directly so the fragment reads the changed pref again; "n" hides
        // the memory line.
        fg.onResume();
        assertEquals(View.GONE, fg.mMemoryTv.getVisibility());
    }

    @Test
    public void browserDownloadEventSendsTorrentOrLink() throws Exception {
        show();
        BrowUtils.showDownloadDialog(act, "http://soft.example/a.torrent");
        Intent i = shadowOf(app).getNextStartedActivity();
        // A .torrent link goes to AddTorrentActivity with the link as the intent's data, while the
        // plain file link below becomes a download instead.
        assertEquals(AddTorrentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Uri.parse("http://soft.example/a.torrent"), i.getData());
        BrowUtils.showDownloadDialog(act, FILE);
        waitFor(() -> DlCompleteDBHelper.getInstance().getAllData().size() == 1);
    }

    @Test
    public void longPressOnARowSwitchesTheMenuIcon() {
        pausedTask();
        show();
        RecyclerView rv = ((YQDownloadingFG) fg.mVp.getAdapter().instantiateItem(fg.mVp, 0)).getView().findViewById(R.id.fg_yq_rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 500, 1000);
        // Each long press on a row flips the menu icon's tag, first to "d" and then back to "m".
        rv.getChildAt(0).performLongClick();
        assertEquals("d", fg.mMeunIv.getTag());
        rv.getChildAt(0).performLongClick();
        assertEquals("m", fg.mMeunIv.getTag());
    }

    @Test
    public void backClosesOnlyAnOpenEditPopup() {
        show();
        // With no edit popup open, onBackPressed returns false and leaves Back to the activity.
        assertFalse(fg.onBackPressed());
        // A tiny popup shown under the menu icon stands in as the open edit popup, so Back has
        // something to close and reports true.
        fg.edWindow = new PopupWindow(new View(act), 10, 10);
        fg.edWindow.showAsDropDown(fg.mMeunIv);
        assertTrue(fg.onBackPressed());
        assertFalse(fg.edWindow.isShowing());
    }
}
