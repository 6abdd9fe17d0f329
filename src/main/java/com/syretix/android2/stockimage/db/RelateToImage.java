/*
 * Copies image rows between Image objects and a table with imageid, name, count, thumb and image
 * columns. insertAll writes a whole list in one transaction, deleteAll removes every row, and
 * getAll reads every row back. The table name is passed in by the caller.
 */
package com.syretix.android2.stockimage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syretix.android2.stockimage.model.Image;

import java.util.ArrayList;

public class RelateToImage {
	
	public static final String COLUMN_IMAGEID = "imageid";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_COUNT = "count";
	public static final String COLUMN_THUMB = "thumb";
	public static final String COLUMN_IMAGE = "image";
	
    /**
     * Same contract as the category insert: false on a null or empty list or on an exception, and
     * an exception rolls back all rows written so far because setTransactionSuccessful is skipped.
     */
    public boolean insertAll(SQLiteDatabase db, String tableName, ArrayList<Image> list){
    	
    	if (list == null || list.size() == 0) {
			return false;
		}
		db.beginTransaction();
		ContentValues values = new ContentValues();
		try {
			for (Image image: list) {
				values.clear();
				values.put(COLUMN_IMAGEID, image.getImageId());
				values.put(COLUMN_NAME, image.getName());
				values.put(COLUMN_COUNT, image.getCount());
				values.put(COLUMN_THUMB, image.getThumb());
				values.put(COLUMN_IMAGE, image.getImage());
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
     * Returns null only when the query throws SQLException; otherwise it returns a list, which is
     * empty for an empty table.
     */
    public ArrayList<Image> getAll(SQLiteDatabase db, String tableName) {
		
		Cursor cur = null;
		ArrayList<Image> ret = null;
		
		try {
			// There is no ORDER BY, so rows come in storage order. imageid is not a key in the
			// images table, so duplicate ids can be read; in StockImage's HashMap the row read
			// last wins.
			cur = db.query(tableName, null, null, null, null, null, null);
			
			final int imageid = cur.getColumnIndex(COLUMN_IMAGEID);
			final int name = cur.getColumnIndex(COLUMN_NAME);
			final int count = cur.getColumnIndex(COLUMN_COUNT);
			final int thumb = cur.getColumnIndex(COLUMN_THUMB);
			final int image = cur.getColumnIndex(COLUMN_IMAGE);
			
			
			ret = new ArrayList<Image>();
			while (cur.moveToNext()) {
				Image item = new Image();
				item.setImageId(cur.getString(imageid));
				item.setName(cur.getString(name));
				// count is the number of variants that StockImage cycles through when it fills the
				// "{0}" placeholder in thumb and image.
				item.setCount(cur.getInt(count));
				item.setThumb(cur.getString(thumb));
				item.setImage(cur.getString(image));
				ret.add(item);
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
