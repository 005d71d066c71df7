/*
 * Builds the loading dialog and the circular-progress dialog. Both pass their text through,
 * turning null into "", and leave the empty case to the dialog constructors.
 */
package com.vallanex.tools;

import android.content.Context;

import com.vallanex.tools.ui.CirclePressDialog;
import com.vallanex.tools.ui.LoadDialog;

/**
 * 对话框工具
 */
public class DialogUtils {

    /** 加载中对话框，text 为空时显示“正在加载中..” */
    public static LoadDialog getLoadDigLo(Context context, String text) {
        return new LoadDialog(context, text == null ? "" : text);
    }

    /** 圆形进度对话框（更新下载） */
    public static CirclePressDialog getCirclePressDialog(Context context, String text) {
        return new CirclePressDialog(context, text == null ? "" : text);
    }
}
