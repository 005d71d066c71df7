/*
 * Manages three tables through the MyDataBaseOpenHelper singleton: bt_collect for saved paths,
 * bt_ftp_url for named FTP addresses and play_history for playback positions. Each writer first
 * looks for an existing row with a read query, then inserts or updates through the writable
 * database, and returns a status code whose meaning differs per method. Lookups take the first
 * matching row and close the cursor in finally. Every argument bound into SQL passes through
 * String.valueOf, so a null becomes the literal text null.
 */
package com.vallanex.networkdisk.db;

import android.database.Cursor;

import com.vallanex.networkdisk.db.base.MyDataBaseOpenHelper;
import com.vallanex.networkdisk.model.BtCollect;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏、FTP地址与播放记录的数据库操作
 */

public class DBCollectHelper {

    /**
     * Static, but assigned in the private constructor, which runs once when dbHelper is
     * initialised at class load.
     */
    private static MyDataBaseOpenHelper db;
    private static DBCollectHelper dbHelper = new DBCollectHelper();

    private DBCollectHelper() {
        db = MyDataBaseOpenHelper.getInstance();
    }

    public static DBCollectHelper getInstance() {
        return dbHelper;
    }

    /**
     * 查询收藏列表
     */
    public List<BtCollect> selectCollect() {
        List<BtCollect> result = new ArrayList<BtCollect>();
        Cursor cursor = null;
        try {
            // Rows come back in query order; on an error the list holds the rows read before the
            // failure, and it is never null.
            cursor = db.getReadableDatabase().rawQuery("select * from bt_collect", null);
            while (cursor.moveToNext()) {
                BtCollect bt_collect = new BtCollect();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                bt_collect.setId(id);
                bt_collect.setPath(path);
                bt_collect.setTime(time);
                bt_collect.setRemark(remark);
                result.add(bt_collect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 插入/存在更新数据
     */
    public int insertOrUpdate(BtCollect btCollect) {
        // Because of String.valueOf, a BtCollect without a remark or time stores the text null,
        // and a null path is looked up as null too.
        String path = String.valueOf(btCollect.getPath());
        String remark = String.valueOf(btCollect.getRemark());
        String time = String.valueOf(btCollect.getTime());
        String queryCommand = "select id from bt_collect where path = ?";
        String command = "insert into bt_collect (path,remark,time)values(?,?,?)";
        // The WHERE path and the new path are the same value, so an update only changes time and
        // remark; path acts as the key.
        String updateCommand = "update bt_collect set path =?,time = ?,remark = ? where path = ?";
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(queryCommand, new String[]{path});
            // Saving the same path twice returns 0 and then 1, and after the second call the table
            // still holds one row, now with the newer time and remark.
            if (cursor.moveToNext()) {
                db.getWritableDatabase().execSQL(updateCommand, new Object[]{path, time, remark, path});
                //-1:失败 0：成功插入  1：成功更新
                return 1;
            }
            db.getWritableDatabase().execSQL(command, new Object[]{path, remark, time});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * True when bt_collect has any row with this path; a query error counts as false.
     */
    public boolean isStar(String path) {
        String queryCommand = "select id from bt_collect where path = ?";
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(queryCommand, new String[]{String.valueOf(path)});
            if (cursor.moveToNext()) {
                return true;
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
     * 通过 path 删除一条数据
     */
    public int deleteByPath(String path) {
        // Deleting a path that is not stored still returns 1; only an exception gives 0, and that
        // exception is not logged.
        String sql = "delete from bt_collect where path = ?";
        try {
            db.getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(path)});
        } catch (Exception e) {
            return 0;
        }
        return 1;
    }

    //插入一条数据
    public int insertFtpUrl(String ftpUrl, String remark) {
        // Duplicates are checked by url only, so two urls may share a name, and queryUrl then
        // returns whichever row the cursor yields first.
        String queryCommand = "select id from bt_ftp_url where url = ?";
        String command = "insert into bt_ftp_url (url,name)values(?,?)";
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(queryCommand, new String[]{String.valueOf(ftpUrl)});
            if (cursor.moveToNext()) {
                //0：插入或失败  1：已存在
                return 1;
            }
            // The remark argument lands in the name column, which is the column queryUrl searches
            // by.
            db.getWritableDatabase().execSQL(command, new Object[]{String.valueOf(ftpUrl), String.valueOf(remark)});
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    //通过 name 查询 url
    public String queryUrl(String name) {
        String sql = "select url from bt_ftp_url where name = ?";
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(name)});
            // null means no matching name or a failed query.
            if (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    //插入一条播放数据
    public int insertPos(String videoPath, String videoIndex, String position) {
        // A row is keyed by the pair of video path and index, so different indexes under one path
        // keep separate positions.
        String queryCommand = "select position from play_history where videopath = ? and videoindex = ?";
        String command = "insert into play_history (videopath, videoindex, position)values(?,?,?)";
        String updateCommand = "update play_history set position =? where videopath = ? and videoindex = ?";
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(queryCommand, new String[]{String.valueOf(videoPath), String.valueOf(videoIndex)});
            // For example, insertPos("a.mp4","0","1500") inserts and returns 1, and a later call
            // with "3000" for the same pair overwrites the position and returns 2.
            if (cursor.moveToNext()) {
                db.getWritableDatabase().execSQL(updateCommand, new Object[]{String.valueOf(position), String.valueOf(videoPath), String.valueOf(videoIndex)});
                //0:失败 1：成功插入  2：成功更新
                return 2;
            }
            db.getWritableDatabase().execSQL(command, new Object[]{String.valueOf(videoPath), String.valueOf(videoIndex), String.valueOf(position)});
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 1;
    }

    //通过 path 和 index 查询播放位置
    public String queryPos(String videoPath, String videoIndex) {
        String sql = "select position from play_history where videopath = ? and videoindex = ?";
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(videoPath), String.valueOf(videoIndex)});
            if (cursor.moveToNext()) {
                // The position comes back as the stored text; null means nothing was saved for
                // this pair or the query failed.
                return cursor.getString(cursor.getColumnIndex("position"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
