/*
 * Records a visit by first removing any earlier row for the address and then inserting a fresh one
 * stamped with the current time.
 */
package com.vallanex.sniffing.db;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * 浏览记录（表 sniff_history），同一网址只留最近一次
 */
public class DBHistoryHelper {
    private static final DBHistoryHelper instance = new DBHistoryHelper();

    public static DBHistoryHelper getInstance() {
        return instance;
    }

    public void addHistory(WebView webView, String url) {
        // Skips empty addresses and anything not starting with "http", so other schemes leave no
        // history.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        String title = webView == null ? null : webView.getTitle();
        SniffDb.get().execSQL("delete from sniff_history where url = ?", new Object[]{url});
        // Uses the address as title when the view is null or has no title.
        SniffDb.get().execSQL("insert into sniff_history (title,url,visit_time) values (?,?,?)",
                new Object[]{TextUtils.isEmpty(title) ? url : title, url, System.currentTimeMillis()});
    }
}
