package com.vallanex.networkdisk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** networkdisk dialogs of the kit (J137): help, picker, storage-permission request. */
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
        rv.layout(0, 0, 500, 500);
        rv.getChildAt(1).findViewById(R.id.item_type_select_tv).performClick();
        assertEquals("复制链接", chosen.get());
        assertFalse(pick.isShowing());
    }

    @Test
    public void permissionDialogHoldsBackUntilStorageGranted() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReqPerissionDialog d = new ReqPerissionDialog(act);
        d.show();
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("需要您授权存储权限App才能正常下载", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        d.findViewById(R.id.get_read_permission).performClick();
        assertEquals("已授权", ((TextView) d.findViewById(R.id.get_read_permission)).getText().toString());
        assertTrue(d.findViewById(R.id.download_btn).isEnabled());
        d.findViewById(R.id.download_btn).performClick();
        assertFalse(d.isShowing());
    }
}
