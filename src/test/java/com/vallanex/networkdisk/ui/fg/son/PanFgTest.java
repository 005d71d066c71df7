/*
 * Exercises the engine result pages of the search activity. The search, page and enter helpers
 * from the search activity test run a keyword, pick a page by index and submit a new keyword.
 * loaded waits until a page's adapter holds at least the wanted rows and its loading view is gone.
 * scrollToEnd scrolls the list far past its end so that more rows are fetched. The cases cover two
 * result pages of four sources, a repeated search, spaced keywords, a rebuilt view, empty or
 * refused results, a captcha page and opening a row.
 */
package com.vallanex.networkdisk.ui.fg.son;

import static com.vallanex.networkdisk.ui.act.SearchActTest.enter;
import static com.vallanex.networkdisk.ui.act.SearchActTest.page;
import static com.vallanex.networkdisk.ui.act.SearchActTest.search;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.ui.act.DetailsAct;
import com.vallanex.networkdisk.ui.act.SearchAct;
import com.vallanex.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J31 with its sources J33-J36 (and J48's stray event): the engine pages of SearchAct. */
public class PanFgTest extends AppTestBase {
    static void loaded(PanFg p, int rows) throws Exception {
        // The check is at least rows, not exactly, and it also needs the loading view GONE, so
        // loading has finished before the caller asserts.
        waitFor(() -> p.adapter != null && p.adapter.getItemCount() >= rows && p.mLoadView.getVisibility() == View.GONE);
    }

    static void scrollToEnd(PanFg p) {
        // Scrolling by 100000 pixels is far more than ten rows, so the list reaches its end; idle
        // then lets the queued main-thread work run.
        p.mRv.scrollBy(0, 100000);
        idle();
    }

    @Test
    public void eachSourceListsTheKeywordAndLoadsPageTwo() throws Exception {
        SearchAct act = search("电影");
        // These are the expected first links for page indexes 0 to 3; pages 0 and 2 expect the
        // same link.
        String[] firstLinks = {"https://pan.quark.cn/s/6128d3e947e0", "http://www.repanso.com/to/5.html",
                "https://pan.quark.cn/s/6128d3e947e0", "http://www.wpsousuo.cn/d/5.html"};
        for (int i = 0; i < 4; i++) {
            PanFg p = page(act, i);
            loaded(p, 10);
            assertEquals(10, p.list.size());
            assertEquals("流浪地球 电影 1080P", p.list.get(0).getTitle());
            assertEquals(firstLinks[i], p.list.get(0).getLink());
            scrollToEnd(p);
            // Page two adds six rows, so the list grows from 10 to 16 and index 15 is the last
            // row.
            loaded(p, 16);
            assertEquals("我不是药神 电影 完整版", p.list.get(15).getTitle());
        }
    }

    @Test
    public void newSearchLoadsMoreFromPageTwo() throws Exception {
        SearchAct act = search("电影");
        PanFg p = page(act, 0);
        loaded(p, 10);
        scrollToEnd(p);
        loaded(p, 16);
        // The same keyword entered again must bring the list back to 10 rows, and the next scroll
        // again gives 16, so paging starts over after page one.
        enter(act, "电影");
        waitFor(() -> p.list.size() == 10);
        scrollToEnd(p);
        loaded(p, 16);
    }

    @Test
    public void keywordWithSpacesReachesTheSite() throws Exception {
        // The keyword holds a space, and results must still come back.
        PanFg p = page(search("流浪 电影"), 0);
        loaded(p, 1);
        assertEquals("流浪地球 电影 1080P", p.list.get(0).getTitle());
    }

    @Test
    public void pageViewRebuiltKeepsTakingSearches() throws Exception {
        SearchAct act = search("电影");
        PanFg p = page(act, 0);
        loaded(p, 10);
        // Detaching and reattaching rebuilds the fragment's view; the next search must still fill
        // the page with 10 rows.
        act.getSupportFragmentManager().beginTransaction().detach(p).commitNow();
        act.getSupportFragmentManager().beginTransaction().attach(p).commitNow();
        enter(act, "电影");
        loaded(p, 10);
    }

    /** The own backend ("搜网盘.") lists with the token the start job fetched (search() runs it), refuses without. */
    @Test
    public void emptyOrRefusedOwnBackendResultStopsTheSpinner() throws Exception {
        // A keyword with no results on page index 2 must still stop the loading view and show the
        // hint layout.
        SearchAct act = search("没有这种资源");
        PanFg p = page(act, 2);
        waitFor(() -> p.mLoadView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, p.mHintLin.getVisibility());
        enter(act, "电影");
        loaded(p, 10);
        // With the token emptied, the next search must end with an empty list, the hint shown and
        // no loading view.
        SPUtils.putData("token", "");
        enter(act, "电影");
        waitFor(() -> p.mHintLin.getVisibility() == View.VISIBLE && p.list.isEmpty());
        assertEquals(View.GONE, p.mLoadView.getVisibility());
    }

    @Test
    public void captchaPageShowsWhenTheSiteAsksForIt() throws Exception {
        // For this keyword, page index 1 must show the container holding the web view, loaded with
        // the site's root address.
        SearchAct act = search("验证码");
        PanFg p = page(act, 1);
        waitFor(() -> p.mFl.getVisibility() == View.VISIBLE);
        assertEquals("http://www.repanso.com", p.mWv.getUrl());
    }

    @Test
    public void rowOpensDetailsWithItsLinkResolved() throws Exception {
        SearchAct act = search("电影");
        PanFg p = page(act, 1);
        loaded(p, 10);
        // Clicking the first row must start DetailsAct with the row's link as the url extra.
        // DetailsAct built from that intent must load the resolved link and show the expected
        // alert message.
        p.mRv.getChildAt(0).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(DetailsAct.class.getName(), open.getComponent().getClassName());
        assertEquals("http://www.repanso.com/to/5.html", open.getStringExtra("url"));
        DetailsAct details = Robolectric.buildActivity(DetailsAct.class, open).setup().get();
        WebView wv = details.findViewById(R.id.webview_show);
        waitFor(() -> "https://pan.quark.cn/s/6128d3e947e0".equals(shadowOf(wv).getLastLoadedUrl()));
        assertEquals("该资源的提取码为：22e0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // DetailsAct's own "shake" event reaches the pages too; they act only on "anim"
        assertEquals(10, p.adapter.getItemCount());
    }
}
