/*
 * Sets up process-wide state when the app starts. The application context is kept in two static
 * fields for code that has no Context of its own, the tool module is given a storage root, and
 * InitService is queued last.
 */
package com.vallanex.networkdisk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.vallanex.sniffing.DownloadInit;
import com.vallanex.tools.ToolApplicationData;

import java.io.File;

/**
 * Application：保存全局 Context，初始化工具模块 (xUtils) 与下载模块，并启动 InitService 获取初始数据
 */
public class ApplicationData extends Application {

    public static Context globalContext;

    @Override
    public void onCreate() {
        super.onCreate();
        globalContext = this;
        DownloadInit.globalContext = this;
        // External app storage can be unavailable and come back null, so internal storage is the
        // fallback; the root passed on always ends with a separator.
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        new ToolApplicationData(this, root.getAbsolutePath() + File.separator);
        InitService.enqueueWork(this, new Intent(this, InitService.class));
    }
}
