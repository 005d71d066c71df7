/*
 * Drives the multi-tab sniffing browser activity and its page fragment with the PageWebView
 * shadow, raising page events by calling the web view's own clients. open starts the browser
 * through its static entry, builds the activity from the queued intent and returns the first tab's
 * WebView. web re-reads the current fragment and its WebView after tab changes, and page reaches
 * the shadow that records loads, reloads and history. ctl, act and fg are set by these helpers,
 * and the tests use them afterwards; one reads a single value from the app database. The cases
 * cover tabs, agents, search, navigation, bookmarks, sniffing, menus, progress, engines, hints,
 * audit mode and CSV reading.
 */
package com.vallanex.sniffing.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.tencent.smtt.sdk.WebView;
import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.db.base.DBConnect;
import com.vallanex.networkdisk.ui.dialog.AddMagnetDialog;
import com.vallanex.sniffing.R;
import com.vallanex.sniffing.db.BrowWindowInfo;
import com.vallanex.sniffing.db.DBBrowserStarHelper;
import com.vallanex.sniffing.db.DbWindowHelper;
import com.vallanex.sniffing.ui.dialog.AddCustomDialog;
import com.vallanex.sniffing.ui.dialog.BrowHintDialog;
import com.vallanex.sniffing.ui.dialog.LinkInfoDialog;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.tools.ui.LoadDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The multi-tab sniffing browser (BrowAct + BrowFg); the test plays the page through the X5 clients. */
@Config(shadows = AppTestBase.PageWebView.class)
public class BrowFgTest extends AppTestBase {
    /**
     * Two pages on one host, used as the start page and as the second page or tab.
     */
    static final String URL = "http://site.test/page";
    static final String URL2 = "http://site.test/two";
    /**
     * Kept so that a test can pause and resume the activity.
     */
    ActivityController<BrowAct> ctl;
    BrowAct act;
    BrowFg fg;

    WebView open() {
        // startBrowser only queues an activity start on the app; that intent is then used to build
        // the activity.
        BrowAct.startBrowser(app, URL);
        ctl = Robolectric.buildActivity(BrowAct.class, shadowOf(app).getNextStartedActivity()).setup();
        act = ctl.get();
        // idle lets the fragment finish adding its WebView before web reads it.
        idle();
        return web();
    }

    WebView web() {
        // Looked up again on every call because adding or switching tabs changes the fragment in
        // the container.
        fg = (BrowFg) act.getSupportFragmentManager().findFragmentById(R.id.sniff_brow_fl);
        // The WebView is the container's first child; getChildAt gives null when the container is
        // empty, so this returns null then.
        return (WebView) fg.mFl.getChildAt(0);
    }

    static PageWebView page(WebView wv) {
        // The shadow belongs to the inner view returned by getView, which is where the loaded URL,
        // history and reloads are recorded.
        return Shadow.extract(wv.getView());
    }

    String started() {
        Intent i = shadowOf(act).getNextStartedActivity();
        // Returns null when no activity start is queued, otherwise the started class name.
        return i == null ? null : i.getComponent().getClassName();
    }

