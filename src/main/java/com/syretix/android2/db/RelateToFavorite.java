/*
 * Stores and reads favorite listings in a table whose name the caller passes, flattening each
 * Listing into one row: name, types, address, scaled coordinates, review id, provider, one gallery
 * image and a free flag. insert deletes any existing row for the same trimmed listing id before
 * writing, so re-saving a favorite replaces its row. getAll rebuilds FavListing objects ordered by
 * descending id. The detail_json column is never written by insert and is filled only through
 * updateDetailJson. Every method catches SQLException and falls back to null, false or a skipped
 * write instead of throwing.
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
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

public class RelateToFavorite {
	
	/**
	 * Scale factor between degree coordinates and the integer lat_e6/lon_e6 columns: a latitude of
	 * 37.5 is stored as 37500000 and read back as 37500000 / 1000000 = 37.5.
	 */
	private static final int E6 = 1000000;
	
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_LISTINGID = "listing_id";
	private static final String COLUMN_LISTING_TYPE = "listing_type";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_ADDRESS = "address";
	private static final String COLUMN_CITY = "city";
	private static final String COLUMN_STATE = "state";
	private static final String COLUMN_ZIP = "zipcode";
	private static final String COLUMN_ADDRESS_ID = "address_id";
	private static final String COLUMN_CATEGORY_NAME = "category_name";
	private static final String COLUMN_PHONE = "phone";
	private static final String COLUMN_LOGO = "logo";
	private static final String COLUMN_BVID = "bvid";
	private static final String COLUMN_LAT = "lat_e6";
	private static final String COLUMN_LNG = "lon_e6";
	private static final String COLUMN_LOCATION_ID = "locationid";
	private static final String COLUMN_GALLERY_URL = "gallery_url";
	private static final String COLUMN_TOTAL_GALLERY = "total_gallery";
	/**
	 * This column holds the text "1" or "0" written by insert; getAll treats any non-empty value
	 * other than "0" as free.
	 */
	private static final String COLUMN_IS_FREE = "category_classification_ids";
	private static final String COLUMN_PRODUCT_TYPE = "product_type";
	private static final String COLUMN_PROVIDER = "sponsor_flag";
	private static final String COLUMN_DETAIL_JSON = "detail_json";
	/**
	 * Projection used by getAll, so every column read there must be listed here or getColumnIndex
	 * returns -1.
	 */
	private String[] favoriteColumns = {COLUMN_ID, COLUMN_LISTINGID, 
					   COLUMN_LISTING_TYPE, COLUMN_NAME, COLUMN_ADDRESS, COLUMN_CITY, COLUMN_STATE, 
					   COLUMN_ZIP, COLUMN_ADDRESS_ID, COLUMN_CATEGORY_NAME, COLUMN_PHONE,
					   COLUMN_LOGO, COLUMN_BVID, COLUMN_LAT, COLUMN_LNG,
					   COLUMN_LOCATION_ID, COLUMN_GALLERY_URL, COLUMN_TOTAL_GALLERY,
					   COLUMN_IS_FREE, COLUMN_PRODUCT_TYPE, COLUMN_PROVIDER, COLUMN_DETAIL_JSON};
	
	
	/**
	 * Retrieves all favorite listings
	 * @param db
	 * @param tableName
	 * @return ArrayList of favorite listings
	 */
	public ArrayList<Listing> getAll(SQLiteDatabase db, String tableName) {
		Cursor cur = null;
		// Stays null if the query throws, so callers get null on failure but an empty list for an
		// empty table.
		ArrayList<Listing> generic = null; 
		try {
			cur = db.query(tableName, favoriteColumns, null, null ,null ,null, COLUMN_ID + " desc");
			
			// Indexes are resolved once from the cursor before the loop and reused for every row.
			int idListingId = cur.getColumnIndex(COLUMN_LISTINGID);
			int idListingType = cur.getColumnIndex(COLUMN_LISTING_TYPE);
			int idProductType = cur.getColumnIndex(COLUMN_PRODUCT_TYPE);
			int idName = cur.getColumnIndex(COLUMN_NAME);
			int idAddress = cur.getColumnIndex(COLUMN_ADDRESS);
			int idCity = cur.getColumnIndex(COLUMN_CITY);
			int idState = cur.getColumnIndex(COLUMN_STATE);
			int idZip = cur.getColumnIndex(COLUMN_ZIP);
			int idCategory = cur.getColumnIndex(COLUMN_CATEGORY_NAME);
			int idPhone = cur.getColumnIndex(COLUMN_PHONE);
			int idIsFreeCategory = cur.getColumnIndex(COLUMN_IS_FREE);
			int idLogo = cur.getColumnIndex(COLUMN_LOGO);
			int idBVId = cur.getColumnIndex(COLUMN_BVID);
			int idLat = cur.getColumnIndex(COLUMN_LAT);
			int idLng = cur.getColumnIndex(COLUMN_LNG);
			int idLocationId = cur.getColumnIndex(COLUMN_LOCATION_ID);
			int idGalleryUrl = cur.getColumnIndex(COLUMN_GALLERY_URL);
			int idGalleryTotal = cur.getColumnIndex(COLUMN_TOTAL_GALLERY);
			int idProvider = cur.getColumnIndex(COLUMN_PROVIDER);
			int idDetailJson = cur.getColumnIndex(COLUMN_DETAIL_JSON);
			
			generic = new ArrayList<Listing>();
			
			while (cur.moveToNext()) {
				FavListing fav = new FavListing();
				fav.setListingId(cur.getString(idListingId));
				fav.setName(cur.getString(idName));
				fav.setListingType(cur.getString(idListingType));
				fav.setProductType(cur.getString(idProductType));
				
				// A null or empty value leaves the FavListing's free flag at its default; "0"
				// gives false, and "1" or anything else gives true.
				String isFreeCagory = cur.getString(idIsFreeCategory);
				if (!AppUtils.isEmpty(isFreeCagory)) {
					fav.setFree(!isFreeCagory.equals(String.valueOf(0)));
				}
				// The provider is stored as an int and mapped back with int2Provider, the reverse
				// of provider2Int used in insert.
				fav.setProvider(ProviderUtil.int2Provider(cur.getInt(idProvider)));
				fav.setDetailJson(cur.getString(idDetailJson));
				
				Address addr = new Address();
				addr.setAddress1(cur.getString(idAddress));
				addr.setCity(cur.getString(idCity));
				addr.setState(cur.getString(idState));
				addr.setZip(cur.getString(idZip));
				addr.setPhone(cur.getString(idPhone));
				// Undoes the E6 scaling from insert, so 37123456 becomes roughly 37.123456.
				addr.setLat(cur.getFloat(idLat) / E6);
				addr.setLon(cur.getFloat(idLng) / E6);
				fav.setAddress(addr);
				
				fav.setFirstCategoryName(cur.getString(idCategory));
				
				fav.setLogoUrl(cur.getString(idLogo));
				
				Review rv = new Review();
				rv.setBVId(cur.getString(idBVId));
				
				fav.setReview(rv);
				fav.setLocationId(cur.getString(idLocationId));
				
				// Only the first large image URL and the gallery total are saved, so the rebuilt
				// MediaList reports the stored total but holds a single Media with that one URL.
				MediaList mls = fav.getMediaList();
				mls.setTotal(cur.getInt(idGalleryTotal));
				
				Media mio = new Media();
				Url url = new Url();
				url.setContent(cur.getString(idGalleryUrl));
				mio.addUrl(url);
				mls.addMedia(mio);
				
				generic.add(fav);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch(Exception exe) {
			exe.printStackTrace();
		} finally{
			if (cur != null) cur.close();
		}
		
		return generic;
	}
	
	/**
	 * Inserts a listing to the favorites table
	 * @param db
	 * @param tableName
	 * @param item
	 */
	public void insert(SQLiteDatabase db, String tableName, Listing item) {
		try {
			
			// Removes any earlier row for this listing, matched case-insensitively on the trimmed
			// id, so a listing is kept at most once.
			delete(db, tableName, item.getListingId());
			
			ContentValues values = new ContentValues();
			// The id is stored trimmed, matching the trimmed argument used by delete, isExist and
			// updateDetailJson; a null id is not handled here.
			values.put(COLUMN_LISTINGID, item.getListingId().trim());
			values.put(COLUMN_NAME, item.getName());
			// Stored as text so getAll can compare it against "0".
			values.put(COLUMN_IS_FREE, String.valueOf(item.isFree() ? 1 : 0));
			values.put(COLUMN_LISTING_TYPE, item.getListingType());
			values.put(COLUMN_PRODUCT_TYPE, item.getProductType());
			values.put(COLUMN_PROVIDER, ProviderUtil.provider2Int(item.getProvider()));
			values.put(COLUMN_ADDRESS, item.getAddress().getAddress());
			values.put(COLUMN_CITY, item.getAddress().getCity());
			values.put(COLUMN_STATE, item.getAddress().getState());
			values.put(COLUMN_ZIP, item.getAddress().getZip());
			values.put(COLUMN_CATEGORY_NAME, item.getFirstCategoryName());
			values.put(COLUMN_PHONE, item.getPhone());
			values.put(COLUMN_LOGO, item.getLogoUrl());
			values.put(COLUMN_BVID, item.getReview().getBVId());
			// The (int) cast truncates toward zero: 37.1234567 * 1000000 = 37123456.7 is stored as
			// 37123456.
			values.put(COLUMN_LAT, (int)(item.getAddress().getLat() * E6));
			values.put(COLUMN_LNG, (int)(item.getAddress().getLon() * E6));
			values.put(COLUMN_LOCATION_ID, item.getLocationId());
			// Only the first large image is kept; getAll rebuilds the gallery from this single URL
			// and the total.
			values.put(COLUMN_GALLERY_URL, item.getMediaList().getFirstLargeImage());
			values.put(COLUMN_TOTAL_GALLERY, item.getMediaList().getTotal());
			
			db.insertOrThrow(tableName, null, values);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes a favorite listing by it's listingID
	 * @param db
	 * @param tableName
	 * @param listingId
	 * @return true if delete succeed, else false
	 */
	public boolean delete(SQLiteDatabase db, String tableName, String listingId) {
		// -1 marks failure; db.delete returns the number of rows removed, so the result is true
		// even when no row matched and false only when an exception is thrown.
		int ret = -1;
		
		try {
			// UPPER on both sides makes the match case-insensitive, so "ab12" also removes a row
			// stored as "AB12".
			ret = db.delete(tableName, "UPPER(" + COLUMN_LISTINGID + ")"
						+ " = UPPER(?) ", new String[] { listingId.trim() });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret > -1 ? true : false;
	}
	
	/**
	 * Checks if a listing exists in the favorites table
	 * @param db
	 * @param tableName
	 * @param listingId
	 * @return true if the listing exists, else false
	 */
	public boolean isExist(SQLiteDatabase db, String tableName, String listingId) {
		// Stays -1 unless a row is found; if several rows match, the loop leaves the last id.
		int ret = -1;
		Cursor cursor = null;
		try {
			// Unlike delete, this comparison is case-sensitive, and only the listing id is bound
			// as a parameter while the table name is concatenated.
			cursor = db.rawQuery("Select " + COLUMN_ID + " From " + tableName  +" Where listing_id = ? "	, 
					new String[] { listingId.trim() });
			
			int id = cursor.getColumnIndex(COLUMN_ID);
			
			while (cursor.moveToNext()) {
				ret = cursor.getInt(id);
			}
		}catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) cursor.close();
		}
		
		
		return ret > -1 ? true : false;
	}
	
	/**
	 * Deletes all records in the favorites table
	 * @param db
	 * @param tableName
	 * @return true if delete succeed, else false
	 */
	public boolean clearAll(SQLiteDatabase db, String tableName) {
		// The result is false only when execSQL throws; that exception is not logged.
		boolean ret = true;
		try {
			db.execSQL("Delete from " + tableName);
		} catch (SQLException e) {
			
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Update the detail_json column of favorite listings
	 * @param db
	 * @param tableName
	 * @param listingId
	 * @param detailJson
	 * @return true if at least one row was updated, else false
	 */
	public boolean updateDetailJson(SQLiteDatabase db, String tableName, String listingId, String detailJson) {
		boolean ret = false;
		
		try {
						
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_DETAIL_JSON, detailJson);
			
			// Matches the trimmed id exactly and case-sensitively; a listing that was never saved
			// updates zero rows, so the method returns false.
			int i = db.update(tableName, cv, COLUMN_LISTINGID + "=?", new String[]{listingId.trim()});
			
			ret = i > 0 ? true : false;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
