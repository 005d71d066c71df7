/*
 * Drives the add-task popup of DownloadAct under Robolectric. open() builds the activity, clicks
 * its add button and finds the AddMagnetDialog under the "commentDialog" tag, keeping it in d.
 * submit() types a link into the popup's edit box and presses OK. The tests check the icon turn
 * and dismissal, the two rows that start AddMagnetAct, a direct link that downloads and shows on
 * the completed page, a failing link, the magnet route and its refusal switch, and the popup
 * surviving a recreate.
 */
package com.vallanex.networkdisk.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DlCompleteDBHelper;
import com.vallanex.networkdisk.db.DlStateDBhelper;
import com.vallanex.networkdisk.db.DlTaskHelper;
import com.vallanex.networkdisk.model.AddTaskInfo;
import com.vallanex.networkdisk.ui.act.AddMagnetAct;
import com.vallanex.sniffing.ui.DownloadAct;
import com.vallanex.sniffing.utils.DlTaskManager;
import com.vallanex.tools.SPUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.proninyaroslav.libretorrent.ui.addtorrent.AddTorrentActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The add-task popup (J86-J89), opened by the download tab's add button. */
public class AddMagnetDialogTest extends AppTestBase {
    /**
     * The download test compares the fetched bytes with the local copy under stubs/server/files,
     * so the server named by "wangpan.server" must serve the same sample.bin.
     */
    static final String FILE = System.getProperty("wangpan.server") + "files/sample.bin";
    /**
     * act and d are overwritten by each open() call, so after a second open() they refer to the
     * new activity and dialog.
     */
    DownloadAct act;
    AddMagnetDialog d;

    View open() {
        act = Robolectric.buildActivity(DownloadAct.class).setup().get();
        act.findViewById(R.id.addTask).performClick();
        // idleFor moves the looper clock 500 ms forward instead of only running due tasks, so
        // delayed work posted by the click has run before the fragment lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A null here means the click did not show the popup, and the getView() call on the next
        // line would then throw.
        d = (AddMagnetDialog) act.getSupportFragmentManager().findFragmentByTag("commentDialog");
        return d.getView();
    }

    void submit(View v, String link) {
        ((EditText) v.findViewById(R.id.ac_add_magnet_ed)).setText(link);
        v.findViewById(R.id.ac_add_magnet_ok).performClick();
        // idle() lets work posted by the OK handler run before the caller asserts on it.
        idle();
    }

    @Test
    public void popupShowsAndTurnsItsIcon() {
        View v = open();
        // While the popup is open the icon stays turned to 135 degrees; the close-area test
        // expects it back at 0.
        assertEquals(135f, v.findViewById(R.id.pop_iv_img).getRotation(), 0.01);
        assertEquals(true, d.getDialog().isShowing());
    }

    @Test
    public void linkAndMagnetRowsOpenTheAddScreen() {
        open().findViewById(R.id.dialog_pop_link_lin).performClick();
        idle();
        // getNextStartedActivity removes the intent from the queue, so the later magnet-row
        // assertion reads only the second start.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(AddMagnetAct.class.getName(), i.getComponent().getClassName());
        assertEquals("web", i.getStringExtra("type"));
        // Tapping a row also removes the popup, which is why open() is called again before the
        // magnet row is tapped.
        assertNull(act.getSupportFragmentManager().findFragmentByTag("commentDialog"));
        open().findViewById(R.id.dialog_pop_link_magnet).performClick();
        assertEquals("magnet", shadowOf(app).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void directLinkDownloadsToItsFileAndShowsOnCompletedPage() throws Exception {
        submit(open(), FILE);
        assertNull(act.getSupportFragmentManager().findFragmentByTag("commentDialog"));
        // The download runs off the main thread; polling until exactly one completed row exists
        // waits for it to finish.
        waitFor(() -> DlCompleteDBHelper.getInstance().getAllData().size() == 1);
        AddTaskInfo t = DlTaskHelper.getInstance().getAllDownloadData().get(0);
        File f = new File(t.getFilePath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/sample.bin").toPath()), Files.readAllBytes(f.toPath()));
        ((ViewPager) act.findViewById(R.id.fg_new_d_vp)).setCurrentItem(1);
        idle();
        // With page 1 (the completed page) selected, fragment 0 of the activity is the tab hosting
        // the pager and its child fragment 1 is the completed page.
        RecyclerView rv = act.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().get(1).getView().findViewById(R.id.fg_yq_rv);
        rv.measure(0, 0);
        // Measuring and laying out at 500 by 1000 makes the RecyclerView bind its rows, so
        // getChildAt(0) is the first row rather than null.
        rv.layout(0, 0, 500, 1000);
        assertEquals(t.getFileName(), ((TextView) rv.getChildAt(0).findViewById(R.id.item_dl_c_name_tv)).getText().toString());
    }

    @Test
    public void failedDownloadStaysUnfinished() throws Exception {
        // Swapping "sample" for "missing" gives a URL the server has no file for.
        submit(open(), FILE.replace("sample", "missing"));
        AddTaskInfo t = DlTaskHelper.getInstance().getAllDownloadData().get(0);
        // The wait is for the task to stop rather than to complete, because a failed task never
        // writes a completed row.
        waitFor(() -> !DlTaskManager.isRunning(t.getId()));
        // A false stored state together with an empty completed table is what marks the task as
        // unfinished.
        assertFalse(DlStateDBhelper.getInstance().getStateByTaskId(t.getId()));
        assertEquals(0, DlCompleteDBHelper.getInstance().getAllData().size());
    }

    @Test
    public void magnetGoesToTorrentClientUnlessVideoSwitchForbidsIt() {
        String magnet = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567";
        submit(open(), magnet);
        assertEquals(AddTorrentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The pref joins its fields with "%%%"; writing the current channel and version name into
        // it switches the refusal on for this build, so the same magnet now gives the toast and
        // starts nothing.
        SPUtils.putData("sys_cof_data_no_video", "x%%%1," + SPUtils.getChannel() + "%%%" + SPUtils.getAppVersionName());
        submit(open(), magnet);
        assertEquals("暂不支持此链接下载", ShadowToast.getTextOfLatestToast());
        // The first start was already taken from the queue, so null proves the second submit
        // started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void popupComesBackAfterTheScreenIsRecreated() {
        // The controller is kept so recreate() can rebuild the same activity.
        ActivityController<DownloadAct> c = Robolectric.buildActivity(DownloadAct.class).setup();
        c.get().findViewById(R.id.addTask).performClick();
        idle();
        // recreate() destroys and rebuilds the activity; the fragment manager restores the popup
        // under the same tag, and its link row must still start AddMagnetAct.
        c.recreate();
        d = (AddMagnetDialog) c.get().getSupportFragmentManager().findFragmentByTag("commentDialog");
        d.getView().findViewById(R.id.dialog_pop_link_lin).performClick();
        assertEquals(AddMagnetAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeAreaTurnsIconBackAndDismisses() {
        View v = open();
        // A click on the popup's root view is its close area.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, v.findViewById(R.id.pop_iv_img).getRotation(), 0.01);
        // isAdded() false shows the fragment was removed, not only hidden.
        assertFalse(d.isAdded());
    }
}
