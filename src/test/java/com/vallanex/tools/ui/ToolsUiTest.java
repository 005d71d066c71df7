/*
 * Exercises the tools UI kit under Robolectric: LoadDialog, CirclePressDialog and CommonDialog,
 * FileScanAdapter rows, and the setRight and createFolder helpers as seen through AddMagnetAct.
 * The test instance registers itself on the default EventBus, so onEvent stores the MessageEvent
 * that a row tap posts. The dialog tests find new threads named Timer- to show which dialogs tick
 * their text, and that dismissing those dialogs stops the threads.
 */
package com.vallanex.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.ui.act.AddMagnetAct;
import com.vallanex.tools.FileCommon;
import com.vallanex.tools.R;
import com.vallanex.tools.model.MessageEvent;
import com.vallanex.tools.model.ScanResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/** Tools dialog kit (J137), torrent-scan rows (J138), tools screen template (J139). */
public class ToolsUiTest extends AppTestBase {
    /**
     * The last MessageEvent received. It is set only after this instance is registered on
     * EventBus.
     */
    private MessageEvent posted;

    /**
     * EventBus's default thread mode calls this on the posting thread, so assertions right after
     * performClick already see the event.
     */
    @Subscribe
    public void onEvent(MessageEvent e) {
        posted = e;
    }

    @Test
    public void dialogKitShowsAndAnswers() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        LoadDialog load = new LoadDialog(act);
        load.show();
        TextView tv = load.findViewById(R.id.tv);
        // A timer fills in the loading text, so the test polls for it instead of reading it once.
        waitFor(() -> tv.getText().toString().equals("正在加载中..."));
        // setCircleProgress is static and called before construction, and the new dialog's view
        // starts at that value, 40.
        CirclePressDialog.setCircleProgress(40);
        CirclePressDialog circle = new CirclePressDialog(act, "更新中");
        circle.show();
        assertEquals(40, circle.getCircleProgressView().getProgress());
        AtomicInteger yes = new AtomicInteger();
        CommonDialog common = new CommonDialog(act);
        common.setmMessage("确定删除?");
        // The listener runs once when the yes button is clicked, and the dialog then closes
        // itself.
        common.setmICommonListen(yes::incrementAndGet);
        common.show();
        common.findViewById(R.id.dialog_common_yes_tv).performClick();
        assertEquals(1, yes.get());
        assertFalse(common.isShowing());
    }

    @Test
    public void dialogsTickTheirOwnTextUntilDismissed() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // Threads alive before any dialog exists. New threads named Timer-, which is
        // java.util.Timer's default naming, belong to the dialogs.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        LoadDialog load = new LoadDialog(act);
        load.show();
        LoadDialog titled = new LoadDialog(act, "保存中");
        titled.show();
        CirclePressDialog circle = new CirclePressDialog(act, "");
        circle.show();
        TextView tv = load.findViewById(R.id.tv);
        waitFor(() -> tv.getText().toString().equals("正在加载中..."));
        assertEquals("保存中", ((TextView) titled.findViewById(R.id.tv)).getText().toString());
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).collect(Collectors.toList());
        // Three dialogs start only two timers. The titled LoadDialog keeps its fixed title, and as
        // the wait below shows, it starts no timer.
        assertEquals(2, timers.size());
        load.dismiss();
        circle.dismiss();
        // Only load and circle are dismissed, yet every new timer must end, which ties the two
        // timers to those two dialogs.
        waitFor(() -> timers.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void failedLoadStillClosesItsDialog() throws Exception {
        Intent i = new Intent(app, AddMagnetAct.class).putExtra("type", AddMagnetAct.MAGNET_TYPE);
        AddMagnetAct act = Robolectric.buildActivity(AddMagnetAct.class, i).setup().get();
        // The dialog is read right after this call, so loadData has already shown it. The throwing
        // loader must not leave it open.
        act.loadData(() -> {
            throw new IllegalStateException("load failed");
        });
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> !d.isShowing());
    }

    @Test
    public void scanRowTapPostsOpenTorrent() {
        // Registers this test on the bus so that the row's click event lands in posted.
        EventBus.getDefault().register(this);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FileScanAdapter adapter = new FileScanAdapter(act, new ArrayList<>(Collections.singletonList(
                new ScanResult("a.torrent", "/storage/emulated/0/Download", "2024-01-01"))));
        FileScanAdapter.MyHolder h = adapter.onCreateViewHolder(new FrameLayout(act), 0);
        adapter.onBindViewHolder(h, 0);
        // The row shows the path with the /storage/emulated/0 prefix removed, joined to the name:
        // /storage/emulated/0/Download plus a.torrent gives /Download/a.torrent.
        assertEquals("/Download/a.torrent", h.filePath.getText().toString());
        h.itemView.performClick();
        assertEquals("open_torrent", posted.getMessage());
        // The event carries the full path: the directory, File.separator, then the name.
        assertEquals("/storage/emulated/0/Download" + File.separator + "a.torrent", posted.getObj());
    }

    @Test
    public void toolsTemplateSetsRightAndFolders() {
        Intent i = new Intent(app, AddMagnetAct.class).putExtra("type", AddMagnetAct.MAGNET_TYPE);
        AddMagnetAct act = Robolectric.buildActivity(AddMagnetAct.class, i).setup().get();
        AtomicInteger taps = new AtomicInteger();
        // setRight installs a title-bar action whose click runs the given callback once.
        act.setRight("清空", taps::incrementAndGet);
        act.findViewById(R.id.general_right_tv).performClick();
        assertEquals(1, taps.get());
        // The folder is removed first, so the isDirectory check proves that createFolder made it.
        new File(FileCommon.APK_DOWNLOAD_FOLDER).delete();
        BaseActivity.createFolder(act);
        assertTrue(new File(FileCommon.APK_DOWNLOAD_FOLDER).isDirectory());
    }
}
