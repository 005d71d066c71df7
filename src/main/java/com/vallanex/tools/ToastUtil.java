/*
 * Shows short or long toasts through one shared Toast. The first call creates it from the
 * application context, and each later call rewrites its text and duration, so a new message
 * replaces the one on screen instead of queueing behind it.
 */
package com.vallanex.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    // 复用的Toast
    private static Toast toast = null;
    /**
     * 短时间显示 Toast字段
     *
     * @param context 上下文
     * @param message 显示的内容信息
     */
    public static void showToast(Context context, String message) {
        // Any exception is only printed, so callers never see a failure.
        try {
            // 判断toast是否是空
            if (toast == null)
                toast = Toast.makeText(context.getApplicationContext(),
                        message, Toast.LENGTH_SHORT);
            else {
                // Later calls ignore their context argument and reuse the Toast built from the
                // first one.
                toast.setText(message);
                toast.setDuration(Toast.LENGTH_SHORT);
            }

            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 长时间显示 Toast字段
     *
     * @param context 上下文
     * @param message 显示的内容信息
     */
    public static void longToast(Context context, String message) {
        try {
            // 判断toast是否是空
            if (toast == null)
                toast = Toast.makeText(context.getApplicationContext(),
                        message, Toast.LENGTH_LONG);
            else {
                toast.setText(message);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
