/*
 * Robolectric tests of the app's start-up against the test server set up in AppTestBase:
 * application init, the splash screen and its consent dialog, the engine download, and the
 * background sync job. Each test builds its activity or service itself and pumps the main looper
 * through helpers such as splashDone and waitFor, since network work runs on other threads. Tests
 * that edit the server's shared data put it back in finally, so later tests see the original
 * engine list.
 */
package com.vallanex.networkdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.kongzue.dialog.util.DialogSettings;
import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.db.DbEngineHelper;
import com.vallanex.networkdisk.ui.act.MainAct;
import com.vallanex.networkdisk.ui.act.my.PriAct;
import com.vallanex.networkdisk.ui.act.my.UserPriAct;
import com.vallanex.networkdisk.ui.act.welcome.SplashActivity;
import com.vallanex.networkdisk.ui.dialog.PriDialog;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.ToolApplicationData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Start-up: app init (J1), splash and consent (J2, J3), the server sync (J4). */
public class AppStartTest extends AppTestBase {

    @Test
    public void appInitSetsContextsAndQueuesServerSync() throws Exception {
        // Runs application set-up. The checks that follow expect it to publish the app as the
        // global context in two places, set the dialog button colour, and queue InitService's job.
        app.onCreate();
        assertTrue(ToolApplicationData.globalContext == app);
        assertTrue(DownloadInit.globalContext == app);
        assertEquals(Color.parseColor("#ff1aa9f7"), (int) DialogSettings.buttonTextInfo.getFontColor());
        // Robolectric's JobScheduler only stores the job, so it can be found pending here rather
        // than already run.
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(InitService.JOB_ID));
    }

    @Test
    public void freshInstallAgreesThenLoadsEnginesAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no consent recorded, the splash must show the privacy dialog first.
        Dialog pri = ShadowDialog.getLatestDialog();
        assertTrue(pri instanceof PriDialog && pri.isShowing());
        idle();
        // Even after idling, nothing starts while consent is missing.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        pri.findViewById(R.id.dialog_pri_btn).performClick();
        // The button records consent as "1" under the same key that agree() writes.
        assertEquals("1", SPUtils.getData("one_opne_app", "0"));
        splashDone(splash);
        assertFalse(pri.isShowing());
        assertEquals(MainAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The engine list fetched from the server ends up in the database; its classes must
        // include the 网盘 category.
        assertTrue(DbEngineHelper.getInstance().getClassData().contains("网盘"));
    }

    @Test
    public void consentGivenSkipsDialog() throws Exception {
        agree();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With consent already stored, no dialog appears at all.
        assertNull(ShadowDialog.getLatestDialog());
        splashDone(splash);
    }

    @Test
    public void emptyOrFailedEngineListStillOpensMain() throws Exception {
        agree();
        // The server's shared JSON is edited in place through reflection; the original engines
        // element is kept so finally can restore it.
        JsonObject data = ReflectionHelpers.getStaticField(StubServer.class, "data");
        JsonElement engines = data.remove("engines");
        try {
            // Pass 0 has no engines key; pass 1 sets it to a string instead of a list, which makes
            // the server fail. Both passes must still lead to MainAct.
            for (int i = 0; i < 2; i++) {
                if (i == 1) data.addProperty("engines", "no list: the server fails");
                SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
                splashDone(splash);
                assertEquals(MainAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            data.remove("engines");
            data.add("engines", engines);
        }
    }

    @Test
    public void splashLeftBeforeEnginesArriveOpensNothingLater() throws Exception {
        agree();
        // The splash is only created, then backed out of and destroyed before the engine request
        // can finish.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).create();
        c.get().onBackPressed();
        c.destroy();
        // The engine list is waited for anyway, then the clock moves 3 s past any pending delay; a
        // destroyed splash must start nothing.
        waitFor(() -> !DbEngineHelper.getInstance().getClassData().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void consentDialogLinksOpenPolicyAndAgreement() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog pri = ShadowDialog.getLatestDialog();
        // Each link opens its page while the dialog stays showing, so the user can come back and
        // still decide.
        pri.findViewById(R.id.dialog_pri_pri_text).performClick();
        assertEquals(PriAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        pri.findViewById(R.id.dialog_pri_service_text).performClick();
        assertEquals(UserPriAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pri.isShowing());
    }

    @Test
    public void serverSyncFillsPrefsAndSendsClearIds() throws Exception {
        // Runs the queued InitService job and waits until the token, the support QQ and the
        // switches are stored.
        runStartJob();
        assertEquals("xiaomi%%%50.01,oppo%%%50.02", SPUtils.getData("version_channel_charge", ""));
        assertEquals("12345678", SPUtils.getData("getFeedbackQQ", ""));
        // Ids queued for clearing are sent on the next run of the job and then emptied from
        // preferences.
        SPUtils.putData("clearIds", "901,902");
        // The work is handled directly on this thread instead of through the scheduler.
        Robolectric.buildService(InitService.class).create().get().onHandleWork(new Intent());
        waitFor(() -> StubServer.CLEARED_IDS.contains("901") && StubServer.CLEARED_IDS.contains("902"));
        assertEquals("", SPUtils.getData("clearIds", "x"));
    }
}
