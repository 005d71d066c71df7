/*
 * Static helpers that change an activity window's status bar: one lets content draw beneath a
 * transparent bar, one switches the bar's icons between dark and light, and one paints the bar a
 * solid color. The two color setters first clear translucent-status and ask the window to draw
 * system-bar backgrounds, because setStatusBarColor only takes effect with that flag set.
 */
package com.vallanex.tools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /** 透明状态栏，内容延伸到状态栏下 */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // OR-ing keeps the visibility flags already set, such as a light status bar, while letting
        // the layout extend under the status bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 状态栏文字深色(dark=true)或浅色；不支持时返回 false */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        // Light status-bar icons need API 23 (M). On older systems, or with a null activity,
        // nothing changes and false tells the caller so.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared, and every other bit of the current
        // flags is kept; dark=true makes the bar's icons dark.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /** 设置状态栏颜色 */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
