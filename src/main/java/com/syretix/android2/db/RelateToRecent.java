/*
 * Keeps a history of recently viewed listings in a SQLite table whose name the caller passes to
 * every call, so one instance can serve any table with these columns. insert and updateRecnetDate
 * write a listing's summary fields and stamp the row with the current time in milliseconds. getAll
 * reads rows back newest first as FavListing objects, and setMonthFresh prunes rows stamped 30 or
 * more days ago. The detail JSON column is written only by updateDetailJson and read by
 * getDetailJson, never by the two summary writers. Most methods catch SQLException and print it,
 * so callers get null, false or no effect instead of an exception.
 */
package com.syretix.android2.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syretix.android2.api.datamodel.Address;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.Review;
import com.syretix.android2.api.datamodel.image.Media;
import com.syretix.android2.api.datamodel.image.MediaList;
import com.syretix.android2.api.datamodel.image.Url;
import com.syretix.android2.db.model.FavListing;

import java.util.ArrayList;
import java.util.Date;

/**
 * Manage actions on recent viewed table of SQLite database
 * this table saves recently viewed listings
 * 
 */
public class RelateToRecent {
	
	private final static String COLUMN_ID = "id";
	private final static String COLUMN_LISTINGID = "recent_listing_id";
	private final static String COLUMN_NAME = "recent_name";
	/**
	 * Despite its name, this column holds the free flag as the text "1" or "0".
	 */
	private final static String COLUMN_IS_FREE = "recent_classification_id";
	private final static String COLUMN_LISTING_TYPE = "recent_listing_type";
	private final static String COLUMN_PRODUCT_TYPE = "recent_product_type";
	private final static String COLUMN_ADDRESS = "recent_address";
	private final static String COLUMN_CITY = "recent_city";
	private final static String COLUMN_STATE = "recent_state";
	private final static String COLUMN_ZIP = "recent_zip";
	private final static String COLUMN_ADDRESS_ID = "recent_address_id";
	private final static String COLUMN_CATEGORY_NAME = "recent_category";
	private final static String COLUMN_PHONE = "recent_phone";
	private final static String COLUMN_LOGOURL = "recent_logo_url";
	private final static String COLUMN_BVID = "recent_bvid";
	private final static String COLUMN_LAT = "recent_lat";
	private final static String COLUMN_LNG = "recent_lng";
	private final static String COLUMN_DATE = "recent_date";
	private final static String COLUMN_LOCATION_ID = "recent_locationId";
	private final static String COLUMN_GALLERY_URL = "recent_gallery_url";
	private final static String COLUMN_TOTAL_GALLERY = "recent_total_gallery";
	/** Sponsor flag in recent summary table */
	private final static String COLUMN_PROVIDER = "recent_sponsor_flag";
    /** Recent listing detail Json column */
    private final static String COLUMN_DETAIL_JSON = "recent_detail_json";
	
	/**
	 * getAll looks up each column by name, so the order of this projection does not matter, but
	 * every column it reads must be listed here.
	 */
	private String [] recentColumns = {COLUMN_ID, COLUMN_LISTINGID, COLUMN_NAME, COLUMN_LISTING_TYPE, COLUMN_ADDRESS, 
			COLUMN_CITY, COLUMN_STATE, COLUMN_ZIP, COLUMN_ADDRESS_ID, COLUMN_CATEGORY_NAME, COLUMN_PHONE, COLUMN_LOGOURL, 
			COLUMN_BVID, COLUMN_LAT, COLUMN_LNG, COLUMN_DATE, COLUMN_LOCATION_ID, COLUMN_GALLERY_URL, 
			COLUMN_TOTAL_GALLERY, COLUMN_IS_FREE, COLUMN_PRODUCT_TYPE, COLUMN_PROVIDER, COLUMN_DETAIL_JSON};
	
