/*
 * Holds a shared Gson instance, finds the first regex match in a string, and opens a link in
 * another app through a chooser.
 */
package com.vallanex.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据解析工具
 */
public class DataParseTools {
    public static Gson gson = new Gson();

    /**
     * 返回 input 中第一个匹配 regex 的字符串，无匹配时返回 null
     */
    public static String getStringByRagular(String regex, String input) {
        if (input == null) {
            return null;
        }
        // The pattern is compiled on every call. find takes the first match anywhere in the input,
        // so "\\d+" on "ab12cd34" gives "12".
        Matcher matcher = Pattern.compile(regex).matcher(input);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * 用第三方应用打开链接（磁力/下载地址）
     */
    public static void openFileThirdApp(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Intent chooser = Intent.createChooser(intent, "选择打开方式");
        // NEW_TASK lets a context that is not an Activity start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
