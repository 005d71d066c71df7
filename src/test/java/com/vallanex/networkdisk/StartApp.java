package com.vallanex.networkdisk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.ui.act.MainAct;
import com.vallanex.networkdisk.ui.act.welcome.SplashActivity;
import com.vallanex.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): the app under Robolectric against the stand-in server. The job the app queues at its
 * start (InitService) runs at once, as Android's JobScheduler runs it, and fetches the search token, the switches and
 * the support QQ, which are printed. The splash asks for the privacy consent, loads the engine list and opens
 * MainAct; the main screen's visible texts are printed and a picture of it is saved as target/main-screen.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        runStartJob();
        System.out.println("Start job: token " + SPUtils.getData("token", "") + ", switches "
                + SPUtils.getData("version_channel_charge", "") + ", support QQ " + SPUtils.getData("getFeedbackQQ", ""));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pri_btn).performClick();
        splashDone(splash);
        MainAct main = Robolectric.buildActivity(MainAct.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        System.out.println("Main screen shows: " + texts);
        File png = new File("target", "main-screen.png");
        png.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the main screen: " + png.getAbsolutePath());
        assertTrue(texts.contains("网盘"));
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
