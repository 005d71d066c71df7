/*
 * Runs the main activity as a VIP user and takes the first engine page from the index view pager.
 * It then checks that the page's hint list fills with six words, with Java first. Clicking that
 * word must start the search activity with the word, engine type and engine name as extras. The
 * same three values must then be in the first search record read from the database.
 */
package com.vallanex.networkdisk.ui.fg.son;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DBSearchRecordHelper;
import com.vallanex.networkdisk.model.SearchRecordInfo;
import com.vallanex.networkdisk.ui.act.MainAct;
import com.vallanex.networkdisk.ui.act.SearchAct;
import com.vallanex.tools.ui.MorePreloadViewPager;

import org.junit.Test;

/** J19: each class page lists the server's hot words; a word opens the search and is recorded. */
public class EngineMainFgTest extends AppTestBase {
    @Test
    public void hotWordsListedAndTapSearches() throws Exception {
        vip();
        MainAct main = startMain();
        MorePreloadViewPager pager = main.findViewById(R.id.fg_index_engine_vp);
        // The cast assumes the adapter's item at index 0 is an EngineMainFg.
        EngineMainFg fg = (EngineMainFg) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Both the adapter and at least one laid-out row are awaited, because the count and the
        // row lookup below need both.
        waitFor(() -> fg.mHintRv.getAdapter() != null && fg.mHintRv.getChildCount() > 0);
        assertEquals(6, fg.mHintRv.getAdapter().getItemCount());
        TextView first = fg.mHintRv.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_engine_hint_tv);
        assertEquals("Java", first.getText().toString());
        first.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent i = shadowOf(main).getNextStartedActivity();
        // The class name and the three extras are joined with spaces so that a single assertion
        // compares all four.
        assertEquals(SearchAct.class.getName() + " Java 网盘 网盘搜索手.", i.getComponent().getClassName() + " "
                + i.getStringExtra("search_content") + " " + i.getStringExtra("current_engine_type") + " " + i.getStringExtra("current_engine"));
        SearchRecordInfo r = DBSearchRecordHelper.getInstance().getAllData().get(0);
        // The stored record must carry the same word, type and engine as the intent extras.
        assertEquals("Java 网盘 网盘搜索手.", r.getRecord_str() + " " + r.getRecord_type() + " " + r.getRecord_engine());
    }
}
