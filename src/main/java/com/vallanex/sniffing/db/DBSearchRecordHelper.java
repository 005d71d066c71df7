/*
 * Insert deletes any row with identical text before adding a new one, so a repeated search ends up
 * with the newest autoincrement id.
 */
package com.vallanex.sniffing.db;

import android.text.TextUtils;

/**
 * 嗅探浏览器的搜索记录（表 sniff_search_record），同一内容只留最近一次
 */
public class DBSearchRecordHelper {
    private static final DBSearchRecordHelper instance = new DBSearchRecordHelper();

    public static DBSearchRecordHelper getInstance() {
        return instance;
    }

    public void insert(String record) {
        // Null or empty text is ignored.
        if (TextUtils.isEmpty(record)) {
            return;
        }
        SniffDb.get().execSQL("delete from sniff_search_record where record_str = ?", new Object[]{record});
        SniffDb.get().execSQL("insert into sniff_search_record (record_str) values (?)", new Object[]{record});
    }
}
