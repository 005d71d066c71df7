/*
 * Defines the networkdisk.db schema as ten CREATE TABLE IF NOT EXISTS statements, run in order
 * when the database is first created. The same statements run again on upgrade, so a version bump
 * adds missing tables but never changes or drops existing ones. The constructor is protected;
 * instances come from DBConnect, which getInstance returns.
 */
package com.vallanex.networkdisk.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用唯一的 SQLite 数据库 (networkdisk.db)，建出所有 networkdisk 数据库操作类用到的表。
 * DBConnect 是它的单例，getInstance() 与 DBConnect.getInstance() 返回同一个连接。
 */
public class MyDataBaseOpenHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "networkdisk.db";
    /**
     * DBBase reads this too; raising it makes SQLite call onUpgrade here.
     */
    public static final int DB_VERSION = 1;

    /**
     * Every statement uses IF NOT EXISTS, so rerunning the whole list on upgrade raises no error
     * for tables that already exist.
     */
    private static final String[] TABLES = {
            // 浏览器收藏
            "CREATE TABLE IF NOT EXISTS bt_browser_star (id INTEGER PRIMARY KEY AUTOINCREMENT, website_name TEXT, website_url TEXT)",
            // 搜索历史
            "CREATE TABLE IF NOT EXISTS bt_browser_record (id INTEGER PRIMARY KEY AUTOINCREMENT, record_str TEXT, record_type TEXT, record_engine TEXT)",
            // 收藏、FTP地址、播放记录
            "CREATE TABLE IF NOT EXISTS bt_collect (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, time TEXT, remark TEXT)",
            "CREATE TABLE IF NOT EXISTS bt_ftp_url (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, name TEXT)",
            "CREATE TABLE IF NOT EXISTS play_history (videopath TEXT, videoindex TEXT, position TEXT)",
            // 下载任务 (DlTaskHelper / AddTaskInfo)
            "CREATE TABLE IF NOT EXISTS bt_download_task (id INTEGER PRIMARY KEY AUTOINCREMENT, file_url TEXT, file_name TEXT, file_path TEXT,"
                    + " file_size INTEGER, down_size INTEGER, task_id INTEGER, task_type INTEGER, task_status INTEGER, create_time TEXT)",
            // 下载完成、下载记录、下载状态
            "CREATE TABLE IF NOT EXISTS bt_download_complete (id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT, file_size TEXT, end_time TEXT, addtask_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS bt_download_record (id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT, file_url TEXT, file_size TEXT, end_time TEXT)",
            "CREATE TABLE IF NOT EXISTS bt_download_state (addtask_id INTEGER, download_state INTEGER)",
            // 引擎表，由 DBBase (xUtils) 通过 WPEngineData 读写；预先建好，查询在首次保存前也能得到空列表
            "CREATE TABLE IF NOT EXISTS wp_engine (id INTEGER PRIMARY KEY, state INTEGER, wType TEXT, wName TEXT, wData TEXT, throughHost TEXT, shieldEle TEXT)"
    };

    protected MyDataBaseOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static MyDataBaseOpenHelper getInstance() {
        return DBConnect.getInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are not looked at: going from 1 to 2 just reruns all ten statements.
        onCreate(db);
    }
}
