/*
 * Holds app-wide startup values in static fields: the constructor records the root folder and the
 * application context, initializes xUtils and sets the dialog library's button text color.
 */
package com.vallanex.tools;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

import org.xutils.x;

/**
 * App启动数据
 */
public class ToolApplicationData {

    public static String ROOT_Folder;                        //文件根目录

    public static Context globalContext;

    public ToolApplicationData(Application application, String rootFolder) {
        // Each construction overwrites both statics.
        ROOT_Folder = rootFolder;
        globalContext = application;
        x.Ext.init(application);

        //设置对话框按钮颜色
        DialogSettings.buttonTextInfo = new TextInfo().setFontColor(Color.parseColor("#ff1aa9f7"));

    }
}
