/*
 * Persists listing notifications in a table whose name the caller passes, one Noti per row, with
 * read state, provider and free flag stored as integers or the text "1"/"0". insert wraps a single
 * item in a list and delegates to insertAll, which writes the whole batch inside one transaction
 * so either every row is committed or none is. Reads, updates and deletes key on the listing id
 * without trimming, and getAll returns rows ordered by descending id. Errors are caught and
 * logged, falling back to null, zero, false or the New state.
 */
package com.syretix.android2.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syretix.android2.db.model.Noti;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

public class RelateToNotification {

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_BVID = "bvid";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_IS_READ = "isread";
	public static final String COLUMN_LISTING_ID = "listingid";
	public static final String COLUMN_LISTING_TYPE = "listing_type";
	public static final String COLUMN_PRODUCT_TYPE = "product_type";
	public static final String COLUMN_SPONSOR_FLAG = "sponsor_flag";
	public static final String COLUMN_REVIEW = "review";
	/**
	 * Holds "1" or "0"; getAll treats any non-empty value other than "0" as free.
	 */
	public static final String COLUMN_IS_FREE = "classification_id";
	
	public boolean insert(SQLiteDatabase db, String tableName, Noti item) {
		boolean isSuccess = false;
		// A null item returns false without opening a transaction.
		if(item == null) {
			return isSuccess;
		}
		ArrayList<Noti> _notiList = new ArrayList<Noti>();
		_notiList.add(item);
		return insertAll(db, tableName, _notiList);
	}
	
	
	public boolean insertAll(SQLiteDatabase db, String tableName, ArrayList<Noti> notiList) {
		
		boolean isSuccess = false;

		// A null or empty list returns false before any transaction is started.
		if (notiList == null || notiList.size() == 0) {
			return isSuccess;
		}
		
		// Started outside the try so the endTransaction call in finally always pairs with it,
		// whichever way the loop exits.
		db.beginTransaction();
		ContentValues values = new ContentValues();

		try {
			for (Noti noti : notiList) {

				// One ContentValues object is reused across rows; clearing it stops values from
				// the previous notification carrying over.
				values.clear();

				values.put(COLUMN_LISTING_ID, noti.getListingId());
				values.put(COLUMN_BVID, noti.getBvId());
				values.put(COLUMN_CONTENT, noti.getContent());
				// The state is stored as its int value and decoded again with Noti.State.valueOf
				// in getAll and getNotiState.
				values.put(COLUMN_IS_READ, noti.getState().value());
				values.put(COLUMN_LISTING_TYPE, noti.getListingType());
				values.put(COLUMN_PRODUCT_TYPE, noti.getProductType());
				values.put(COLUMN_SPONSOR_FLAG, ProviderUtil.provider2Int(noti.getProvider()));
				values.put(COLUMN_REVIEW, noti.getReview());
				values.put(COLUMN_IS_FREE, String.valueOf(noti.isFree() ? 1 : 0));
				
				// insert returns -1 on failure instead of throwing. A failed row returns false
				// before setTransactionSuccessful, so the batch is rolled back.
				if (db.insert(tableName, null, values) == -1) {
					return isSuccess;
				}
			}
			// Reached only after every row is inserted; an exception or the early return skips it,
			// so endTransaction rolls the batch back.
			db.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return isSuccess;
	}

	/**
	 * Removes every row; failures are only logged.
	 */
	public void deleteAll(SQLiteDatabase db, String tableName) {
		try {
			db.delete(tableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Noti> getAll(SQLiteDatabase db, String tableName) {

		ArrayList<Noti> notiList = null;
		Cursor cursor = null;

		try {
			// A null projection fetches all columns, so every index below is resolved from the
			// full row.
			cursor = db.query(tableName, null, null, null, null, null,
					COLUMN_ID + " desc");

			int idxListingId = cursor.getColumnIndex(COLUMN_LISTING_ID);
			int idxBvId = cursor.getColumnIndex(COLUMN_BVID);
			int idxContent = cursor.getColumnIndex(COLUMN_CONTENT);
			int idxState = cursor.getColumnIndex(COLUMN_IS_READ);
			int idxListingType = cursor.getColumnIndex(COLUMN_LISTING_TYPE);
			int idxProductType = cursor.getColumnIndex(COLUMN_PRODUCT_TYPE);
			int idxProvider = cursor.getColumnIndex(COLUMN_SPONSOR_FLAG);
			int idxReview = cursor.getColumnIndex(COLUMN_REVIEW);
			int idxIsFreeCategory = cursor.getColumnIndex(COLUMN_IS_FREE);

			notiList = new ArrayList<Noti>();

			while (cursor.moveToNext()) {

				Noti noti = new Noti();

				noti.setListingId(cursor.getString(idxListingId));
				noti.setBvId(cursor.getString(idxBvId));
				noti.setContent(cursor.getString(idxContent));
				noti.setState(Noti.State.valueOf(cursor.getInt(idxState)));
				noti.setListingType(cursor.getString(idxListingType));
				noti.setProductType(cursor.getString(idxProductType));
				noti.setProvider(ProviderUtil.int2Provider(cursor.getInt(idxProvider)));
				noti.setReview(cursor.getString(idxReview));
				
				// Same rule as for favorites: null or empty leaves the default, "0" gives false,
				// and any other value gives true.
				String isFreeCagory = cursor.getString(idxIsFreeCategory);
				if (!AppUtils.isEmpty(isFreeCagory)) {
					noti.setFree(!isFreeCagory.equals(String.valueOf(0)));
				}
				
				
				notiList.add(noti);
				
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return notiList;
	}

	public boolean isExist(SQLiteDatabase db, String tableName, String listingId) {
		boolean isExist = false;
		Cursor cursor = null;
		int nCount = 0;
		try {
			// The id is compared exactly and not trimmed; whole rows are fetched only so getCount
			// can count them.
			cursor  = db.query(tableName, null, COLUMN_LISTING_ID + " = ?",
					new String[]{listingId}, null, null, null);
			nCount = cursor.getCount();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		// True when at least one row has this listing id.
		isExist = (nCount > 0) ? true : false;
		return isExist;
	}
	
	/**
	 * Counts rows whose isread equals the int value of State.New, bound as a string argument.
	 */
	public int getUnReadCount(SQLiteDatabase db, String tableName) {
		int nCount = 0;
		Cursor cursor = null;
		try {
			cursor  = db.query(tableName, null, COLUMN_IS_READ + " = ?",
					new String[]{String.valueOf(Noti.State.New.value())}, null, null, null);
			nCount = cursor.getCount();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return nCount;
	}
	
	/**
	 * Counts every row by loading the whole table into a cursor.
	 */
	public int getCount(SQLiteDatabase db, String tableName) {
		int nCount = 0;
		Cursor cursor = null;
		try {
			cursor  = db.query(tableName, null, null,
					null, null, null, null);
			nCount = cursor.getCount();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return nCount;
	}
	
	/**
	 * No duplicate check is made on insert, so this sets the state on every row with the item's
	 * listing id.
	 */
	public void updateReadFlag(SQLiteDatabase db, String tableName, Noti item) {
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put(COLUMN_IS_READ, item.getState().value());
			db.update(tableName, values, COLUMN_LISTING_ID + " = ?", 
					new String[]{item.getListingId()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the item's review and its read state together on every row with its listing id.
	 */
	public void updateReview(SQLiteDatabase db, String tableName, Noti item) {
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put(COLUMN_REVIEW, item.getReview());
			values.put(COLUMN_IS_READ, item.getState().value());
			db.update(tableName, values, COLUMN_LISTING_ID + " = ?", 
					new String[]{item.getListingId()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when no row matches or the query fails; with several matches the first row
	 * returned is used, and there is no ORDER BY.
	 */
	public String getReview(SQLiteDatabase db, String tableName, String listingId) {
		String review = null;
		Cursor cursor = null;
		
		try {
			cursor = db.query(tableName, new String[] {COLUMN_REVIEW}, 
					COLUMN_LISTING_ID + " = ?", new String[] {listingId}, null, null, null);
			
			int idxReview = cursor.getColumnIndex(COLUMN_REVIEW);
			
			if (cursor.moveToFirst()) {
				review = cursor.getString(idxReview);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		
		return review;
	}
	
	/**
	 * Defaults to New, so a listing with no row, or a failed query, reads as unread.
	 */
	public Noti.State getNotiState(SQLiteDatabase db, String tableName, String listingId) {
		Noti.State state = Noti.State.New;
		Cursor cursor = null;
		
		try {
			cursor = db.query(tableName, new String[] {COLUMN_IS_READ}, 
					COLUMN_LISTING_ID + " = ?", new String[] {listingId}, null, null, null);
			
			int idxState = cursor.getColumnIndex(COLUMN_IS_READ);
			
			if (cursor.moveToFirst()) {
				state = Noti.State.valueOf(cursor.getInt(idxState));
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		
		return state;
	}
	
	/**
	 * Deletes every row with the item's listing id, not only one.
	 */
	public void delete(SQLiteDatabase db, String tableName, Noti item) {
		try {
			db.delete(tableName, COLUMN_LISTING_ID + " = ?",
					new String[] {item.getListingId()});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
