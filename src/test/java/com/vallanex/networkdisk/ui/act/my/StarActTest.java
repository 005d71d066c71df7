/*
 * Tests of the bookmarks screen, which lists rows from DBBrowserStarHelper. Each test inserts rows
 * before calling open, and open sets act and rv and then idles so the list is bound before row
 * looks up a cell. A test that changes the data opens the screen again to see it. Opening a
 * bookmark goes through the VIP gate, so that test makes the user VIP first.
 */
package com.vallanex.networkdisk.ui.act.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DBBrowserStarHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Bookmarks: list from bt_browser_star, open one through the [VIP] gate, delete one. */
public class StarActTest extends AppTestBase {
    StarAct act;
    RecyclerView rv;

    View row(int pos, int id) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, and this helper
        // then throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    void open() {
        act = Robolectric.buildActivity(StarAct.class).setup().get();
        rv = act.findViewById(R.id.ac_bookmarks_rv);
        idle();
    }

    @Test
    public void listShowsBookmarksOrTheEmptyHint() {
        open();
        // With no bookmarks the empty hint is VISIBLE; after one insert and a reopen it is GONE.
        assertEquals(View.VISIBLE, act.findViewById(R.id.ac_star_hint_lin).getVisibility());
        DBBrowserStarHelper.getInstance().insertStar("Docs", "http://a.example/docs");
        open();
        assertEquals(View.GONE, act.findViewById(R.id.ac_star_hint_lin).getVisibility());
        // The name is shown with "..." appended, so "Docs" reads "Docs...".
        assertEquals("Docs...", ((TextView) row(0, R.id.item_h_add_d_name_tv)).getText().toString());
        assertEquals("http://a.example/docs", ((TextView) row(0, R.id.item_h_add_d_url_tv)).getText().toString());
    }

    @Test
    public void openingABookmarkPassesTheGateToTheBrowser() throws Exception {
        vip();
        DBBrowserStarHelper.getInstance().insertStar("Docs", "http://a.example/docs");
        open();
        row(0, R.id.item_h_add_d_data_lin).performClick();
        // The browser is started on the application context, so the started intent is read from
        // app and not from act.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowAct.class.getName(), i.getComponent().getClassName());
        assertEquals("http://a.example/docs", i.getStringExtra("b_url"));
    }

    @Test
    public void deleteRemovesTheBookmark() {
        DBBrowserStarHelper.getInstance().insertStar("A", "http://a.example/");
        DBBrowserStarHelper.getInstance().insertStar("B", "http://b.example/");
        open();
        // Deleting row 0 ("A") must drop it from both the table and the adapter, leaving "B".
        row(0, R.id.item_h_add_d_delete_lin).performClick();
        idle();
        assertEquals(1, DBBrowserStarHelper.getInstance().getAllData().size());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("http://b.example/", DBBrowserStarHelper.getInstance().getAllData().get(0).getWebsiteUrl());
    }
}
