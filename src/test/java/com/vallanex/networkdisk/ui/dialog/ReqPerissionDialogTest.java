package com.vallanex.networkdisk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8: storage granted leads on to the update check (J7); "inform" opens the notification settings. */
public class ReqPerissionDialogTest extends AppTestBase {
    @Test
    public void grantedStorageChecksUpdateAndInformOpensSettings() {
        SPUtils.putData("data", "{\"coerceVersion\":\"52.0\",\"remark\":\"\",\"message\":\"新版本\",\"updateUrl\":\"\"}");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ReqPerissionDialog d = new ReqPerissionDialog(act);
        d.show();
        d.findViewById(R.id.get_read_permission).performClick();
        assertEquals("更新提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        d.findViewById(R.id.get_inform_permission).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
    }
}
