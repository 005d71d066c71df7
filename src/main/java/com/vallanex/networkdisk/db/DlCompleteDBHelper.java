/*
 * Keeps completed-download rows in bt_download_complete via raw SQL on the shared DBConnect.
 * insert skips files whose size text is "0 B" and rows that already match task id, name and size;
 * it is synchronized so two insert calls cannot both pass the check and write. isComplete reports
 * whether any row exists for a task id, and the three delete methods remove rows by row id or by
 * task id.
 */
package com.vallanex.networkdisk.db;

import android.database.Cursor;

import com.vallanex.networkdisk.db.base.DBConnect;
import com.vallanex.networkdisk.model.CompleteInfo;

import java.util.ArrayList;
import java.util.List;

public class DlCompleteDBHelper {
	private static DlCompleteDBHelper dbHelper = new DlCompleteDBHelper();
	private static DBConnect db;
	
	private DlCompleteDBHelper(){
		db = DBConnect.getInstance();
	}
	
	public static DlCompleteDBHelper getInstance(){
		return dbHelper;
	}
	
	public synchronized void insert(CompleteInfo info){
		// The size is compared as display text, so only the exact string "0 B" is skipped.
		if(info.getFileSize().equals("0 B")){
			return;
		}
		String sql = "insert into bt_download_complete (file_name,file_size,end_time,addtask_id) values "
				+ "(?,?,?,?)";
		String selectSql = "select id from bt_download_complete where addtask_id= ?"
				+" and file_name = ?"
				+" and file_size = ?";
		Cursor cursor = null;
		try{
			// All three select arguments are bound as strings, including the task id through
			// String.valueOf.
			cursor = db.getReadableDatabase().rawQuery(selectSql, new String[]{
					String.valueOf(info.getAddTaskId()),
					String.valueOf(info.getFileName()),
					String.valueOf(info.getFileSize())});
			// An existing match ends the call before the insert, so a repeated completion is not
			// stored twice; finally still closes the cursor.
			if(cursor.moveToNext()){
				return;
			}
			// Unlike the select, addtask_id is bound as the int object itself.
			db.getWritableDatabase().execSQL(sql, new Object[]{
					String.valueOf(info.getFileName()),
					String.valueOf(info.getFileSize()),
					String.valueOf(info.getEndTime()),
					info.getAddTaskId()});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * Matches the row id, while delete(int) below matches addtask_id, so the same number removes
	 * different rows depending on the overload.
	 */
	public void delete(CompleteInfo info){
		String sql = "DELETE FROM bt_download_complete where id =" + info.getId();
		db.getWritableDatabase().execSQL(sql);
	}
	
	public void delete(int id){
		String sql = "DELETE FROM bt_download_complete where addtask_id =" + id;
		db.getWritableDatabase().execSQL(sql);
	}
	
	public void deleteById(int id){
		String sql = "DELETE FROM bt_download_complete where id =" + id;
		db.getWritableDatabase().execSQL(sql);
	}
	
	public List<CompleteInfo> getAllData() {
		List<CompleteInfo> result = new ArrayList<>();
		Cursor cursor = null;
		try {
			// No ORDER BY, so the row order is not fixed by this query.
			String sql = "select * from bt_download_complete";
			cursor = db.getReadableDatabase().rawQuery(sql, null);
			if (cursor == null) {
				return null;
			}
			while (cursor.moveToNext()) {
				CompleteInfo info = new CompleteInfo();
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String file_name = cursor.getString(cursor.getColumnIndex("file_name"));
				String file_size = cursor.getString(cursor.getColumnIndex("file_size"));
				String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
				int addtask_id = cursor.getInt(cursor.getColumnIndex("addtask_id"));

				info.setId(id);
				info.setFileName(file_name);
				info.setFileSize(file_size);
				info.setEndTime(end_time);
				info.setAddTaskId(addtask_id);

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
	
	public boolean isComplete(int addtask_id){
		Cursor cursor = null;
		try{
			String sql = "select * from bt_download_complete where addtask_id =" + addtask_id;
			
			cursor = db.getReadableDatabase().rawQuery(sql, null);
			if(cursor == null){
				return false;
			}
			// true as soon as any row exists for the task; no row or an exception gives false.
			if(cursor.moveToNext()){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return false;
	}
}
