/*
 * Runs ReqPerissionDialog through one ordered sequence: an update record is stored first, storage
 * permissions and external storage are set up, then Back is tried, the storage button pressed, the
 * resulting update dialog accepted, the notification button pressed and the download button
 * pressed. The update dialog appears only because a record already exists when storage is granted,
 * so the first wait cannot be dropped.
 */
package com.vallanex.networkdisk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.UpdateUtils;
import com.vallanex.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J8: Back is held until storage is granted; the grant runs the update check (J7) on the record that
 *  UpdateUtils.update kept, whose download opens the installer; "inform" opens the notification settings. */
public class ReqPerissionDialogTest extends AppTestBase {
    @Test
    public void grantedStorageDownloadsKeptUpdate() throws Exception {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateUtils.update(act);
        // The record under "data" is filled asynchronously, so the test polls for it before
        // showing the permission dialog.
        waitFor(() -> SPUtils.getData("data") != null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        storageAtFileCommonRoot();
        // storageAtFileCommonRoot and the added external dir give the update download somewhere to
        // write.
        ShadowEnvironment.addExternalDir("sdcard");
        // Notifications are reported as disabled before the dialog is shown, and the inform button
        // is later expected to open the app's notification settings.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ReqPerissionDialog d = new ReqPerissionDialog(act);
        d.show();
        // Back is sent as an ACTION_DOWN key event; the dialog answers with a toast and stays
        // showing.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("需要您授权存储权限App才能正常下载", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        d.findViewById(R.id.get_read_permission).performClick();
        // The storage button's text changes once the grant is handled.
        assertEquals("已授权", ((TextView) d.findViewById(R.id.get_read_permission)).getText().toString());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(update).getTitle().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The installer intent is recognised by its package-archive MIME type, not by a component.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // After the update download, the "install" entry holds the current version name.
        assertEquals(SPUtils.getAppVersionName(), SPUtils.getNotInstall("install"));

        d.findViewById(R.id.get_inform_permission).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
        d.findViewById(R.id.download_btn).performClick();
        assertFalse(d.isShowing());
    }
}
