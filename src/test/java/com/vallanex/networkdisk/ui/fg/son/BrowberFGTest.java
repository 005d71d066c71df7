/*
 * Opens BrowAct through its own startBrowser intent and reaches BrowberFG and its WebView, whose
 * inner view is shadowed by AppTestBase.PageWebView so loads, reloads, history, scripts and the
 * download listener can be read back. Most tests call the WebView's WebViewClient or
 * WebChromeClient methods directly to play page events, then check the dialogs, toasts, prefs,
 * database rows and started activities that follow. Downloads go to the server named by
 * "wangpan.server" and are awaited by polling DlCompleteDBHelper.
 */
package com.vallanex.networkdisk.ui.fg.son;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DBBrowserStarHelper;
import com.vallanex.networkdisk.db.DlCompleteDBHelper;
import com.vallanex.networkdisk.db.DlTaskHelper;
import com.vallanex.networkdisk.db.base.DBConnect;
import com.vallanex.networkdisk.model.WPEngineData;
import com.vallanex.networkdisk.ui.act.my.BrowAct;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.ui.DownloadAct;
import com.vallanex.sniffing.ui.dialog.BrowHintDialog;
import com.vallanex.sniffing.ui.dialog.LinkInfoDialog;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.tools.ui.VipTopupAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.proninyaroslav.libretorrent.ui.addtorrent.AddTorrentActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The in-app browser (BrowAct + BrowberFG); the test plays the page through the X5 clients. */
@Config(shadows = AppTestBase.PageWebView.class)
public class BrowberFGTest extends AppTestBase {
    static final String URL = "http://site.test/page";
    BrowAct act;
    BrowberFG fg;

