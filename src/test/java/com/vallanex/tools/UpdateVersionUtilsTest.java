package com.vallanex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.ui.act.MainAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J6: the update record that MainAct's update check keeps (pref "data"), downloaded (pref "install") but not installed. */
public class UpdateVersionUtilsTest extends AppTestBase {
    @Test
    public void downloadedUpdateLeftUninstalledPromptsOnNextResume() throws Exception {
        MainAct main = startMain();
        waitFor(() -> SPUtils.getData("data") != null);
        SPUtils.setNotInstall("install", "52.0");
        UpdateVersionUtils.updateApp(main);
        assertNotEquals("应用未安装", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        SPUtils.setNotInstall("install", SPUtils.getAppVersionName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用未安装", shadowOf(d).getTitle().toString());
        assertFalse(shadowOf(d).isCancelable());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
    }
}
