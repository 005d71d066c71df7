/*
 * Records downloads in bt_download_record, using file_url as the duplicate key: insert returns
 * without writing when a row with that URL exists. getAllData maps each row into a RecordInfo,
 * delete removes one row by id and deleteAll clears the table.
 */
package com.vallanex.networkdisk.db;

import android.database.Cursor;

import com.vallanex.networkdisk.db.base.DBConnect;
import com.vallanex.networkdisk.model.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class DlRecordDBHelper {
	private static DlRecordDBHelper dbHelper = new DlRecordDBHelper();
	private static DBConnect db;
	
	private DlRecordDBHelper(){
		db = DBConnect.getInstance();
	}
	
	public static DlRecordDBHelper getInstance(){
		return dbHelper;
	}
	
	public void insert(RecordInfo info){
		String sql = "insert into bt_download_record (file_name,file_url,file_size,end_time) values "
				+ "(?,?,?,?)";
		String selectSql = "select id from bt_download_record where file_url = ?";
		Cursor cursor = null;
		try{
			// String.valueOf turns a null URL into the text "null", so records without a URL count
			// as duplicates of each other.
			cursor = db.getReadableDatabase().rawQuery(selectSql, new String[]{String.valueOf(info.getFileUrl())});
			// The first match ends insert; finally still closes the cursor.
			if(cursor.moveToNext()){
				return;
			}
			// All four values are bound as strings, in the column order of the insert statement.
			db.getWritableDatabase().execSQL(sql, new Object[]{
					String.valueOf(info.getFileName()),
					String.valueOf(info.getFileUrl()),
					String.valueOf(info.getFileSize()),
					String.valueOf(info.getEndTime())});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	public void delete(RecordInfo info){
		String sql = "DELETE FROM bt_download_record where id =" + info.getId();
		db.getWritableDatabase().execSQL(sql);
	}
	
	public void deleteAll(){
		String sql = "DELETE FROM bt_download_record";
		db.getWritableDatabase().execSQL(sql);
	}
	
	public List<RecordInfo> getAllData() {
		List<RecordInfo> result = new ArrayList<>();
		Cursor cursor = null;
		try {
			// No ORDER BY, so the row order is not fixed by this query.
			String sql = "select * from bt_download_record";
			cursor = db.getReadableDatabase().rawQuery(sql, null);
			if (cursor == null) {
				return null;
			}
			while (cursor.moveToNext()) {
				RecordInfo info = new RecordInfo();
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String file_name = cursor.getString(cursor.getColumnIndex("file_name"));
				String file_size = cursor.getString(cursor.getColumnIndex("file_size"));
				String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
				String file_url = cursor.getString(cursor.getColumnIndex("file_url"));

				info.setId(id);
				info.setFileName(file_name);
				info.setFileSize(file_size);
				info.setEndTime(end_time);
				info.setFileUrl(file_url);

				result.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}
}
