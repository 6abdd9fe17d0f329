package com.syretix.android2.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syretix.android2.model.Log;

import java.util.ArrayList;

/**
 * Reads and writes the fixed "log" table.
 */
public class RelateToLog {

	private static final String COLUMN_ID = "id";
	private static final String COLUMN_LOG_CONTENT = "log_content";
	private static String[] ALL_COLUMNS = 
			{COLUMN_ID, COLUMN_LOG_CONTENT};
	
	/**
	 * Gets all the logs from Log table
	 * @return ArrayList of log records
	 */
	public ArrayList<Log> getAll(SQLiteDatabase db) {
		ArrayList<Log> ret = null;
		Cursor cursor = null;
		try {
			// No order is given, so rows come back in whatever order SQLite returns them.
			cursor = db.query("log", ALL_COLUMNS, null, null, null, null, null);
			int idId = cursor.getColumnIndex(COLUMN_ID);
			int idContent = cursor.getColumnIndex(COLUMN_LOG_CONTENT);
			
			ret = new ArrayList<Log>();
			
			while (cursor.moveToNext()) {
				Log log = new Log();
				log.setId(cursor.getInt(idId));
				log.setContent(cursor.getString(idContent));
				
				ret.add(log);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			if (cursor != null) cursor.close();
		}
		
		
		
		// Null if the query throws.
		return ret;
	}
	
	public void insert(SQLiteDatabase db, Log log) {
		try {
			ContentValues values = new ContentValues();
			// The id is left out, so the table supplies it.
			values.put(COLUMN_LOG_CONTENT, log.getContent());
			db.insertOrThrow("log", null, values);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes all records in the LogTable
	 * @param db
	 * @return true if delete succeed, else false
	 */
	public boolean truncate(SQLiteDatabase db) {
		int ret = -1;
		try {
			ret = db.delete("log", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// True whenever no exception occurs, including when the table was already empty.
		return ret > -1 ? true : false;
	}
	
	/**
	 * Deletes a single log by it's primary key
	 * @param db
	 * @param id
	 * @return true if delete succeed, else false
	 */
	public boolean delete(SQLiteDatabase db, int id) {
		int ret = -1;
		try {
			ret = db.delete("log", COLUMN_ID + " = ?", 
					new String[]{String.valueOf(id)});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret > -1 ? true : false;
	}
}