	/**
	 * get last viewed details
	 * @param db
	 * @param tableName
	 * @return
	 */
	public ArrayList<Listing> getAll(SQLiteDatabase db,String tableName){
		Cursor cursor =null;
		ArrayList<Listing> list =null;
		try {
			// Rows are sorted by the stored millisecond timestamp, so the most recently inserted
			// or refreshed listing comes first.
			cursor = db.query(tableName, recentColumns,null, null, null, null,COLUMN_DATE+" desc");
			int idxListingId = cursor.getColumnIndex(COLUMN_LISTINGID);
			int idxListingType = cursor.getColumnIndex(COLUMN_LISTING_TYPE);
			int idxProductType = cursor.getColumnIndex(COLUMN_PRODUCT_TYPE);
			int idxName = cursor.getColumnIndex(COLUMN_NAME);
			int idxAddress = cursor.getColumnIndex(COLUMN_ADDRESS);
			int idxCity = cursor.getColumnIndex(COLUMN_CITY);
			int idxState = cursor.getColumnIndex(COLUMN_STATE);
			int idxZip = cursor.getColumnIndex(COLUMN_ZIP);
			int idxCategoryName = cursor.getColumnIndex(COLUMN_CATEGORY_NAME);
			int idxPhone = cursor.getColumnIndex(COLUMN_PHONE);
			int idxImage = cursor.getColumnIndex(COLUMN_LOGOURL);
			int idxBVId = cursor.getColumnIndex(COLUMN_BVID);
			int idxLat = cursor.getColumnIndex(COLUMN_LAT);
			int idxLng = cursor.getColumnIndex(COLUMN_LNG);
			int idxLocationId = cursor.getColumnIndex(COLUMN_LOCATION_ID);
			int idxUrl = cursor.getColumnIndex(COLUMN_GALLERY_URL);
			int idxTotal = cursor.getColumnIndex(COLUMN_TOTAL_GALLERY);
			int idxlistingFlag = cursor.getColumnIndex(COLUMN_IS_FREE);
			int idxProvider = cursor.getColumnIndex(COLUMN_PROVIDER);
			int idxDetailJson = cursor.getColumnIndex(COLUMN_DETAIL_JSON);
			// The list is created only after the query and index lookups succeed, so if one of
			// them throws SQLException the method returns null rather than an empty list.
			list =  new ArrayList<Listing>();
			while(cursor.moveToNext()){
				FavListing item = new FavListing();
				item.setListingId(cursor.getString(idxListingId));
				item.setName(cursor.getString(idxName));
				item.setListingType(cursor.getString(idxListingType));
				item.setProductType(cursor.getString(idxProductType));

				// any value other than "0" marks the listing as free; a missing value is ignored
				try {
					boolean isAdvertiser = !cursor.getString(idxlistingFlag).equals(String.valueOf(0));
					item.setFree(isAdvertiser);
				} catch (Exception e) {
				}
				// The provider is stored as an int and mapped back through ProviderUtil, mirroring
				// provider2Int in insert.
				item.setProvider(ProviderUtil.int2Provider(cursor.getInt(idxProvider)));

                // This stays null until updateDetailJson has stored JSON for this listing.
                item.setDetailJson(cursor.getString(idxDetailJson));

				Address address = new Address();
				address.setAddress1(cursor.getString(idxAddress));
				address.setCity(cursor.getString(idxCity));
				address.setState(cursor.getString(idxState));
				address.setZip(cursor.getString(idxZip));
				address.setPhone(cursor.getString(idxPhone));
				// Coordinates are read back as floats, so they keep only float precision.
				address.setLat(cursor.getFloat(idxLat));
				address.setLon(cursor.getFloat(idxLng));
				item.setAddress(address);
				item.setFirstCategoryName(cursor.getString(idxCategoryName));
				item.setLogoUrl(cursor.getString(idxImage));
				Review re = new Review();
				re.setBVId(cursor.getString(idxBVId));
				item.setReview(re);
				item.setLocationId(cursor.getString(idxLocationId));
				
				// Only the first large image URL is stored, so one Media with one Url is rebuilt
				// while total keeps the full count; for example, a stored total of 12 yields total
				// 12 but a single media entry.
				MediaList mList = item.getMediaList();
				mList.setTotal(cursor.getInt(idxTotal));
				Media media = new Media();
				Url url = new Url();
				url.setContent(cursor.getString(idxUrl));
				media.addUrl(url);
				mList.addMedia(media);
				list.add(item);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(null !=cursor){
				cursor.close();
			}
		}
		// Reached only after a caught SQLException; list is null if the failure happened before it
		// was created, otherwise it holds the rows read so far.
		return list;
		
	}
	
	/**
	 * insert one details to recent viewed  database
	 * @param db
	 * @param tableName
	 * @param item
	 */
	public void insert(SQLiteDatabase db,String tableName,Listing item){
		try {
			ContentValues cv = new ContentValues();
			// The id is trimmed here and in every lookup so they match. A null item, id, address,
			// review or media list throws NullPointerException, which this method does not catch.
			cv.put(COLUMN_LISTINGID, item.getListingId().trim());
			cv.put(COLUMN_NAME, item.getName());
			// Stored as text so getAll can compare it with "0".
			cv.put(COLUMN_IS_FREE, String.valueOf(item.isFree() ? 1 : 0));
			cv.put(COLUMN_LISTING_TYPE, item.getListingType());
			cv.put(COLUMN_PRODUCT_TYPE, item.getProductType());
			cv.put(COLUMN_PROVIDER, ProviderUtil.provider2Int(item.getProvider()));
			cv.put(COLUMN_ADDRESS, item.getAddress().getAddress());
			cv.put(COLUMN_CITY, item.getAddress().getCity());
			cv.put(COLUMN_STATE, item.getAddress().getState());
			cv.put(COLUMN_ZIP, item.getAddress().getZip());
			cv.put(COLUMN_CATEGORY_NAME, item.getFirstCategoryName());
			cv.put(COLUMN_PHONE, item.getPhone());
			cv.put(COLUMN_LOGOURL, item.getLogoUrl());
			cv.put(COLUMN_BVID, item.getReview().getBVId());
			cv.put(COLUMN_LAT, item.getAddress().getLat());
			cv.put(COLUMN_LNG, item.getAddress().getLon());
			// The current time in milliseconds drives both the getAll ordering and the
			// setMonthFresh cutoff.
			cv.put(COLUMN_DATE, (new Date()).getTime());
			cv.put(COLUMN_LOCATION_ID, item.getLocationId());
			cv.put(COLUMN_GALLERY_URL, item.getMediaList().getFirstLargeImage());
			cv.put(COLUMN_TOTAL_GALLERY, item.getMediaList().getTotal());
			
			// Any SQLException from the insert, such as a constraint violation, is printed and
			// swallowed, so the caller cannot tell the row was not written.
			db.insertOrThrow(tableName, null, cv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * update an existing listing when it is viewed again.
	 * @param db
	 * @param tableName
	 * @param item
	 */
	public void updateRecnetDate(SQLiteDatabase db,String tableName,Listing item){
		try {
			ContentValues cv = new ContentValues();
			// Writes the same fields as insert except the listing id, which is the match key; the
			// detail JSON is left as it was, and the new date moves the row to the top of getAll.
			cv.put(COLUMN_NAME, item.getName());
			cv.put(COLUMN_IS_FREE, String.valueOf(item.isFree() ? 1 : 0));
			cv.put(COLUMN_LISTING_TYPE, item.getListingType());
			cv.put(COLUMN_PRODUCT_TYPE, item.getProductType());
			cv.put(COLUMN_PROVIDER, ProviderUtil.provider2Int(item.getProvider()));
			cv.put(COLUMN_ADDRESS, item.getAddress().getAddress());
			cv.put(COLUMN_CITY, item.getAddress().getCity());
			cv.put(COLUMN_STATE, item.getAddress().getState());
			cv.put(COLUMN_ZIP, item.getAddress().getZip());
			cv.put(COLUMN_CATEGORY_NAME, item.getFirstCategoryName());
			cv.put(COLUMN_PHONE, item.getPhone());
			cv.put(COLUMN_LOGOURL, item.getLogoUrl());
			cv.put(COLUMN_BVID, item.getReview().getBVId());
			cv.put(COLUMN_LAT, item.getAddress().getLat());
			cv.put(COLUMN_LNG, item.getAddress().getLon());
			cv.put(COLUMN_DATE, (new Date()).getTime());
			cv.put(COLUMN_LOCATION_ID, item.getLocationId());
			cv.put(COLUMN_GALLERY_URL, item.getMediaList().getFirstLargeImage());
			cv.put(COLUMN_TOTAL_GALLERY, item.getMediaList().getTotal());
			// The id is matched trimmed, as insert stores it, with no case folding. If no row matches,
			// nothing changes and no error is raised.
			db.update(tableName, cv, 
					COLUMN_LISTINGID+"=?",  new String []{item.getListingId().trim()});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * delete one viewed details
	 * @param db
	 * @param tableName
	 * @param listingid
	 * @return
	 */
	public boolean delete(SQLiteDatabase db,String tableName,String listingid){
		boolean retFlag =false;
		int ret =-1;
		try {
			// Unlike the other lookups, this match ignores case.
			ret = db.delete(tableName, 
					"UPPER("+COLUMN_LISTINGID+") = UPPER(?) ", new String[]{listingid.trim()});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// db.delete returns the number of deleted rows, which is zero or more, so the result is
		// true even when no row matched; it is false only when an exception was caught.
		retFlag = ret > -1? true : false;
		return retFlag;
	}
	
	/**
	 * judge if this detail exists in database
	 * @param db
	 * @param tableName
	 * @param listingid
	 * @return
	 */
	public boolean isExist(SQLiteDatabase db,String tableName,String listingid){
		boolean retFlag =false;
		int id =-1;
		Cursor c =null;
		try {
			// The table name is joined into the SQL text, while the listing id is passed as a
			// bound argument.
			c = db.rawQuery("Select "+ COLUMN_ID+
					" From "+tableName+ " Where "+COLUMN_LISTINGID+" = ? ", 
					new String [] {listingid.trim()});
			int idxId = c.getColumnIndex(COLUMN_ID);
			// If several rows share the id, the last one's id is kept; with no match id stays -1
			// and the method returns false.
			while(c.moveToNext()){
				id = c.getInt(idxId);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			if(null !=c){
				c.close();
			}
		}
		retFlag =  id > -1? true:false;
		return retFlag;
	}
	
	/**
	 * each time save one month's results
	 * if save before one month, delete them
	 * @param db
	 * @param tableName
	 */
	public void setMonthFresh(SQLiteDatabase db,String tableName){
		try {
			long nowTime = (new Date()).getTime();
			// 30 days is 2,592,000,000 ms, which is above the int maximum of 2,147,483,647, so the
			// long literal keeps the product from overflowing.
			long month = 30L *24 *3600 *1000;
			// Rows stamped at or before the cutoff are removed; for example, with now at
			// 5,000,000,000 the cutoff is 2,408,000,000.
			db.delete(tableName, COLUMN_DATE+" <= ?", new String []{String.valueOf(nowTime - month)});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * delete all item within this table
	 * @param db
	 * @param tableName
	 * @return
	 */
	public boolean clearAll(SQLiteDatabase db,String tableName) {
		boolean retFlag =false;
		try{
			// The table name is joined into the SQL text; a failing statement leaves the result
			// false and the exception is neither printed nor rethrown.
			String sql ="Delete from "+tableName;
			db.execSQL(sql);
			retFlag = true;
		}catch(SQLException e){
		}
		return retFlag;
	}

    /**
     * Updates detail json content
     * @param db database
     * @param tableName recent table
     * @param listingId related listing ID
     * @param jsonStr detail JSON
     * @return true if update ok, false otherwise
     */
    public boolean updateDetailJson(SQLiteDatabase db, String tableName, String listingId, String jsonStr) {
        boolean retFlag = false;
        try {

            ContentValues cv = new ContentValues();
            cv.put(COLUMN_DETAIL_JSON, jsonStr);
            // Returns true only if at least one row had the id; an unknown id updates nothing and
            // yields false.
            int updateCount = db.update(tableName, cv, COLUMN_LISTINGID+"=?",
                    new String [] {listingId.trim()});
            retFlag = updateCount > 0 ? true : false;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retFlag;
    }

    /**
     * Gets detail json content by listing ID
     * @param db database
     * @param tableName recent table
     * @param listingId related listing ID
     * @return Detail JSON string
     */
    public String getDetailJson(SQLiteDatabase db,String tableName,String listingId) {
        String retStr =null;
        Cursor cursor =null;
        try {
            cursor = db.query(tableName, new String [] {COLUMN_DETAIL_JSON},
                    COLUMN_LISTINGID+"=?", new String [] {listingId.trim()},
                    null, null, null);
            int idxDetailJson = cursor.getColumnIndex(COLUMN_DETAIL_JSON);
            // Only the first matching row is read; the result stays null when no row matches or
            // the column holds NULL.
            if (cursor.moveToFirst()) {
                retStr = cursor.getString(idxDetailJson);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        // Also null when the query threw SQLException.
        return retStr;
    }
}
