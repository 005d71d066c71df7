/*
 * Clears every row of sniff_youtube; any exception is printed and swallowed rather than passed to
 * the caller.
 */
package com.vallanex.sniffing.db;

/**
 * 当前网页的 YouTube 视频记录（表 sniff_youtube），换页、刷新、后退时清空
 */
public class DBYoutubeHelper {
    private static final DBYoutubeHelper instance = new DBYoutubeHelper();

    public static DBYoutubeHelper getInstance() {
        return instance;
    }

    public void delete() {
        try {
            SniffDb.get().execSQL("delete from sniff_youtube");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
