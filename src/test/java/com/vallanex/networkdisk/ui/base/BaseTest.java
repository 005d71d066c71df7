/*
 * Tests of the shared screen helpers on StatementAct: setRight puts a label and action on the
 * title bar, and loadData runs a task and then closes its loading dialog. MyFg.loadData does the
 * same with a given PopupWindow. A single counter counts every run, so the expected totals of 1, 2
 * and 3 also check the order of the steps.
 */
package com.vallanex.networkdisk.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.ui.act.my.StatementAct;
import com.vallanex.networkdisk.ui.fg.MyFg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** networkdisk screen templates (J139): right-hand title action and background loading. */
public class BaseTest extends AppTestBase {
    @Test
    public void rightActionAndLoadDataRunAndCloseTheDialog() throws Exception {
        StatementAct act = Robolectric.buildActivity(StatementAct.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        act.setRight("编辑", runs::incrementAndGet);
        TextView right = act.findViewById(R.id.general_right_tv);
        // The click runs the right action once, bringing the counter to 1.
        right.performClick();
        assertEquals("编辑", right.getText().toString());
        act.loadData(runs::incrementAndGet);
        // The task brings the counter to 2, and the loading dialog must be closed afterwards.
        waitFor(() -> runs.get() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        PopupWindow pop = new PopupWindow(new TextView(act));
        pop.showAsDropDown(right);
        // The fragment's loadData is given the shown popup, which must be dismissed once the
        // counter reaches 3.
        new MyFg().loadData(act, pop, runs::incrementAndGet);
        waitFor(() -> runs.get() == 3 && !pop.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadDataThatFailsStillClosesTheDialog() throws Exception {
        StatementAct act = Robolectric.buildActivity(StatementAct.class).setup().get();
        // A task that throws must still leave the loading dialog closed.
        act.loadData(() -> {
            throw new IllegalStateException("no data");
        });
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
