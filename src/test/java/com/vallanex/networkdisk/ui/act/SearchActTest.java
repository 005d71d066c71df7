/*
 * Tests of the search results screen. The static search helper seeds a VIP user on the stub server
 * and puts that name in the prefs. It then stores six engine rows and builds SearchAct with the
 * keyword and the engine class "网盘" in its intent. page, withText and enter then reach a pager
 * page, an indicator tab and the search field of that built screen. Every test starts from search,
 * so the user, prefs and engines are all in place before the activity is created.
 */
package com.vallanex.networkdisk.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DBSearchRecordHelper;
import com.vallanex.networkdisk.db.DbEngineHelper;
import com.vallanex.networkdisk.model.WPEngineData;
import com.vallanex.networkdisk.ui.fg.son.BrowberFG;
import com.vallanex.networkdisk.ui.fg.son.PanFg;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.ui.VipTopupAct;

import org.junit.Test;
import org.proninyaroslav.libretorrent.ui.addtorrent.AddTorrentActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** J24-J30: the results screen, begun behind the VIP gate as its starters open it. */
public class SearchActTest extends AppTestBase {
    /** Signs a VIP user in, stores the engines (4 scraped + 1 browser of "网盘", 1 of "影视") and opens SearchAct. */
    public static SearchAct search(String kw) {
        runStartJob();
        JsonObject u = new JsonObject();
        u.addProperty("username", "vip_user");
        u.addProperty("vipUntil", "2099-12-31");
        // The server record and the prefs name must match, since the gate test later swaps only
        // the prefs name to make the same screen refuse.
        StubServer.USERS.put("vip_user", u);
        SPUtils.putData("username", "vip_user");
        String[] names = {"网盘搜索手.", "热盘.", "搜网盘.", "网盘搜搜.", "百度", "搜狗"};
        // Ids run 1 to 6, and indices 0 to 4 get class "网盘" while index 5 gets "影视". With "网盘"
        // requested, five engines match, which is the page count asserted below.
        for (int i = 0; i < names.length; i++) {
            WPEngineData e = new WPEngineData();
            e.setId(i + 1);
            e.setState(1);
            e.setwType(i < 5 ? "网盘" : "影视");
            e.setwName(names[i]);
            // All six rows share one wData template string.
            e.setwData("https://m.baidu.com/s?word=%s%s%");
            DbEngineHelper.getInstance().addEngineData(e);
        }
        // "search_content" carries the keyword and "current_engine_type" picks which engine class
        // becomes pages.
        Intent i = new Intent().putExtra("search_content", kw).putExtra("current_engine_type", "网盘");
        return Robolectric.buildActivity(SearchAct.class, i).setup().get();
    }

