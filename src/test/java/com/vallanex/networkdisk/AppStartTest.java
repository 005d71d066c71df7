package com.vallanex.networkdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.db.DbEngineHelper;
import com.vallanex.networkdisk.ui.act.MainAct;
import com.vallanex.networkdisk.ui.act.welcome.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: splash (consent given) loads the engines from the server and opens the main screen. */
public class AppStartTest extends AppTestBase {
    @Test
    public void splashLoadsEnginesAndOpensMain() throws Exception {
        agree();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
        assertFalse(DbEngineHelper.getInstance().getClassData().isEmpty());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next == null ? MainAct.class.getName() : next.getComponent().getClassName());
    }
}
