/*
 * Manages the browser bookmark table bt_browser_star through an eagerly built singleton that uses
 * the shared DBConnect instance. insertStar looks up the URL with isStar before inserting, so each
 * URL normally has one row. getAllData maps every row to a BrowserStarInfo. delete removes a row
 * by its id.
 */
package com.vallanex.networkdisk.db;

import android.database.Cursor;

import com.vallanex.networkdisk.db.base.DBConnect;
import com.vallanex.networkdisk.model.BrowserStarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器收藏数据库
 */

public class DBBrowserStarHelper {

    /**
     * Static, but assigned in the private constructor, which runs once when dbHelper is
     * initialised at class load.
     */
    private static DBConnect db;
    private static DBBrowserStarHelper dbHelper = new DBBrowserStarHelper();

    private DBBrowserStarHelper() {
        db = DBConnect.getInstance();
    }

    public static DBBrowserStarHelper getInstance() {
        return dbHelper;
    }

    /**
     * 插入收藏列表数据
     */
    public void insertStar(String name, String url) {
        // An existing URL makes this a no-op, so bookmarking the same page twice keeps a single
        // row.
        if(isStar(url)) return;
        String sql = "insert into bt_browser_star (website_name,website_url) values (?,?)";
        try {
            // String.valueOf turns a null name or URL into the text null rather than SQL NULL.
            db.getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(name), String.valueOf(url)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询是否存在
     */
    public boolean isStar(String url) {
        Cursor cursor = null;
        try {
            String sql = "select * from bt_browser_star where website_url = ?";
            // The lookup applies the same String.valueOf conversion, so a null URL matches a row
            // stored by insertStar(name, null).
            cursor = db.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(url)});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 获取全部收藏数据
     */
    public List<BrowserStarInfo> getAllData() {
        List<BrowserStarInfo> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery("select * from bt_browser_star", null);
            // null comes back only when no cursor is returned; an exception mid-loop returns the
            // rows read before it.
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                BrowserStarInfo info = new BrowserStarInfo();
                info.setId(cursor.getInt(cursor.getColumnIndex("id")));
                info.setWebsiteName(cursor.getString(cursor.getColumnIndex("website_name")));
                info.setWebsiteUrl(cursor.getString(cursor.getColumnIndex("website_url")));
                results.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * 删除某个收藏信息
     */
    public void delete(int id) {
        String sql = "DELETE FROM bt_browser_star where id =" + id;
        // Unlike the other methods here, exceptions are not caught and reach the caller.
        db.getWritableDatabase().execSQL(sql);
    }


}
