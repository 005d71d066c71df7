/*
 * Shows HelpDialog and ItemSelectDialog on a plain Activity and checks that the help button closes
 * its dialog and that tapping a picker row hands that row's text to the callback and closes the
 * picker.
 */
package com.vallanex.networkdisk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** networkdisk dialogs of the kit (J137): help, picker (the storage-permission request: ReqPerissionDialogTest). */
public class DialogsTest extends AppTestBase {
    @Test
    public void helpClosesAndPickerHandsBackChoice() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        HelpDialog help = new HelpDialog(act);
        help.show();
        help.findViewById(R.id.dialog_help_btn).performClick();
        assertFalse(help.isShowing());
        AtomicReference<String> chosen = new AtomicReference<>();
        ItemSelectDialog pick = new ItemSelectDialog(act, Arrays.asList("下载", "复制链接"), chosen::set);
        pick.show();
        RecyclerView rv = pick.findViewById(R.id.dialog_type_select_rv);
        rv.measure(0, 0);
        // Measuring and laying out the list binds its rows, so getChildAt(1) is the second choice
        // passed to the picker.
        rv.layout(0, 0, 500, 500);
        rv.getChildAt(1).findViewById(R.id.item_type_select_tv).performClick();
        assertEquals("复制链接", chosen.get());
        assertFalse(pick.isShowing());
    }
}
