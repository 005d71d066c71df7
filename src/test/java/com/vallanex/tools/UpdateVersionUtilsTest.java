/*
 * Exercises UpdateVersionUtils on the update record that an update check saves under the
 * preference data. Each test waits for that record before acting, because the check that saves it
 * finishes later. The first test flips the pending install version between another version and
 * this build's version, then replays a pause and resume to get the prompt. The second test grants
 * storage access before asking isUpdateVersion, then follows the download to the installer Intent
 * and the closing of the static progress dialog.
 */
package com.vallanex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.common.utils.UpdateUtils;
import com.vallanex.networkdisk.ui.act.MainAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J6: the update record that MainAct's update check keeps (pref "data"), downloaded (pref "install") but not installed; J7: its download. */
public class UpdateVersionUtilsTest extends AppTestBase {
    @Test
    public void downloadedUpdateLeftUninstalledPromptsOnNextResume() throws Exception {
        storageAtFileCommonRoot();
        MainAct main = startMain();
        // The update check runs in the background, and nothing below is meaningful until its
        // record is saved.
        waitFor(() -> SPUtils.getData("data") != null);
        // Marks version 52.0 as downloaded but not installed. Because that is not this build's
        // version, updateApp may show a dialog, but not the not-installed prompt.
        SPUtils.setNotInstall("install", "52.0");
        UpdateVersionUtils.updateApp(main);
        assertNotEquals("应用未安装", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The pending version now equals the running one, which is the case the resume check
        // reacts to.
        SPUtils.setNotInstall("install", SPUtils.getAppVersionName());
        // Pausing then resuming replays MainAct's resume path without recreating it. idle() then
        // lets posted work run before the dialog is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用未安装", shadowOf(d).getTitle().toString());
        // The prompt cannot be dismissed with back, and its positive button launches an Intent
        // typed as an APK.
        assertFalse(shadowOf(d).isCancelable());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
    }

    /** J7 on the record UpdateUtils.update keeps: the progress dialog closes when the download ends, the installer gets a content Uri. */
    @Test
    public void downloadedUpdateClosesProgressAndInstallsByContentUri() throws Exception {
        storageAtFileCommonRoot();
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateUtils.update(act);
        waitFor(() -> SPUtils.getData("data") != null);
        // The download target is app.apk inside the app's files directory.
        assertTrue(UpdateVersionUtils.getUpdatePath().endsWith("/files/app.apk"));
        // Storage permissions and an external dir are set first. isUpdateVersion then returns true
        // and shows a dialog whose positive button starts the download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        assertTrue(UpdateVersionUtils.isUpdateVersion(act));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).getNextStartedActivity();
        // The installer gets a content Uri with read permission granted, not a file path.
        assertEquals("content", i.getData().getScheme());
        assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // circlePressDialog is static and is set during the download. The test ends only once that
        // dialog exists and has closed.
        waitFor(() -> UpdateVersionUtils.circlePressDialog != null && !UpdateVersionUtils.circlePressDialog.isShowing());
    }
}
