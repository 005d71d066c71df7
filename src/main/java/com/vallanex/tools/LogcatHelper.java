/*
 * A singleton that logs messages at info level, and exceptions with their stack trace at error
 * level, under one fixed tag.
 */
package com.vallanex.tools;

import android.util.Log;

/**
 * 日志输出
 */
public class LogcatHelper {
    private static final String TAG = "networkdisk";
    private static final LogcatHelper instance = new LogcatHelper();

    public static LogcatHelper getInstance() {
        return instance;
    }

    public void log(String msg) {
        // String.valueOf writes a null message as "null" instead of failing.
        Log.i(TAG, String.valueOf(msg));
    }

    public void log(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
