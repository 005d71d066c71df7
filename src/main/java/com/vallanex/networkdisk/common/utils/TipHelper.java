/*
 * Thin wrappers around the system Vibrator for one-shot and patterned vibration started from an
 * Activity.
 */
package com.vallanex.networkdisk.common.utils;

import android.app.Activity;
import android.os.Vibrator;

/**
 * 提示助手(简化Android自带Tip功能)
 */
public class TipHelper {

    /**
     * 震动
     */
    public static void Vibrate(Activity activity, long milliseconds) {
        // Failures are swallowed here, whereas the pattern overload lets exceptions reach the
        // caller.
        try {
            Vibrator vib = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
            vib.vibrate(milliseconds);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * 震动(根据自定义方式震动)
     * @param pattern long[] 数组表示震动方式，数组里面偶数位表示停顿，奇数位表示震动的时间，时间都是毫秒为单位
     *                       比如[100,100,500,500]，表示的是开始停顿100毫秒->震动100毫秒->停顿500毫秒->震动500毫秒
	 * @param repeat boolean 是否重复震动
     */
    public static void Vibrate(Activity activity, long[] pattern, boolean repeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        // Repeat index 1 loops from the second entry: with [100,100,500,500] the initial 100 ms
        // pause runs once, then vibrate-pause-vibrate repeats; -1 plays the pattern once.
        vib.vibrate(pattern, repeat ? 1 : -1);
    }
}
