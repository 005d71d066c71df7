/*
 * Runs UpdateUtils against the test server and waits for its asynchronous results. The update
 * check must open a dialog titled "更新" that carries the release notes, and the points-switch
 * request must store "1" under is_jf.
 */
package com.vallanex.networkdisk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.vallanex.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J5: the server's newer version (52.0 against the installed 51.09), from the record for the app's channel (official),
 *  not the default one, is offered in the update dialog; J10: points switch. */
public class UpdateUtilsTest extends AppTestBase {
    @Test
    public void newerServerVersionOffersUpdate() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateUtils.update(act);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog d = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("更新", d.getTitle().toString());
        assertEquals("1. 修复已知问题\n2. 优化搜索体验", d.getMessage().toString());
    }

    @Test
    public void threePartVersionNameIsComparedPartByPart() throws Exception {
        // Rewriting versionName in the shadow package manager changes the version the update check
        // sees as installed. "51.9.1" still loses to the server's 52.0 when compared part by part,
        // so the dialog must still appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "51.9.1";
        UpdateUtils.update(Robolectric.buildActivity(Activity.class).setup().get());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void pointsSwitchFetched() throws Exception {
        // Nothing is returned, and the only visible effect is the stored preference, so the test
        // polls SPUtils until it reads "1".
        UpdateUtils.reqShowJF();
        waitFor(() -> "1".equals(com.vallanex.tools.SPUtils.getData("is_jf", "")));
    }
}