    WebView open() {
        // startBrowser needs an activity to start from; the intent it started is handed to the
        // built BrowAct, so the browser gets exactly the extras startBrowser puts in.
        android.app.Activity caller = Robolectric.setupActivity(android.app.Activity.class);
        BrowAct.startBrowser(caller, URL);
        act = Robolectric.buildActivity(BrowAct.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        // The browser fragment is found by its container id in BrowAct's layout.
        fg = (BrowberFG) act.getSupportFragmentManager().findFragmentById(R.id.ac_brow_fg);
        return fg.mWv;
    }

    static PageWebView page(WebView wv) {
        // The shadow is taken from wv.getView(), the inner Android view, which is where the loaded
        // URLs and reload counts are recorded.
        return Shadow.extract(wv.getView());
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String started() {
        Intent i = shadowOf(act).getNextStartedActivity();
        // Returns null when nothing was started; an intent without a component, such as one
        // opening a magnet or weixin link, is reported by its data string instead of a class name.
        return i == null ? null : i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName();
    }

    // J49, S1: the binding finds the check button; the page gets its WebView and loads the URL
    @Test
    public void opensTheUrlInItsWebView() {
        WebView wv = open();
        assertNotNull(fg.mLinkCheckBtn);
        assertEquals(URL, page(wv).getLastLoadedUrl());
    }

    // J50
    @Test
    public void copiedDownloadLinkOffersLocalDownload() {
        open();
        // Setting the clip fires the browser's clipboard listener; idle() runs it, and the
        // positive button of its dialog starts an intent for the copied link.
        act.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("l", "magnet:?xt=urn:btih:ab"));
        idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("magnet:?xt=urn:btih:ab", started());
    }

    @Test
    public void closedBrowserNoLongerWatchesTheClipboard() {
        open();
        // After the destroy path runs, a new clip must not show any dialog, so the shown-dialog
        // count must not change.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(act);
        int shown = ShadowDialog.getShownDialogs().size();
        act.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("l", "magnet:?xt=urn:btih:ab"));
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // J51
    @Test
    public void backGoesBackThenCloses() {
        WebView wv = open();
        // With two history entries the first Back returns to URL; the second finds nothing to go
        // back to and finishes the activity.
        page(wv).pushEntryToHistory(URL);
        page(wv).pushEntryToHistory(URL + "2");
        act.onBackPressed();
        assertEquals(URL, wv.getUrl());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    // J52
    @Test
    public void engineTemplateTakesTheSearchWord() {
        WebView wv = open();
        WPEngineData e = new WPEngineData();
        // The engine template marks where the word goes with "%s%s%"; openUrl("cat") puts the word
        // there and loads the result.
        e.setwData("http://site.test/s?q=%s%s%");
        fg.setmWpData(e);
        fg.openUrl("cat");
        assertEquals("http://site.test/s?q=cat", page(wv).getLastLoadedUrl());
    }

    // J53
    @Test
    public void toolbarBackForwardReloadStop() {
        WebView wv = open();
        // With an empty history both arrows answer with a toast instead of navigating.
        fg.mLeftIv.performClick();
        assertEquals("没有可回退内容", ShadowToast.getTextOfLatestToast());
        fg.mRightIv.performClick();
        assertEquals("没有可前进内容", ShadowToast.getTextOfLatestToast());
        fg.mRefIv.performClick();
        assertEquals(1, page(wv).getReloadInvocations());
        // The first press reloads and sets the tag to "r"; the second press stops rather than
        // reloads, so the reload count stays 1.
        fg.mRefIv.performClick();
        assertEquals("r", fg.mRefIv.getTag());
        assertEquals(1, page(wv).getReloadInvocations());
    }

    // J54
    @Test
    public void starAddsBookmark() {
        open();
        fg.mStarIv.performClick();
        // The bookmark is stored under the page URL and a message dialog confirms it.
        assertTrue(DBBrowserStarHelper.getInstance().isStar(URL));
        assertEquals("加入书签成功", shadowOf(dialog()).getMessage());
    }

    // J55
    @Test
    public void moreMenuCopiesUrlAndOpensDownloads() {
        open();
        fg.mMoreBtn.performClick();
        pickItem("复制网址");
        assertEquals(URL, act.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        fg.mMoreBtn.performClick();
        pickItem("下载管理");
        assertEquals(DownloadAct.class.getName(), started());
    }

    // J56: a playlist known by its #EXTM3U body, at an address without ".m3u8", downloads as its joined segments
    @Test
    public void sniffedPlaylistShowsLinkDialogAndDownloadsJoined() throws Exception {
        WebView wv = open();
        // Pressing the check button first shows BrowHintDialog.
        fg.mLinkCheckBtn.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BrowHintDialog);
        // The .ts request is recorded under "tskey"; the playlist address has no ".m3u8", so it is
        // found by its body, after which LinkInfoDialog shows and the button's tag becomes "1".
        wv.getWebViewClient().shouldInterceptRequest(wv, "http://site.test/s1.ts");
        wv.getWebViewClient().shouldInterceptRequest(wv, System.getProperty("wangpan.server") + "files/playlist?token=abc");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LinkInfoDialog);
        assertEquals("1", fg.mLinkCheckBtn.getTag());
        assertEquals("http://site.test/s1.ts", SPUtils.getData("tskey", ""));
        ((ListView) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).performItemClick(null, 0, 0);
        // Clicking the first link in the dialog's custom list opens a row picker, and its download
        // row starts the task.
        pickItem("下载");
        waitFor(() -> DlCompleteDBHelper.getInstance().getAllData().size() == 1);
        ByteArrayOutputStream segs = new ByteArrayOutputStream();
        // The expected file is seg0.ts, seg1.ts and seg2.ts joined in that order.
        for (int i = 0; i < 3; i++) segs.write(Files.readAllBytes(Paths.get("stubs/server/files/seg" + i + ".ts")));
        assertArrayEquals(segs.toByteArray(), Files.readAllBytes(Paths.get(DlTaskHelper.getInstance().getAllDownloadData().get(0).getFilePath())));
    }

    // J57
    @Test
    public void navigationFilter() {
        WebView wv = open();
        WebViewClient c = wv.getWebViewClient();
        assertTrue(c.shouldOverrideUrlLoading(wv, "intent://x#Intent;end"));
        assertFalse(c.shouldOverrideUrlLoading(wv, URL + "2"));
        assertTrue(c.shouldOverrideUrlLoading(wv, "weixin://dl"));
        assertEquals("weixin://dl", started());
        assertTrue(c.shouldOverrideUrlLoading(wv, "magnet:?xt=urn:btih:ab"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(AddTorrentActivity.class.getName(), started());
    }

    // J57, S2: the Tieba app opens only after the user answers
    @Test
    public void tiebaLinkWaitsForTheAnswer() {
        WebView wv = open();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.baidu.tieba";
        // The tbpb link is handled only when com.baidu.tieba is installed; the client returns true
        // but starts nothing until the dialog is answered.
        shadowOf(app.getPackageManager()).installPackage(pi);
        assertTrue(wv.getWebViewClient().shouldOverrideUrlLoading(wv, "tbpb://tieba/t/1"));
        assertNull(started());
        assertEquals("该网页想要打开百度贴吧，是否允许？", shadowOf(dialog()).getMessage());
    }

    // J58 [VIP]
    @Test
    public void panSharePageShowsForVip() throws Exception {
        vip();
        WebView wv = open();
        // Right after a pan share page starts, mFl is still hidden; it becomes visible only once
        // the VIP check has run.
        wv.getWebViewClient().onPageStarted(wv, "https://pan.baidu.com/s/1ab", null);
        assertEquals(View.GONE, fg.mFl.getVisibility());
        waitFor(() -> fg.mFl.getVisibility() == View.VISIBLE);
    }

    // J58: the gate refusing
    @Test
    public void panSharePageRefusedWithoutVip() throws Exception {
        WebView wv = open();
        wv.getWebViewClient().onPageStarted(wv, "https://pan.baidu.com/s/1ab", null);
        // Without VIP the page leads to VipTopupAct and mFl stays hidden.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(VipTopupAct.class.getName(), started());
        assertEquals(View.GONE, fg.mFl.getVisibility());
    }

    // J59
    @Test
    public void pageFinishKeepsHistoryAndProgressShieldsEngineElements() {
        WebView wv = open();
        // onPageFinished writes the URL into the sniff_history table.
        wv.getWebViewClient().onPageFinished(wv, URL);
        try (Cursor c = DBConnect.getInstance().getReadableDatabase().rawQuery("select url from sniff_history", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(URL, c.getString(0));
        }
        WPEngineData e = new WPEngineData();
        e.setShieldEle(".ad");
        fg.setmWpData(e);
        // A progress update injects a script hiding the engine's shield selector and stores the
        // page URL under "getPageUrl".
        wv.getWebChromeClient().onProgressChanged(wv, 50);
        assertTrue(page(wv).lastScript.contains("querySelectorAll('.ad')"));
        assertEquals(URL, SPUtils.getData("getPageUrl", ""));
    }

    // J60
    @Test
    public void firstVisitShowsHintOnce() {
        open();
        fg.setUserVisibleHint(true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BrowHintDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // The hint shows on the first visible call only; a second call does not show it again.
        fg.setUserVisibleHint(true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Collects each MessageEvent posted on the bus as "message:obj", so a test can compare the
     * whole list at once.
     */
    public static class Posts {
        public final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            got.add(e.getMessage() + ":" + e.getObj());
        }
    }

    // J61
    @Test
    public void pageDownloadGoesToTheDownloadFlow() {
        WebView wv = open();
        Posts p = new Posts();
        EventBus.getDefault().register(p);
        // A page download of a .torrent link posts exactly one showDownloadDialog event whose
        // object is "torrent%%%" followed by the link.
        page(wv).getDownloadListener().onDownloadStart(URL + "/a.torrent", "", "", "", 1);
        assertEquals("[showDownloadDialog:torrent%%%" + URL + "/a.torrent]", p.got.toString());
    }
}
