/*
 * Package-private gateway that every sniffing helper calls for the writable database, creating the
 * four sniff tables on the first call.
 */
package com.vallanex.sniffing.db;

import android.database.sqlite.SQLiteDatabase;

import com.vallanex.networkdisk.db.base.DBConnect;

/**
 * 嗅探浏览器的表，放在应用唯一的数据库（DBConnect）中，首次使用时创建
 */
class SniffDb {
    /**
     * Lasts for this process only; the create statements use if not exists, so a fresh process can
     * repeat them without harm.
     */
    private static boolean created;

    /**
     * synchronized so two threads cannot both run the create step or read the flag mid-update.
     */
    static synchronized SQLiteDatabase get() {
        SQLiteDatabase db = DBConnect.getInstance().getWritableDatabase();
        if (!created) {
            db.execSQL("create table if not exists sniff_window (id integer primary key, url text, title text, logo blob)");
            db.execSQL("create table if not exists sniff_history (id integer primary key autoincrement, title text, url text, visit_time integer)");
            db.execSQL("create table if not exists sniff_search_record (id integer primary key autoincrement, record_str text)");
            db.execSQL("create table if not exists sniff_youtube (id integer primary key autoincrement, url text)");
            created = true;
        }
        return db;
    }
}
