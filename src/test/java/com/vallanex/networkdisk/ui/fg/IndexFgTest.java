/*
 * Exercises the home search tab inside MainAct, started by startMain(), through views looked up by
 * id on the activity. The tests cover the class grid and engine pager, the hint text that follows
 * the chosen page or the charge switch, entering and leaving search mode by touch and Back,
 * searching by Enter or the cancel button, the history list with its trimming, deletion and
 * placeholder row, and the date row. History is seeded and read through DBSearchRecordHelper, and
 * started activities are read from the shadow of MainAct.
 */
package com.vallanex.networkdisk.ui.fg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.adapter.HistoryAdapter;
import com.vallanex.networkdisk.db.DBSearchRecordHelper;
import com.vallanex.networkdisk.model.SearchRecordInfo;
import com.vallanex.networkdisk.ui.act.MainAct;
import com.vallanex.networkdisk.ui.act.SearchAct;
import com.vallanex.networkdisk.ui.act.my.BrowAct;
import com.vallanex.tools.DateUtils;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.ui.MorePreloadViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Home search tab: classes and pages (J18), search mode (J20), search box (J21), history (J22), calendar (J23). */
public class IndexFgTest extends AppTestBase {
    private MainAct main;

    /**
     * The generic return lets each caller assign the view to the type it needs without a cast.
     */
    private <T extends View> T v(int id) {
        return main.findViewById(id);
    }

    /**
     * Moves the looper clock 600 ms forward so delayed work after a mode change or list update has
     * run before the next assertion.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * findViewByPosition returns null for a position with no attached view, and row() then throws;
     * callers settle or idle before using it.
     */
    private static View row(RecyclerView rv, int pos, int id) {
        return rv.getLayoutManager().findViewByPosition(pos).findViewById(id);
    }

    /**
     * Joins the started class name and one string extra with a space, so a single assertion checks
     * both; it throws when nothing was started.
     */
    private String nextStarted(String extra) {
        Intent i = shadowOf(main).getNextStartedActivity();
        return i.getComponent().getClassName() + " " + i.getStringExtra(extra);
    }

    @Test
    public void homeShowsClassGridPagesAndDate() throws Exception {
        main = startMain();
        RecyclerView grid = v(R.id.fg_engine_data_rv);
        MorePreloadViewPager pager = v(R.id.fg_index_engine_vp);
        // With the default prefs the grid has two classes and the pager two pages.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("点击搜索网盘资源", ((TextView) v(R.id.fg_index_search_hint_tv)).getText().toString());
        assertEquals("" + DateUtils.getdayTime(), ((TextView) v(R.id.fg_index_day_c_tv)).getText().toString());
        // Tapping the second class's button moves the pager to page 1 and changes the hint to that
        // page's text.
        row(grid, 1, R.id.item_engine_e_btn).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("点击搜索影视资源", ((TextView) v(R.id.fg_index_search_hint_tv)).getText().toString());
    }

    @Test
    public void classGridHiddenWhenVipNotShown() throws Exception {
        // A "version_channel_charge" value naming the current version hides the class grid and
        // leaves a generic hint.
        SPUtils.putData("version_channel_charge", "official%%%" + SPUtils.getAppVersionName());
        main = startMain();
        assertEquals(View.GONE, v(R.id.fg_engine_data_rv).getVisibility());
        assertEquals("点击搜索资源", ((TextView) v(R.id.fg_index_search_hint_tv)).getText().toString());
    }

