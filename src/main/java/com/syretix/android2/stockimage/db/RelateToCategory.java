/*
 * Copies category rows between Category objects and a table with id, name and image columns. The
 * table name is a parameter, so the same code serves the mobile category table and the category
 * table. insertAll writes a list in one transaction, deleteAll empties the table, and getAll reads
 * every row back.
 */
package com.syretix.android2.stockimage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syretix.android2.stockimage.model.Category;

import java.util.ArrayList;

public class RelateToCategory {

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_IMAGEID = "image";
	
	/**
	 * Returns false for a null or empty list, or when an exception ends the loop. In that case
	 * setTransactionSuccessful is never reached, so endTransaction rolls back every insert. One
	 * ContentValues is reused and cleared for each row. A row that conflicts with the id primary
	 * key makes db.insert return -1 without throwing, so the result is still true.
	 */
	public boolean insertAll(SQLiteDatabase db, String tableName,  ArrayList<Category> list){

		if (list == null || list.size() == 0) {
			return false;
		}
		db.beginTransaction();
		ContentValues values = new ContentValues();
		try {
			for (Category category : list) {
				values.clear();
				values.put(COLUMN_ID, category.getId());
				values.put(COLUMN_NAME, category.getName());
				values.put(COLUMN_IMAGEID, category.getImageId());
				db.insert(tableName, null, values);
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return false;
	}
	
	public void deleteAll(SQLiteDatabase db, String tableName) {
		db.delete(tableName, null, null);
	}

	/**
	 * Returns rows with the highest id first. It returns null only if the query throws
	 * SQLException; an empty table gives an empty list.
	 */
	public ArrayList<Category> getAll(SQLiteDatabase db, String tableName) {
		Cursor cur = null;
		ArrayList<Category> ret = null;
		
		try {
			cur = db.query(tableName, null, null, null, null, null, COLUMN_ID + " desc");
			final int tid = cur.getColumnIndex(COLUMN_ID);
			final int tname = cur.getColumnIndex(COLUMN_NAME);
			final int imageid = cur.getColumnIndex(COLUMN_IMAGEID);
			
			ret = new ArrayList<Category>();
			while (cur.moveToNext()) {
				Category category = new Category();
				category.setId(cur.getInt(tid));
				category.setName(cur.getString(tname));
				category.setImageId(cur.getString(imageid));
				
				
				ret.add(category);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}
		return ret;
	}

}
