package com.syretix.android2.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syretix.android2.model.SearchHistoryInfo;
import com.syretix.android2.utils.AppUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Manages actions on query history table in SQLite database
 * this table saves searching keywords of users
 * 
 */
public class RelateToSearchHistory {
	
	/**
	 * The format is month.day.year without zero padding.
	 */
	public static final String DATE_FORMAT_SEARCH_HISTORY = "M.d.yyyy";
	private static final int MAX_HISTORY = 30;
	
	/**
	 * get search keywords history and saves into HashMap cache
	 * @param db
	 * @param mSearchHistoryMap
	 */
	public void loadSearchHistoryToCache(SQLiteDatabase db,Map<Integer,SearchHistoryInfo> mSearchHistoryMap){
		Cursor cursor = null;
		try {
			// Rows are loaded in ascending id order, which insertSearchHistoryData relies on to
			// find the oldest entry.
			cursor = db.query("search_history", new String[] { "id", "category", "location", "insert_date" },
							null, null, null, null,
							"id");
			
			while (cursor.moveToNext()) {
				SearchHistoryInfo info = new SearchHistoryInfo();
				// Index 0 is "id" because it comes first in the projection.
				info.setIdx(cursor.getInt(0));
				info.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				info.setLocation(cursor.getString(cursor.getColumnIndex("location")));
				info.setDate(cursor.getString(cursor.getColumnIndex("insert_date")));
				
				mSearchHistoryMap.put(cursor.getInt(0), info);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * insert one search keyword to database,only keep latest 30 keywords
	 * @param db
	 * @param key
	 * @param location
	 * @param mSearchHistoryMap
	 */
	public void insertSearchHistoryData(SQLiteDatabase db,String key,String location,Map<Integer,SearchHistoryInfo> mSearchHistoryMap){
		// key and location must be non-null. Trimming makes searches that differ only in outer
		// whitespace count as duplicates.
		String strKey = key.trim();
		String strLocation = location.trim();
		SearchHistoryInfo info = new SearchHistoryInfo();
		info.setCategory(strKey);
		info.setLocation(strLocation);
		info.setDate(AppUtils.convertDateToString(new Date(), DATE_FORMAT_SEARCH_HISTORY));
		
		// delete same history
		Iterator<Map.Entry<Integer, SearchHistoryInfo>> iter = mSearchHistoryMap
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, SearchHistoryInfo> entry = iter.next();
			Integer key1 = entry.getKey();
			SearchHistoryInfo value = entry.getValue();
			// The match is exact and case-sensitive on both fields.
			if (value.getCategory().equals(strKey) &&
					value.getLocation().equals(strLocation)) {
				db.delete("search_history",
						"id = ?",
						new String[] { String.valueOf(key1) });
				mSearchHistoryMap.remove(key1);
				// Leaving right after map.remove avoids a ConcurrentModificationException on the
				// next iter.next().
				break;
			}
		}
		
		// delete old values
		if (mSearchHistoryMap.size() >= MAX_HISTORY) {
			
			// This assumes the map iterates keys in ascending order, so the first key is the
			// oldest row.
			Integer keySmallest = mSearchHistoryMap.entrySet().iterator()
					.next().getKey();
			deleteSearchHistory(db, mSearchHistoryMap, keySmallest);
		}

		// insert
		ContentValues values = new ContentValues();
		values.put("category", strKey);
		values.put("location", strLocation);
		values.put("insert_date", info.getDate());
		// The row id becomes both the stored index and the cache key. An insert failure throws
		// here before the cache is updated.
		int index = (int) db.insertOrThrow("search_history",
				null, values);
		info.setIdx(index);
		mSearchHistoryMap.put(index, info);

	}
	
	/**
	 * delete all keywords
	 * @param db
	 */
	public void clearSearchHistoryData(SQLiteDatabase db){
		// Only the table is emptied, and any cache map keeps its entries.
		db.delete("search_history", null, null);

	}

	/**
	 * delete one keyword
	 * @param db
	 * @param mSearchHistoryMap
	 * @param idx
	 */
	public void deleteSearchHistoryData(SQLiteDatabase db,Map<Integer,SearchHistoryInfo> mSearchHistoryMap,int idx){
		// idx must be a key present in the map, otherwise info is null.
		SearchHistoryInfo info = mSearchHistoryMap.get(idx);
		// delete by the stored row id
		deleteSearchHistory(db, mSearchHistoryMap, info.getIdx());
	}
	
	private void deleteSearchHistory(SQLiteDatabase db,Map<Integer,SearchHistoryInfo> mSearchHistoryMap,int key){
		mSearchHistoryMap.remove(key);
		db.delete("search_history",
				"id = ?",
				new String[] { String.valueOf(key) });
	}
}
