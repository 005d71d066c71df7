/*
 * Reports the total and available bytes of the external storage filesystem through StatFs,
 * formatted by the platform into a readable size.
 */
package com.vallanex.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * 存储空间信息
 */
public class MemInfoUtils {

    /** 存储总大小 */
    public static String getSysTotalSize(Context context) {
        // The path is read on each call, so the figures reflect the storage at that moment.
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(context, fs.getTotalBytes());
    }

    /** 存储可用大小 */
    public static String getSystemAvailableSize(Context context) {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(context, fs.getAvailableBytes());
    }
}
