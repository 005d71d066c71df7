package com.vallanex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.vallanex.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J6 (downloaded but not installed) and J7 (update download), both reading prefs "data" and "install". */
public class UpdateVersionUtilsTest extends AppTestBase {
    private AppCompatActivity act;

    @Before
    public void newerVersionKnown() {
        SPUtils.putData("data", "{\"coerceVersion\":\"52.0\",\"remark\":\"\",\"message\":\"新版本\",\"updateUrl\":\""
                + System.getProperty("wangpan.server") + "files/app.apk\"}");
        act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void notInstalledPromptsToInstall() {
        SPUtils.setNotInstall("install", "51.09");
        UpdateVersionUtils.updateApp(act);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用未安装", shadowOf(d).getTitle().toString());
        assertFalse(shadowOf(d).isCancelable());
    }

    @Test
    public void installedUpdateNotPrompted() {
        SPUtils.setNotInstall("install", "52.0");
        UpdateVersionUtils.updateApp(act);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionDownloadsAndOpensInstaller() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        assertTrue(UpdateVersionUtils.isUpdateVersion(act));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(SPUtils.getAppVersionName(), SPUtils.getNotInstall("install"));
    }
}
