package com.vallanex.sniffing.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class BrowUtils {
    private static final Pattern URL = Pattern.compile(
            "^(https?://)?(localhost|(\\d{1,3}\\.){3}\\d{1,3}|([\\w-]+\\.)+[a-zA-Z]{2,})(:\\d+)?([/?#]\\S*)?$");

    /**
     * 输入是否为网址（否则按搜索词处理）
     */
    public static boolean isHttpUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String s = str.trim();
        return s.startsWith("http://") || s.startsWith("https://") || URL.matcher(s).matches();
    }

    /**
     * 拦截 http(s) 以外的跳转（唤起其它应用的 scheme 等）
     */
    public static boolean isInterceptUrl(String url) {
        String u = url.trim().toLowerCase();
        return !(u.startsWith("http://") || u.startsWith("https://") || u.startsWith("about:")
                || u.startsWith("javascript:") || u.startsWith("file://"));
    }
}
