/*
 * Tests DetailsAct, which shows a share link in a WebView. The test stands in for the page by
 * calling the WebViewClient, WebChromeClient, JavaScript interface and key listener the activity
 * installed. It then checks the last loaded URL, dialogs, the clipboard and started intents. Pages
 * from some hosts are fetched from the test server and reduced to the share link they contain,
 * which the WebView then loads. Cases that expect nothing to happen wait out a fixed wall-clock
 * time, because that work runs off the test thread.
 */
package com.vallanex.networkdisk.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.tools.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Executors;

/** J41-J47: the share-link screen; the test plays the page's part by calling the WebView's clients. */
public class DetailsActTest extends AppTestBase {
    /**
     * This link serves as the live case; deadLinkKeepsTheErrorPage uses a different link that gets
     * the opposite outcome.
     */
    static final String VALID = "https://pan.baidu.com/s/11033c03e847b9dca356118";
    DetailsAct act;
    WebView wv;

    /** Each DetailsAct queues a 3 s "shake" AsyncTask; a serial executor of this test's own keeps them from delaying later tests. */
    @Before
    public void ownAsyncTaskQueue() {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
    }

    void open(String url) {
        // The link is passed in the "url" extra. setup() runs the lifecycle through resume, so the
        // activity has already handled the link when open returns.
        act = Robolectric.buildActivity(DetailsAct.class, new Intent().putExtra("url", url)).setup().get();
        wv = act.findViewById(R.id.webview_show);
    }

    WebViewClient client() {
        return shadowOf(wv).getWebViewClient();
    }

    /** The key listener DetailsAct sets on its WebView (Robolectric's WebView does not dispatch keys to it). */
    boolean key(int action, int code) {
        // The listener's return value tells whether the key was consumed, which the Back test
        // asserts.
        View.OnKeyListener l = ReflectionHelpers.getField(ReflectionHelpers.getField(wv, "mListenerInfo"), "mOnKeyListener");
        return l.onKey(wv, code, new KeyEvent(action, code));
    }

    String loaded() {
        return shadowOf(wv).getLastLoadedUrl();
    }

    @Test
    public void wpsousuoPageGivesItsShareLink() throws Exception {
        open("http://www.wpsousuo.cn/d/6.html");
        waitFor(() -> "https://pan.baidu.com/s/1a4f2479dace9de147b9237".equals(loaded()));
    }

    @Test
    public void kengsoPageGivesItsIframeAndCopyKeepsTheUserLink() throws Exception {
        open("http://www.kengso.com/open?id=2");
        waitFor(() -> "https://pan.baidu.com/s/19ad3aedfa8e5e90d627880".equals(loaded()));
        // After the redirect has loaded, copying still puts the URL the screen was opened with on
        // the clipboard.
        act.findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.kengso.com/open?id=2", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void kengsoPageWithoutIframeLoadsNothing() throws Exception {
        open("http://www.kengso.com/open?id=999");
        // A load that never happens cannot be waited for, so the test waits a fixed 1.5 s and then
        // expects that nothing was loaded.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(loaded());
    }

    @Test
    public void tebaiduPageLeadsThroughGoPageToItsLink() throws Exception {
        open("http://www.tebaidu.com/file/4.html");
        // The final link is reached only after an intermediate page, so this wait covers both
        // fetches.
        waitFor(() -> "https://pan.baidu.com/s/1a2360576e154d5d172ef53".equals(loaded()));
    }

    @Test
    public void baiduLinkLoadsUnescapedWithStoredCookie() {
        // The cookie stored under "cook" must exist before open, because the screen loads its
        // first URL during setup.
        SPUtils.putData("cook", "BDUSS=abc");
        open("https://pan.baidu.com/share/init%3Fsurl%3Dxyz%26t%3D1");
        // The percent-encoded extra is decoded before loading: %3F becomes ?, %3D becomes = and
        // %26 becomes &.
        assertEquals("https://pan.baidu.com/share/init?surl=xyz&t=1", loaded());
        assertTrue(CookieManager.getInstance().getCookie(loaded()).contains("BDUSS=abc"));
    }

    @Test
    public void validLinkTurnsTheErrorPageIntoADesktopHint() throws Exception {
        open(VALID);
        String err = "https://pan.baidu.com/wap/error?err_num=-1";
        // onPageFinished is repeated on every poll until the loaded content carries the desktop
        // hint.
        waitFor(() -> {
            client().onPageFinished(wv, err);
            return loaded().contains("该资源详情仅能在电脑浏览器中显示!");
        });
        // Once the hint is showing, a key-down event closes the screen.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertTrue(act.isFinishing());
    }

    @Test
    public void deadLinkKeepsTheErrorPage() throws Exception {
        open("https://pan.baidu.com/s/19ee42998a520bee826faaf");
        // The fixed 1.5 s wait lets the link check finish before the error page is reported; after
        // that, the hint must not appear.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        client().onPageFinished(wv, "https://pan.baidu.com/wap/error?err_num=-1");
        assertFalse(loaded().contains("电脑浏览器"));
    }

    @Test
    public void progressAndCancelledPageNotice() {
        open(VALID);
        View bar = act.findViewById(R.id.progressBar1);
        // Progress below 100 shows the bar, and 100 hides it as INVISIBLE rather than GONE.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        ((DetailsAct.InJavaScriptLocalObj) shadowOf(wv).getJavascriptInterface("java_obj")).showSource("<p>分享的文件已经被取消了</p>");
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        assertTrue(act.isFinishing());
    }

    @Test
    public void baiduAppLinkFirstSwallowedThenOffersInstall() {
        open(VALID);
        // The first app-scheme URL is swallowed and the page stays on the live link. The same URL
        // a second time brings up the install dialog, and its positive button opens the download
        // page.
        assertTrue(client().shouldOverrideUrlLoading(wv, "bdnetdisk://n/action.EXTERNAL?x=1"));
        assertEquals(VALID, loaded());
        assertTrue(client().shouldOverrideUrlLoading(wv, "bdnetdisk://n/action.EXTERNAL?x=1"));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到您还没有安装百度网盘，是否立即安装?", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://pan.baidu.com/download", shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void quarkLinkOffersInstallOtherLinksLoadInPlace() {
        open(VALID);
        // A different app scheme goes straight to an install dialog. An ordinary https URL is
        // consumed as well, by loading it in the same WebView.
        assertTrue(client().shouldOverrideUrlLoading(wv, "qklink://open?x=1"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://pan.quark.cn/", shadowOf(act).getNextStartedActivity().getDataString());
        assertTrue(client().shouldOverrideUrlLoading(wv, "https://pan.baidu.com/s/1other"));
        assertEquals("https://pan.baidu.com/s/1other", loaded());
    }

    @Test
    public void copyPutsTheLinkOnTheClipboard() {
        open(VALID);
        act.findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(VALID, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheLinkToOtherApps() {
        open(VALID);
        act.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must begin with the link followed by a newline and end with the fixed
        // signature.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(VALID + "\n"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("--分享自万种搜索"));
    }

    @Test
    public void backKeyGoesBackInThePageAndBackIconCloses() {
        open(VALID);
        // With history available, Back goes back in the page and reports the key as consumed
        // instead of closing; only the back icon finishes the screen.
        shadowOf(wv).setCanGoBack(true);
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(act.isFinishing());
        act.findViewById(R.id.ac_detail_back_iv).performClick();
        assertTrue(act.isFinishing());
    }
}