    /**
     * instantiateItem on the pager's own adapter returns the fragment for position i. The cast
     * throws ClassCastException for position 4, the browser page, so callers pass only 0 to 3.
     */
    public static PanFg page(SearchAct act, int i) {
        return (PanFg) ((ViewPager) act.findViewById(R.id.myviewpager)).getAdapter().instantiateItem(act.findViewById(R.id.myviewpager), i);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null
     * if none does. text must be non-null, because equals is called on it.
     */
    static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    public static void enter(SearchAct act, String text) {
        EditText ed = act.findViewById(R.id.search_ed);
        ed.setText(text);
        // Only a key-down Enter is dispatched, with no matching key-up, so these tests rely on the
        // field starting the search on key-down.
        ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void onePagePerEngineWithNumberedTabsAndHint() {
        SearchAct act = search("电影");
        ViewPager pager = act.findViewById(R.id.myviewpager);
        // Five "网盘" engines give five pages: the first four are PanFg and the fifth is BrowberFG,
        // and the tabs are labelled with Roman numerals up to "Ⅴ".
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) assertTrue(pager.getAdapter().instantiateItem(pager, i) instanceof PanFg);
        assertTrue(pager.getAdapter().instantiateItem(pager, 4) instanceof BrowberFG);
        assertTrue(withText(act.findViewById(R.id.magic_indicator7), "Ⅴ") != null);
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("左右滑动 即可查看更多引擎的搜索结果哦~", shadowOf(hint).getMessage().toString());
        // Confirming the swipe hint stores "1" under "on_serch_data", whose absent value here
        // reads as "0".
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("1", SPUtils.getData("on_serch_data", "0"));
    }

    /**
     * Checks only pages 0 to 3, because page 4 is a browser page with no recyclerview_second list.
     * Each page is waited on until its list holds exactly rows items.
     */
    static void everyPageLists(SearchAct act, int rows) throws Exception {
        for (int i = 0; i < 4; i++) {
            RecyclerView rv = page(act, i).getView().findViewById(R.id.recyclerview_second);
            waitFor(() -> rv.getAdapter().getItemCount() == rows);
        }
    }

    @Test
    public void enterSearchesEveryPageAndKeepsHistory() throws Exception {
        SearchAct act = search("电影");
        // The keyword "电影" lists 10 rows on each page and "Java" lists 3, so the drop to 3 shows
        // every page ran the new query.
        everyPageLists(act, 10);
        enter(act, "Java");
        everyPageLists(act, 3);
        // The newest query sits at index 0 of the stored history.
        assertEquals("Java", DBSearchRecordHelper.getInstance().getAllData().get(0).getRecord_str());
    }

    @Test
    public void blankQueryOnlyToasts() {
        SearchAct act = search("电影");
        // A query of two spaces counts as empty, so the text is trimmed before the emptiness
        // check; nothing is stored in the history.
        enter(act, "  ");
        assertEquals("请您输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(DBSearchRecordHelper.getInstance().getAllData().isEmpty());
    }

    @Test
    public void gateRefusesNonVipUser() throws Exception {
        SearchAct act = search("电影");
        // The prefs name is swapped after the screen is built, so the VIP check runs when Enter is
        // pressed and not only at creation.
        SPUtils.putData("username", "o_stub_user");
        enter(act, "Java");
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(VipTopupAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingClassRestartsTheScreen() throws Exception {
        SearchAct act = search("电影");
        act.findViewById(R.id.ac_search_img_spinner).performClick();
        // Item 1 of the class dialog is "影视". The screen finishes and starts a fresh SearchAct
        // carrying the new class and the unchanged keyword.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        waitFor(act::isFinishing);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SearchAct.class.getName(), next.getComponent().getClassName());
        assertEquals("影视", next.getStringExtra("current_engine_type"));
        assertEquals("电影", next.getStringExtra("search_content"));
    }

    @Test
    public void clearButtonEmptiesFieldAndCloseFinishes() {
        SearchAct act = search("电影");
        act.findViewById(R.id.iv_del).performClick();
        assertEquals("", ((EditText) act.findViewById(R.id.search_ed)).getText().toString());
        // After clearing, the delete icon hides as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.iv_del).getVisibility());
        act.findViewById(R.id.tv_close).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void tabTapSelectsPage() {
        SearchAct act = search("电影");
        // Tabs are found by their label, so "Ⅲ" is the third tab and selects pager index 2; the
        // selected tab turns #20aae1.
        TextView third = withText(act.findViewById(R.id.magic_indicator7), "Ⅲ");
        third.performClick();
        idle();
        assertEquals(2, ((ViewPager) act.findViewById(R.id.myviewpager)).getCurrentItem());
        assertEquals(Color.parseColor("#20aae1"), third.getCurrentTextColor());
    }

    @Test
    public void copiedMagnetOffersDownload() {
        SearchAct act = search("电影");
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries spaces on both sides, and the expected data string has none, so the
        // link is trimmed before it is handed to AddTorrentActivity.
        cm.setPrimaryClip(ClipData.newPlainText("l", " magnet:?xt=urn:btih:abc "));
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您复制了一个下载链接，是否进行下载？", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(AddTorrentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("magnet:?xt=urn:btih:abc", next.getDataString());
    }

    @Test
    public void destroyedScreenNoLongerWatchesTheClipboard() {
        SearchAct act = search("电影");
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(act);
        // The dialog count is taken after destroy, so an unchanged count means the clipboard
        // change after destroy raised no prompt.
        int shown = ShadowDialog.getShownDialogs().size();
        ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", "magnet:?xt=urn:btih:abc"));
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backOnAnEnginePageFinishes() {
        SearchAct act = search("电影");
        // The screen opens on page 0, an engine page, where back finishes the activity.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