    static String one(String sql) {
        try (Cursor c = DBConnect.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            // Returns the first column of the first row, or null when the query finds no rows;
            // try-with-resources closes the cursor.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // J62
    @Test
    public void newTabGetsItsOwnPage() {
        open();
        act.addFg(URL2, false);
        idle();
        WebView wv = web();
        // The second tab must get id 2, load URL2 in its own WebView and have a window record
        // holding URL2.
        assertEquals(2, fg.getDbId());
        assertEquals(URL2, page(wv).getLastLoadedUrl());
        assertEquals(URL2, DbWindowHelper.getInstance().getDataById(2).getUrl());
    }

    // J63
    @Test
    public void startUpLoadsTheUrlAsIPhone() {
        WebView wv = open();
        assertEquals(URL, page(wv).getLastLoadedUrl());
        // The default agent is expected to name iPhone.
        assertTrue(wv.getSettings().getUserAgentString().contains("iPhone"));
    }

    // J63: a secure page loads no insecure scripts or resources
    @Test
    public void pagesLoadNoMixedContent() {
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, open().getSettings().getMixedContentMode());
    }

    // J63: without all-files access the tab stays without a WebView
    @Test
    public void deniedStorageLeavesNoWebView() {
        // Setting the all-files access op to MODE_ERRORED makes the tab add no WebView, so open
        // returns null.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertNull(open());
    }

    // J64 [VIP]: the search goes through MainAct's isthrough relay
    @Test
    public void searchGoesThroughTheRelay() throws Exception {
        // MainAct is built before the browser opens and vip runs first, so the search starts as a
        // VIP user with the main activity present.
        Robolectric.buildActivity(com.vallanex.networkdisk.ui.act.MainAct.class).setup();
        vip();
        WebView wv = open();
        fg.mEdit.setText("cat");
        // Action code 2 is EditorInfo.IME_ACTION_GO.
        fg.mEdit.onEditorAction(2);
        // The loaded address must contain the keyword and begin with the default engine's search
        // page, and the keyword must be stored in the sniff search record table.
        waitFor(() -> page(wv).getLastLoadedUrl().contains("cat"));
        assertTrue(page(wv).getLastLoadedUrl().startsWith("https://m.sogou.com/"));
        assertEquals("cat", one("select record_str from sniff_search_record"));
    }

    // J65
    @Test
    public void closeButtonFinishes() {
        open();
        fg.mFinishIv.performClick();
        assertTrue(act.isFinishing());
    }

    // J66
    @Test
    public void backKeyClosesSearchThenGoesBackThenLeaves() {
        WebView wv = open();
        // The order matters: the first back closes the open search panel, and the second goes from
        // URL2 back to URL. The forward button then returns to URL2 and the back button to URL.
        // With no history left, the last back finishes the activity.
        fg.pageTitleButton.performClick();
        act.onBackPressed();
        assertEquals(View.GONE, fg.mHintSearchRe.getVisibility());
        page(wv).pushEntryToHistory(URL);
        page(wv).pushEntryToHistory(URL2);
        act.onBackPressed();
        assertEquals(URL, wv.getUrl());
        fg.mXBtn.performClick();
        assertEquals(URL2, wv.getUrl());
        fg.mBackBtn.performClick();
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    // J67
    @Test
    public void starTogglesBookmark() {
        open();
        // The same view toggles the bookmark: the first click stores it, and the second removes it
        // and shows the removal toast.
        fg.mRefRe.performClick();
        assertTrue(DBBrowserStarHelper.getInstance().isStar(URL));
        fg.mRefRe.performClick();
        assertFalse(DBBrowserStarHelper.getInstance().isStar(URL));
        assertEquals("取消书签成功", ShadowToast.getTextOfLatestToast());
    }

    // J68
    @Test
    public void sniffedM3u8ShowsLinkDialogUntilClearMap() throws Exception {
        WebView wv = open();
        // Passing an m3u8 address to shouldInterceptRequest must open the link dialog and tag the
        // link button "1". After clearMap, the same button shows the hint dialog instead.
        wv.getWebViewClient().shouldInterceptRequest(wv, "http://site.test/live/v.m3u8");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LinkInfoDialog);
        assertEquals("1", fg.mLinkCheckBtn.getTag());
        fg.clearMap();
        fg.mLinkCheckBtn.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BrowHintDialog);
    }

