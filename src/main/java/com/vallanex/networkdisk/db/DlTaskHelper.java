/*
 * Reads and writes bt_download_task rows as AddTaskInfo objects. One eagerly created instance
 * holds the shared DBConnect, and every read goes through query, which maps all columns of each
 * row into a new object. Callers must treat a null list the same as an empty one, as getById and
 * getUnfinishedByUrl do.
 */
package com.vallanex.networkdisk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.vallanex.networkdisk.db.base.DBConnect;
import com.vallanex.networkdisk.model.AddTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务表 bt_download_task（建表在 MyDataBaseOpenHelper）；bt_download_state / bt_download_complete 的 addtask_id 指向这里的 id。
 */
public class DlTaskHelper {
	/**
	 * Created when the class loads, so DBConnect is created at that point, from
	 * ApplicationData.globalContext.
	 */
	private static DlTaskHelper dbHelper = new DlTaskHelper();
	private static DBConnect db;

	private DlTaskHelper(){
		db = DBConnect.getInstance();
	}

	public static DlTaskHelper getInstance(){
		return dbHelper;
	}

	/** 插入任务，并把新 id 写回 info。 */
	public synchronized void insert(AddTaskInfo info){
		ContentValues cv = new ContentValues();
		cv.put("file_url", info.getUrl());
		cv.put("file_name", info.getFileName());
		cv.put("file_path", info.getFilePath());
		cv.put("file_size", info.getFileSize());
		cv.put("down_size", info.getDownSize());
		cv.put("task_id", info.getTaskId());
		cv.put("task_type", info.getTaskType());
		cv.put("task_status", info.getStatus());
		cv.put("create_time", info.getCreateTime());
		info.setId((int) db.getWritableDatabase().insert("bt_download_task", null, cv));
	}

	public void update(AddTaskInfo info){
		// file_url, task_type and create_time keep their inserted values. The row is found by
		// info's id, so info must come from insert or a query.
		String sql = "update bt_download_task set file_name = ?, file_path = ?, file_size = ?, down_size = ?,"
				+ " task_id = ?, task_status = ? where id = ?";
		db.getWritableDatabase().execSQL(sql, new Object[]{info.getFileName(), info.getFilePath(),
				info.getFileSize(), info.getDownSize(), info.getTaskId(), info.getStatus(), info.getId()});
	}

	public void updateTaskIdToZero(AddTaskInfo info){
		// Only task_id changes; the status and sizes stay as they are.
		db.getWritableDatabase().execSQL("update bt_download_task set task_id = 0 where id = ?",
				new Object[]{info.getId()});
	}

	public List<AddTaskInfo> getAllDownloadData(){
		return query("select * from bt_download_task order by id", null);
	}

	/** status 1 未完成, 2 已完成 */
	public List<AddTaskInfo> getAllDownloadInfo(int status){
		// The status is bound as a string, as rawQuery requires; 1 returns unfinished tasks and 2
		// finished ones.
		return query("select * from bt_download_task where task_status = ? order by id",
				new String[]{String.valueOf(status)});
	}

	public AddTaskInfo getById(int id){
		List<AddTaskInfo> list = query("select * from bt_download_task where id = ?", new String[]{String.valueOf(id)});
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** 同一链接未完成的任务（没有则为 null）。 */
	public AddTaskInfo getUnfinishedByUrl(String url){
		// If several unfinished rows share the URL, the first row the query returns is used.
		List<AddTaskInfo> list = query("select * from bt_download_task where file_url = ? and task_status = 1",
				new String[]{url});
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	private List<AddTaskInfo> query(String sql, String[] args){
		List<AddTaskInfo> result = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = db.getReadableDatabase().rawQuery(sql, args);
			// A null cursor gives null, not an empty list.
			if (cursor == null) {
				return null;
			}
			while (cursor.moveToNext()) {
				AddTaskInfo info = new AddTaskInfo();
				// Columns are looked up by name on each row, so their order in the table does not
				// matter.
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setUrl(cursor.getString(cursor.getColumnIndex("file_url")));
				info.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
				info.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
				info.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
				info.setDownSize(cursor.getLong(cursor.getColumnIndex("down_size")));
				info.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));
				info.setTaskType(cursor.getInt(cursor.getColumnIndex("task_type")));
				info.setStatus(cursor.getInt(cursor.getColumnIndex("task_status")));
				info.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
				result.add(info);
			}
		} catch (Exception e) {
			// On an error the rows read so far are returned; the cursor is closed in finally
			// either way.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}
}
