/*
 * Injects a script into the current page of a WebView that removes every anchor whose href starts
 * with magnet:, thunder: or ed2k:.
 */
package com.vallanex.sniffing.utils;

import com.tencent.smtt.sdk.WebView;

public class UIUtils {
    /**
     * 审核模式：移除网页中的下载链接（磁力、迅雷、电驴）
     */
    public static void deleteElm(WebView webView) {
        if (webView == null) {
            return;
        }
        // A javascript: URL runs in the page already loaded rather than navigating away, so the
        // page stays but loses those links.
        webView.loadUrl("javascript:(function(){var a=document.querySelectorAll("
                + "'a[href^=\"magnet:\"],a[href^=\"thunder:\"],a[href^=\"ed2k:\"]');"
                + "for(var i=0;i<a.length;i++){a[i].parentNode.removeChild(a[i]);}})()");
    }
}
