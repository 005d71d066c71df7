/*
 * Stores search history rows in bt_browser_record through the shared DBConnect, using raw SQL.
 * insert removes any earlier row with the same text, type and engine before adding a new one, so a
 * repeated search gets a fresh, higher id. getAllData reads rows by descending id and deletes
 * those past the kept count as it goes, so reading also trims the table. The helper is one eagerly
 * built instance whose constructor sets the static db.
 */
package com.vallanex.networkdisk.db;

import android.database.Cursor;

import com.vallanex.networkdisk.db.base.DBConnect;
import com.vallanex.networkdisk.model.SearchRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class DBSearchRecordHelper {
    private static DBSearchRecordHelper dbHelper = new DBSearchRecordHelper();
    /**
     * db has no initializer, so the value set by the constructor while dbHelper is statically
     * initialized is kept rather than reset to null.
     */
    private static DBConnect db;

    private DBSearchRecordHelper() {
        db = DBConnect.getInstance();
    }

    public static DBSearchRecordHelper getInstance() {
        return dbHelper;
    }

    public void insert(String record_str, String record_type, String record_engine) {
        String sql = "insert into bt_browser_record (record_str,record_type,record_engine) values (?,?,?)";
        String selectSql = "select id from bt_browser_record where record_str = ? and  record_type = ? and record_engine = ?";
        // String.valueOf turns a null argument into the text "null", so null fields are matched
        // and stored as that string, not as SQL NULL.
        String[] args = new String[]{String.valueOf(record_str), String.valueOf(record_type), String.valueOf(record_engine)};
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(selectSql, args);
            // drop older copies so the record moves to the top
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    // Each older row with the same three values is removed while the read cursor
                    // is still open, then one fresh row is written below.
                    delete(id);
                }
            }
            // The same args array serves as bind values for the insert, in the column order
            // record_str, record_type, record_engine.
            db.getWritableDatabase().execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public List<SearchRecordInfo> getAllData() {
        List<SearchRecordInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from bt_browser_record order by id desc";
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                SearchRecordInfo info = new SearchRecordInfo();

                int id = cursor.getInt(cursor.getColumnIndex("id"));
                // keep only the newest records, delete the rest
                if (result.size() > 30) {
                    delete(id);
                    continue;
                }
                String record_str = cursor.getString(cursor.getColumnIndex("record_str"));
                String record_type = cursor.getString(cursor.getColumnIndex("record_type"));
                String record_engine = cursor.getString(cursor.getColumnIndex("record_engine"));

                info.setId(id);
                info.setRecord_str(record_str);
                info.setRecord_type(record_type);
                info.setRecord_engine(record_engine);

                result.add(info);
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

    public void delete(int id) {
        String sql = "DELETE FROM bt_browser_record where id =" + id;
        db.getWritableDatabase().execSQL(sql);
    }

    /**
     * Clears the whole history table in one statement.
     */
    public void deleteAll() {
        String sql = "DELETE FROM bt_browser_record";
        db.getWritableDatabase().execSQL(sql);
    }
}
