package com.vallanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.vallanex.networkdisk.db.base.DBConnect;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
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

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
