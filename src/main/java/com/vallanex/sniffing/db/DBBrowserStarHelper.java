/*
 * Bookmark facade whose check and insert forward to the app-wide bookmark helper, while delete
 * runs its own SQL on the shared database connection.
 */
package com.vallanex.sniffing.db;

import com.vallanex.networkdisk.db.base.DBConnect;

/**
 * 嗅探浏览器的书签，与应用的书签同表（bt_browser_star）
 */
public class DBBrowserStarHelper {
    private static final DBBrowserStarHelper instance = new DBBrowserStarHelper();

    public static DBBrowserStarHelper getInstance() {
        return instance;
    }

    public boolean isStar(String url) {
        return com.vallanex.networkdisk.db.DBBrowserStarHelper.getInstance().isStar(url);
    }

    public void insertStar(String title, String url) {
        com.vallanex.networkdisk.db.DBBrowserStarHelper.getInstance().insertStar(title, url);
    }

    public void delete(String url) {
        // Matches on website_url; String.valueOf turns a null url into the text "null" rather than
        // binding SQL NULL.
        DBConnect.getInstance().getWritableDatabase().execSQL("delete from bt_browser_star where website_url = ?",
                new Object[]{String.valueOf(url)});
    }
}