    @Test
    public void touchRaisesSearchModeAndBackLowersIt() throws Exception {
        main = startMain();
        // A single ACTION_UP touch on the search box is enough to enter search mode.
        v(R.id.fg_index_search_ed).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        assertEquals(View.VISIBLE, v(R.id.fg_index_history_lin).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.fg_index_cancel_tv).getVisibility());
        // Back in search mode only leaves search mode: the history panel hides, the grid's tag
        // becomes "b", the activity keeps running and no toast appears.
        main.onBackPressed();
        settle();
        assertEquals(View.GONE, v(R.id.fg_index_history_lin).getVisibility());
        assertEquals("b", v(R.id.fg_engine_data_rv).getTag());
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enterSearchesAndRecordsHistory() throws Exception {
        vip();
        main = startMain();
        EditText ed = v(R.id.fg_index_search_ed);
        // The word is padded with spaces to show that the search trims it.
        ed.setText(" 电影 ");
        ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search activity is started asynchronously, so the test polls before reading it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchAct.class.getName(), i.getComponent().getClassName());
        assertEquals("电影", i.getStringExtra("search_content"));
        // With no page chosen the search uses the first class's type, and the stored record holds
        // the trimmed word, that type and the default engine string.
        assertEquals("网盘", i.getStringExtra("current_engine_type"));
        SearchRecordInfo r = DBSearchRecordHelper.getInstance().getAllData().get(0);
        assertEquals("电影 网盘 *多引擎搜索", r.getRecord_str() + " " + r.getRecord_type() + " " + r.getRecord_engine());
    }

    @Test
    public void blankOrShieldedWordIsNotSearched() throws Exception {
        main = startMain();
        // "shield_word" is a comma-separated list; here the typed word begins with one of its
        // entries and is refused.
        SPUtils.putData("shield_word", "违禁词,赌博");
        // In this state the cancel button runs the search, and an empty box gives a toast.
        v(R.id.fg_index_cancel_tv).performClick();
        assertEquals("请您输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) v(R.id.fg_index_search_ed)).setText("赌博技巧");
        // A shielded word shows a message dialog instead; no activity is started and no history is
        // recorded.
        v(R.id.fg_index_cancel_tv).performClick();
        assertEquals("暂未找到与此相关的内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(DBSearchRecordHelper.getInstance().getAllData().isEmpty());
    }

    @Test
    public void historyNewestFirstTrimmedAndOpens() throws Exception {
        vip();
        // Records w0 to w32 are inserted in that order; the list shows 31 rows, the table is
        // trimmed to 31, and row 0 is w32, the last one inserted.
        for (int n = 0; n < 33; n++) DBSearchRecordHelper.getInstance().insert("w" + n, "影视", "搜狗");
        main = startMain();
        v(R.id.fg_index_search_ed).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        RecyclerView list = v(R.id.fg_engine_record_delete_rv);
        assertEquals(31, list.getAdapter().getItemCount());
        assertEquals(31, DBSearchRecordHelper.getInstance().getAllData().size());
        row(list, 0, R.id.item_history_name_tv).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent i = shadowOf(main).getNextStartedActivity();
        // Tapping a history row repeats the search with the record's word, type and engine as
        // extras.
        assertEquals(SearchAct.class.getName() + " w32 影视 搜狗", i.getComponent().getClassName() + " "
                + i.getStringExtra("search_content") + " " + i.getStringExtra("current_engine_type") + " " + i.getStringExtra("current_engine"));
    }

    @Test
    public void historyDeleteOneThenClearAll() throws Exception {
        // "b" is inserted after "a" and is listed first, so deleting row 0 removes "b" and leaves
        // "a".
        DBSearchRecordHelper.getInstance().insert("a", "网盘", "*多引擎搜索");
        DBSearchRecordHelper.getInstance().insert("b", "网盘", "*多引擎搜索");
        main = startMain();
        v(R.id.fg_index_search_ed).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        RecyclerView list = v(R.id.fg_engine_record_delete_rv);
        row(list, 0, R.id.item_history_delete_iv).performClick();
        settle();
        List<SearchRecordInfo> left = DBSearchRecordHelper.getInstance().getAllData();
        // Compares with "a" when exactly one record is left, otherwise with the count as text, so
        // a failure shows how many remain.
        assertEquals("a", left.size() == 1 ? left.get(0).getRecord_str() : "" + left.size());
        assertEquals(1, list.getAdapter().getItemCount());
        v(R.id.fg_engine_record_delete_tv).performClick();
        // Clear-all asks first; only the positive button empties the table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(DBSearchRecordHelper.getInstance().getAllData().isEmpty());
        list = v(R.id.fg_engine_record_delete_rv);
        // An empty history still shows one placeholder row, and the clear button hides.
        assertEquals("暂无", ((TextView) row(list, 0, R.id.item_history_name_tv)).getText().toString());
        assertEquals(View.GONE, v(R.id.fg_engine_record_delete_tv).getVisibility());
    }

    @Test
    public void placeholderRowReusedForARecordShowsTypeAndDelete() throws Exception {
        main = startMain();
        v(R.id.fg_index_search_ed).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        RecyclerView list = v(R.id.fg_engine_record_delete_rv);
        DBSearchRecordHelper.getInstance().insert("a", "网盘", "*多引擎搜索");
        ((HistoryAdapter) list.getAdapter()).reload();
        // The list starts on its placeholder row; after a record is added and reload() runs, that
        // row's view is bound to a real record and must show the type label and delete icon again.
        settle();
        assertEquals(View.VISIBLE, row(list, 0, R.id.item_history_type_tv).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0, R.id.item_history_delete_iv).getVisibility());
    }

    @Test
    public void dateOpensCalendar() throws Exception {
        main = startMain();
        v(R.id.fg_index_date_lin).performClick();
        // The date row opens BrowAct with the calendar address as its "b_url" extra.
        assertEquals(BrowAct.class.getName() + " https://m.rili.com.cn", nextStarted("b_url"));
    }
}
