// Stand-in for ImmersionBar 2 (com.gyf.barlibrary): only the dark status-bar font support check.
package com.gyf.barlibrary;

import android.os.Build;

public class ImmersionBar {

    /** Dark status-bar icons/text are supported by the platform from Android 6.0. */
    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