    // J69
    @Test
    public void pageMenuAddsDownloadAndOpensDownloads() {
        WebView wv = open();
        // Each menu item is picked by its text. Refresh must reload once, and adding a download
        // must show AddMagnetDialog under the commentDialog tag. Download management must start
        // DownloadAct.
        fg.mLinkBtn.performClick();
        pickItem("刷新");
        assertEquals(1, page(wv).getReloadInvocations());
        fg.mLinkBtn.performClick();
        pickItem("新增下载");
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("commentDialog") instanceof AddMagnetDialog);
        fg.mLinkBtn.performClick();
        pickItem("下载管理");
        assertEquals(DownloadAct.class.getName(), started());
    }

    // J70
    @Test
    public void longPressedLinkOpensInNewTab() {
        WebView wv = open();
        // The hit test is set to an anchor pointing at URL2, so the long click offers the link
        // actions.
        page(wv).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, URL2));
        page(wv).getOnLongClickListener().onLongClick(null);
        // A background open keeps tab 1 current but raises the shown tab count to 2; a new-tab
        // open then makes tab 3 current.
        pickItem("后台打开网页");
        assertEquals(1, act.getCurrentTabId());
        assertEquals("2", fg.mWindowTv.getText().toString());
        page(wv).getOnLongClickListener().onLongClick(null);
        pickItem("新标签打开网页");
        idle();
        assertEquals(3, act.getCurrentTabId());
    }

    // J71
    @Test
    public void tabSwitcherSwitchesTab() {
        open();
        act.addFg(URL2, true);
        fg.mWindowBtn.performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        // The popup's first child is the tab list; row index 1 is the second tab, and clicking the
        // row's last child must switch to it.
        ViewGroup list = (ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0);
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        row.getChildAt(row.getChildCount() - 1).performClick();
        idle();
        assertEquals(2, act.getCurrentTabId());
        assertEquals(URL2, page(web()).getLastLoadedUrl());
    }

    // J72 (and the tab record of J71)
    @Test
    public void pageFinishKeepsHistoryAndTabRecord() {
        WebView wv = open();
        // URL2 is pushed before onPageFinished, so both the history table and tab 1's record must
        // hold URL2.
        page(wv).pushEntryToHistory(URL2);
        wv.getWebViewClient().onPageFinished(wv, URL2);
        assertEquals(URL2, one("select url from sniff_history"));
        BrowWindowInfo tab = DbWindowHelper.getInstance().getDataById(1);
        assertEquals(URL2, tab.getUrl());
    }

    // J73
    @Test
    public void progressMovesBarAndTitle() {
        WebView wv = open();
        // At 50 percent the bar shows and the title keeps its placeholder. After a title arrives
        // and progress hits 100, the bar is INVISIBLE rather than GONE and the title is the
        // received one.
        wv.getWebChromeClient().onProgressChanged(wv, 50);
        idle();
        assertEquals(View.VISIBLE, fg.webViewProgressVIew.getVisibility());
        assertEquals("搜索或输入网址", fg.pageTitleView.getText().toString());
        page(wv).pushEntryToHistory(URL2);
        wv.getWebChromeClient().onReceivedTitle(wv, "Two");
        wv.getWebChromeClient().onProgressChanged(wv, 100);
        idle();
        assertEquals(View.INVISIBLE, fg.webViewProgressVIew.getVisibility());
        assertEquals("Two", fg.pageTitleView.getText().toString());
    }

    // J74
    @Test
    public void resumeSwitchesToDesktopAgent() {
        WebView wv = open();
        // With OPEN_PC_WEB set, pausing and resuming must switch to a Windows agent, reload once
        // and leave the default engine label.
        SPUtils.putData("OPEN_PC_WEB", true);
        ctl.pause().resume();
        assertTrue(wv.getSettings().getUserAgentString().contains("Windows"));
        assertEquals(1, page(wv).getReloadInvocations());
        assertEquals("sg磁", fg.mSearchEngineTv.getText().toString());
    }

    // J75
    @Test
    public void engineChoiceAndCustomEngine() {
        open();
        fg.mEngineLin.performClick();
        pickItem("bd磁力");
        assertEquals("bd磁力", SPUtils.getSearchEngineName());
        fg.mEngineLin.performClick();
        // The first save with a URL lacking xs123 leaves the dialog open. The second save, with
        // xs123 in the query, stores the engine. The stored address later swaps xs123 for the
        // keyword, as cat shows.
        pickItem("*添加自定义磁力引擎");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d instanceof AddCustomDialog);
        List<EditText> eds = new ArrayList<>();
        edits(d.getWindow().getDecorView(), eds);
        eds.get(0).setText("my");
        eds.get(1).setText("http://site.test/q");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.isShowing());
        eds.get(1).setText("http://site.test/q?k=xs123");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("my", fg.mSearchEngineTv.getText().toString());
        assertEquals("http://site.test/q?k=cat", SPUtils.getSearchEngineUrl("cat"));
    }

    /**
     * Collects EditTexts depth-first in child order, which the caller relies on to pick the two
     * dialog fields by index.
     */
    static void edits(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
    }

    // J76
    @Test
    public void firstStartShowsHint() {
        open();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BrowHintDialog);
        // The first open must show the hint dialog and store one_brow as "1".
        assertEquals("1", SPUtils.getData("one_brow", "0"));
    }

    // J77
    @Test
    public void auditMasksPageAndAppSchemesAreBlocked() {
        // The official channel with version 999.99.99 turns audit on, as in the SPUtils test.
        SPUtils.putData("audit_state", "{\"cValue\":\"official%%%999.99.99\"}");
        WebView wv = open();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BrowHintDialog);
        // In audit mode, no hint dialog shows and app schemes are overridden. Page start shows a
        // load dialog and hides the WebView, and page finish runs a script that mentions magnet:.
        assertTrue(wv.getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://dl"));
        wv.getWebViewClient().onPageStarted(wv, URL, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadDialog);
        assertEquals(View.GONE, wv.getVisibility());
        wv.getWebViewClient().onPageFinished(wv, URL);
        assertTrue(page(wv).lastScript.contains("magnet:"));
        // idleFor moves the main looper clock forward 800 ms, so work posted for up to that delay
        // runs; the WebView must then be visible and the dialog closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // J78
    @Test
    public void readsCsvLines() throws Exception {
        File f = File.createTempFile("csv", ".csv");
        Files.write(f.toPath(), "a,1\nb,2\n".getBytes());
        // Two lines give two strings, printed as [a,1, b,2]; a path that does not exist gives an
        // empty list.
        assertEquals("[a,1, b,2]", BrowFg.readCsvByBufferedReader(f.getPath()).toString());
        assertTrue(BrowFg.readCsvByBufferedReader(f.getPath() + "x").isEmpty());
    }
}
