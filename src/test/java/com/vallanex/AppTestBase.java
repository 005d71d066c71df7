package com.vallanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.vallanex.networkdisk.db.base.DBConnect;
import com.vallanex.tools.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Shared set-up for the app's tests: the stand-in server runs, and every test starts with empty
 * preferences, empty tables and a fresh EventBus (the app keeps them in static fields).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void resetState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        com.vallanex.tools.SPUtils.sp = app.getSharedPreferences("initData", 0);
        com.vallanex.sniffing.utils.SPUtils.sp = com.vallanex.tools.SPUtils.sp;
        SQLiteDatabase db = DBConnect.getInstance().getWritableDatabase();
        List<String> tables = new ArrayList<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name not like 'android_%' and name not like 'sqlite_%'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : tables) db.execSQL("delete from " + t);
    }

    /** JobIntentService keeps, in a static map, each job's queue with the JobScheduler of the application that first
     *  used it; forgotten after each test, so that the next test's application queues its start job in its own. */
    @After
    public void forgetJobQueues() throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** FileCommon's folders stay those of the first test that used them, and FileProvider keeps the roots of its first
     *  caller: a test that installs the downloaded APK puts its external storage at FileCommon's root, and FileProvider
     *  reads its roots again. */
    protected static void storageAtFileCommonRoot() throws ReflectiveOperationException {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(com.vallanex.tools.FileCommon.APK_DOWNLOAD_FOLDER).getParent());
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Consent given in the privacy dialog, as CommonUtils.showPriDialog records it. */
    protected void agree() {
        com.vallanex.tools.SPUtils.putData("one_opne_app", "1");
    }

    /** Runs the main looper until the condition holds; background work (HTTP, threads) goes on meanwhile. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The start with consent given: the splash loads the engines from the server and opens MainAct. */
    protected com.vallanex.networkdisk.ui.act.MainAct startMain() throws InterruptedException {
        agree();
        android.app.Activity splash = org.robolectric.Robolectric.buildActivity(
                com.vallanex.networkdisk.ui.act.welcome.SplashActivity.class).setup().get();
        splashDone(splash);
        return org.robolectric.Robolectric.buildActivity(com.vallanex.networkdisk.ui.act.MainAct.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Waits for the splash to leave; its readiness poll runs on the (paused) main-looper clock, so the clock is moved on. */
    protected static void splashDone(android.app.Activity splash) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return splash.isFinishing();
        });
    }

    /** Runs the job the app queued at its start (InitService), as Android's JobScheduler does at once: Robolectric's
     *  JobScheduler only keeps it. The job's service is created and handles the work; then the token, the switches
     *  and the support QQ it fetches are awaited. */
    protected static void runStartJob() {
        JobScheduler js = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        try {
            for (JobInfo job : js.getAllPendingJobs()) {
                Service s = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create().get();
                Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                work.setAccessible(true);
                work.invoke(s, new Intent());
                js.cancel(job.getId());
            }
            waitFor(() -> !SPUtils.getData("token", "").isEmpty() && !SPUtils.getData("getFeedbackQQ", "").isEmpty()
                    && !SPUtils.getData("version_channel_charge", "").isEmpty());
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in a user the stand-in server knows as VIP (test code may do this; nothing else lets a user through). */
    protected void vip() {
        com.google.gson.JsonObject u = new com.google.gson.JsonObject();
        u.addProperty("username", "vip_user");
        u.addProperty("vipType", "month");
        u.addProperty("vipUntil", "2999-12-31");
        StubServer.USERS.put("vip_user", u);
        com.vallanex.tools.SPUtils.putData("username", "vip_user");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry with this text in the list of the latest dialog (e.g. ItemSelectDialog). */
    protected static void pickItem(String text) {
        android.view.View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) {
            if (text.equals(((android.widget.TextView) v).getText().toString())) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** A page's WebView: a "javascript:" load runs a script and leaves the URL, unlike Robolectric's, which navigates
     *  to it. Use with @Config(shadows = AppTestBase.PageWebView.class). */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class PageWebView extends org.robolectric.shadows.ShadowWebView {
        public String lastScript = "";

        @org.robolectric.annotation.Implementation
        protected void loadUrl(String url, java.util.Map<String, String> headers) {
            if (url.startsWith("javascript:")) lastScript = url; else super.loadUrl(url, headers);
        }
    }
}
