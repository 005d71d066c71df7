/*
 * Builds the Referer header value that sniffing requests send, reducing a page URL to its origin,
 * and declares a callback type for response text. A single shared instance is handed out by
 * getInstance.
 */
package com.vallanex.sniffing.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 嗅探模块的网络辅助
 */
public class NetWorkHelper {
    private static final NetWorkHelper instance = new NetWorkHelper();

    public static NetWorkHelper getInstance() {
        return instance;
    }

    /**
     * 媒体请求的 Referer：网页地址的 scheme://host[:port]/，无法解析时为 ""
     */
    public String getReferer(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return "";
        }
        Uri uri = Uri.parse(pageUrl);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "") + "/";
    }

    public interface INetCallBack {
        void onResponse(String data) throws Exception;
    }
}
