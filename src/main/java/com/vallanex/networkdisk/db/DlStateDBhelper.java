/*
 * Tracks a per-task download_state number in bt_download_state, keyed by addtask_id. reloadData
 * rebuilds the table from the task list of DlTaskHelper with every state set to 0, changeTaskState
 * updates an existing row or inserts one, and getStateByTaskId reports true only for state 1.
 */
package com.vallanex.networkdisk.db;

import android.database.Cursor;

import com.vallanex.networkdisk.db.base.DBConnect;
import com.vallanex.networkdisk.model.AddTaskInfo;

import java.util.List;

public class DlStateDBhelper {
	private static DlStateDBhelper dbHelper = new DlStateDBhelper();
	private static DBConnect db;
	
	private DlStateDBhelper(){
		db = DBConnect.getInstance();
	}
	
	public static DlStateDBhelper getInstance(){
		return dbHelper;
	}
	
	public void reloadData(){
		try{
			List<AddTaskInfo> alltaskinfo = DlTaskHelper.getInstance().getAllDownloadInfo(1);
			// A null list leaves the table untouched, while an empty list clears it and inserts
			// nothing.
			if(alltaskinfo == null){
				return;
			}
			// Clearing first drops rows of tasks no longer in the list before each listed task
			// gets a row with state 0.
			String sql1 = "DELETE FROM bt_download_state";
			db.getWritableDatabase().execSQL(sql1);
			for(AddTaskInfo addtaskinfo:alltaskinfo){
				String sql = "insert into bt_download_state (addtask_id,download_state) values ("+addtaskinfo.getId()+", 0)";
				db.getWritableDatabase().execSQL(sql);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public boolean getStateByTaskId(int id){
		
		boolean ret = false;
		Cursor cursor = null;
		try{
			String sql = "select download_state from bt_download_state where addtask_id = "+id;
			cursor = db.getWritableDatabase().rawQuery(sql, null);
			// A missing row or any other state, such as 0 or 2, leaves ret false.
			if(cursor.moveToNext()){
				int state = cursor.getInt(cursor.getColumnIndex("download_state"));
				if(state == 1){
					ret = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return ret;
	}
	
	public void changeTaskState(int id, int state){
		Cursor cursor = null;
		try{
			String sql1 = "select * from bt_download_state where addtask_id = "+id;
			cursor = db.getReadableDatabase().rawQuery(sql1, null);
			// An existing row is updated in place; otherwise a new row is inserted, so this path
			// adds at most one row per task id.
			if(cursor.moveToNext()){
				String sql = "UPDATE bt_download_state SET download_state = "+state+" WHERE addtask_id = "+id;
				db.getWritableDatabase().execSQL(sql);
				return;
			}
			String sql = "insert into bt_download_state (addtask_id,download_state) values ("+id+", "+state+")";
			db.getWritableDatabase().execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	public void delelteByAddTaskId(int id){
		String sql = "DELETE FROM bt_download_state where addtask_id = "+id;
		db.getWritableDatabase().execSQL(sql);
	}
}
