/*
 * Keeps the app's local SQLite store for search history, favorites, recently viewed profiles,
 * notifications and log entries, each in its own table. A single shared instance is built through
 * getInstance, and its constructor loads the search history into an insertion-ordered map and
 * derives de-duplicated category and location lists from it. History methods write to the table
 * and then rebuild those lists. Every other public method opens the database, passes the open
 * connection to a table-specific helper and closes it again, so no connection stays open between
 * calls. The base class's open helper drives schema creation and version upgrades through
 * onCreateDB and onUpgradeDB.
 */
package com.syretix.android2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.model.Log;
import com.syretix.android2.model.SearchHistoryInfo;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class AndroidSearchDB extends BaseDB {
    private static final String DB_NAME="yb_database.db";
    /**
     * Raising this makes the open helper call onUpgradeDB with the stored version. Any stored
     * version below 30 reaches at least updateDB30, so a new value needs its own step added to the
     * chain.
     */
    private static final int DB_VERSION = 30;

    /**
     * Set once by getInstance and, being static, kept for as long as the class stays loaded.
     */
    private static AndroidSearchDB instance;
    
    /**
     * Private so callers go through getInstance. mContext must be set before loading, because
     * openDatabase builds its helper from it. That first open is when a new install runs
     * onCreateDB and an older database runs onUpgradeDB.
     */
    private AndroidSearchDB(Context context){
        mContext = context;
        loadSearchHistoryToCache();
        loadFavoriteToCache();
    }

    @Override
    protected String getDBName() {
        return DB_NAME;
    }


    @Override
    protected int getDBVersion() {
        return DB_VERSION;
    }


    /**
     * Every table uses "if not exists", so running this against an existing database leaves tables
     * already there untouched. onUpgradeDB relies on this when it calls it at the end.
     */
    @Override
    protected void onCreateDB(SQLiteDatabase db) {
        execSQL(db, "create table if not exists search_history (id integer primary key autoincrement, category varchar, location varchar, insert_date varchar );");

        execSQL(db, "create table if not exists barcode_history (id integer primary key autoincrement, code varchar, name varchar, image_url varchar, low float, high float );");

        execSQL(db, "create table if not exists tracking_urls (id integer primary key autoincrement, url varchar );");

        // Upgrade steps 12, 21, 23, 27, 28 and 30 add this table's later columns to databases
        // created before them. A column added here also needs a matching ALTER step.
        execSQL(db, "create table if not exists favorites (id integer primary key autoincrement, listing_id varchar, listing_type varchar, name varchar, phone varchar, address varchar, city varchar, state varchar, zipcode varchar, opentable_url varchar, mdbid varchar, balid varchar, lat_e6 integer, lon_e6 integer, address_id integer, category_name varchar, logo varchar, bvid varchar, locationid varchar, mobile_categoryid integer, category_ids varchar, mobile_category_ids varchar, gallery_url varchar, total_gallery integer, product_type varchar, category_classification_ids varchar, sponsor_flag integer, detail_json varchar  );");

        execSQL(db, "create table if not exists cnd_business_watch_list (id integer primary key autoincrement, listing_id varchar, listing_type varchar, name varchar, address varchar, city varchar, state varchar, zipcode varchar, telephone varchar, lat_e4 integer, lon_e4 integer, search_id varchar );");

        execSQL(db, "create table if not exists cnd_coupon_alert (id integer primary key autoincrement, offer varchar, disclaimer varchar, expire_date varchar, insert_date varchar, listing_id varchar, couponID varchar, url varchar, new integer );");

        execSQL(db, "create table if not exists cnd_coupon_favorite (id integer primary key autoincrement, offer varchar, disclaimer varchar, expire_date varchar, favorite_add_date varchar, listing_id varchar, listing_type varchar, name varchar, address varchar, city varchar, state varchar, zipcode varchar, telephone varchar, couponID varchar, url varchar, lat_e4 integer, lon_e4 integer, search_id varchar );");

        execSQL(db, "create table if not exists home_category_order (id integer primary key autoincrement, name varchar(100), key_order integer, image_resource varchar(20))");

        // Same statement as in updateDB20. Coordinates here are float recent_lat and recent_lng,
        // while favorites stores integer lat_e6 and lon_e6.
        execSQL(db, "create table if not exists recent_profile (id integer primary key autoincrement, recent_listing_id varchar, recent_name varchar, " +
        		"recent_address varchar, recent_city varchar, recent_state varchar, recent_zip varchar, recent_address_id integer, recent_category varchar, recent_phone varchar, recent_logo_url varchar, recent_bvid varchar, " +
                "recent_lat float, recent_lng float, recent_date integer, recent_locationId varchar, recent_mobile_categoryId integer, recent_category_ids varchar, recent_mobile_category_ids varchar, recent_gallery_url varchar, recent_total_gallery integer, recent_listing_type varcher, recent_product_type varcher, recent_classification_id varchar, recent_sponsor_flag integer, recent_detail_json varchar  ); ");

        execSQL(db, "create table if not exists log (id integer primary key autoincrement, log_content varchar ); ");
        
        // The notification methods below pass a listing id for existence checks, review lookups
        // and updates.
        execSQL(db, "create table if not exists notifications (id integer primary key autoincrement , listingid varchar , bvid varchar , content varchar , isread integer, classification_id varchar, listing_type varchar, product_type varchar,sponsor_flag integer , review varchar  );");
    }


    /**
     * Runs every step newer than the stored version, in ascending order. Each taken step raises
     * oldVersion so the later checks compare against the schema it produced. For example, from 21
     * the first four checks fail, then steps 22, 23, 24, 27, 28, 29 and 30 run in turn.
     */
    @Override
    protected void onUpgradeDB(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion<12){
            updateDB12(db);
            oldVersion = 12;
        }
        if(oldVersion<14){
            updateDB14(db);
            oldVersion = 14;
        }
        if(oldVersion<20){
            updateDB20(db);
            oldVersion = 20;
        }
        if(oldVersion<21){
            updateDB21(db);
            oldVersion = 21;
        }
        if(oldVersion<22){
            updateDB22(db);
            oldVersion = 22;
        }
        if(oldVersion<23){
            updateDB23(db);
            oldVersion = 23;
        }
        if(oldVersion<24){
            updateDB24(db);
            oldVersion = 24;
        }
        if(oldVersion<27){
            updateDB27(db);
            oldVersion = 27;
        }
        if(oldVersion<28){
            updateDB28(db);
            oldVersion = 28;
        }
        if(oldVersion < 29){
            updateDB29(db);
            oldVersion = 29;
        }
        if(oldVersion < 30){
            updateDB30(db);
        }
        
        // Creates any table that no step created, and leaves existing tables as they are.
        onCreateDB(db);
    }
    
    private void updateDB12(SQLiteDatabase db){
        execSQL(db, "ALTER TABLE favorites ADD COLUMN listing_type varchar");
        execSQL(db, "ALTER TABLE cnd_coupon_favorite ADD COLUMN listing_type varchar");
        execSQL(db, "ALTER TABLE cnd_business_watch_list ADD COLUMN listing_type varchar");
    }
    
    private void updateDB14(SQLiteDatabase db){
        execSQL(db, "ALTER TABLE search_history ADD COLUMN insert_date varchar");
        // Rows that existed before this column have no date of their own, so they all get the
        // upgrade day, formatted as month.day.year without zero padding.
        String strNow = AppUtils.convertDateToString(new Date(), "M.d.yyyy");
        // Only null dates are filled, which right after the ALTER means every existing row.
        execSQL(db, "Update search_history set insert_date = '" + strNow + "' where insert_date is null");
    }


    private void updateDB20(SQLiteDatabase db) {
        // Creates the table with its complete column set in one statement, the same one onCreateDB
        // uses.
        execSQL(db, "create table if not exists recent_profile (id integer primary key autoincrement, recent_listing_id varchar, recent_name varchar, "
                + "recent_address varchar, recent_city varchar, recent_state varchar, recent_zip varchar, recent_address_id integer, recent_category varchar, recent_phone varchar, recent_logo_url varchar, recent_bvid varchar, "
                + "recent_lat float, recent_lng float, recent_date integer, recent_locationId varchar, recent_mobile_categoryId integer, recent_category_ids varchar, recent_mobile_category_ids varchar, recent_gallery_url varchar, recent_total_gallery integer, recent_listing_type varcher, recent_product_type varcher, recent_classification_id varchar, recent_sponsor_flag integer, recent_detail_json varchar  ); ");
    }
    
    private void updateDB21(SQLiteDatabase db) {
        execSQL(db, "ALTER TABLE favorites ADD COLUMN address_id integer");

        execSQL(db, "ALTER TABLE favorites ADD COLUMN category_name varchar");
        execSQL(db, "ALTER TABLE favorites ADD COLUMN logo varchar");
        execSQL(db, "ALTER TABLE favorites ADD COLUMN bvid varchar");

        execSQL(db, "ALTER TABLE favorites ADD COLUMN locationid varchar");
        execSQL(db, "ALTER TABLE favorites ADD COLUMN mobile_categoryid integer");
    }
    
    private void updateDB22(SQLiteDatabase db){
        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_city varchar");
        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_state varchar");
        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_zip varchar");
    }
    
    private void updateDB23(SQLiteDatabase db){
        execSQL(db, "ALTER TABLE favorites ADD COLUMN category_ids varchar");
        execSQL(db, "ALTER TABLE favorites ADD COLUMN mobile_category_ids varchar");
    }
    
    private void updateDB24(SQLiteDatabase db){
        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_category_ids varchar");
        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_mobile_category_ids varchar");
    }
    
    private void updateDB27(SQLiteDatabase db){
        execSQL(db, "ALTER TABLE favorites ADD COLUMN gallery_url varchar");
        execSQL(db, "ALTER TABLE favorites ADD COLUMN total_gallery integer");

        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_gallery_url varchar");
        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_total_gallery integer");
    }
    
    private void updateDB28(SQLiteDatabase db) {
        execSQL(db, "ALTER TABLE favorites ADD COLUMN product_type varchar");
        execSQL(db, "ALTER TABLE favorites ADD COLUMN category_classification_ids varchar");
        execSQL(db, "ALTER TABLE favorites ADD COLUMN sponsor_flag integer");

        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_listing_type varchar");
        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_product_type varchar");
        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_classification_id varchar");
        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_sponsor_flag integer");
    }
    
    private void updateDB29(SQLiteDatabase db){
        execSQL(db, "ALTER TABLE notifications ADD COLUMN review varchar");
    }
    
    private void updateDB30(SQLiteDatabase db){
        execSQL(db, "ALTER TABLE favorites ADD COLUMN detail_json varchar");
        execSQL(db, "ALTER TABLE recent_profile ADD COLUMN recent_detail_json varchar");
    }
    
    /**
     * Builds the instance on the first call. Later calls ignore their context argument and return
     * the same object, so the context from the first call is the one kept.
     */
    public static AndroidSearchDB getInstance(Context context){   	
        if (instance == null){
            instance = new AndroidSearchDB(context);
        }
        return instance;
    }
    
    /*----------------------   SearchHistory   --------------------*/
    
    private Map<Integer, SearchHistoryInfo> searchHistoryCache = Collections.emptyMap();
    /**
     * Filled only by refreshSearchHistoryData: each distinct category once, ordered by where it
     * last appears in the history. locationCache is built the same way from locations.
     */
    private ArrayList<String> categoryCache = new ArrayList<String>();
    private ArrayList<String> locationCache = new ArrayList<String>();
    
    /**
     * Replaces the empty placeholder map with a LinkedHashMap. Iteration then follows the order
     * the helper adds entries, and later clear calls work on a mutable map. Runs from the
     * constructor, so the placeholder is gone before any public method is called.
     */
    private void loadSearchHistoryToCache() {
        searchHistoryCache = new LinkedHashMap<Integer, SearchHistoryInfo>();
        this.openDatabase();
        RelateToSearchHistory rtsh = new RelateToSearchHistory();
        rtsh.loadSearchHistoryToCache(mDB, searchHistoryCache);
        this.closeDatabase();
        refreshSearchHistoryData();
    }

    /**
     * Reloads first when the cache is empty so the helper sees existing rows. With an empty table
     * this reload happens on every call. Always returns true.
     */
    public boolean insertSearchHistoryData(String category, String location) {
        if(searchHistoryCache == null || searchHistoryCache.isEmpty()) {
            loadSearchHistoryToCache();
        }
        openDatabase();
        RelateToSearchHistory rtsh = new RelateToSearchHistory();
        rtsh.insertSearchHistoryData(mDB, category, location, searchHistoryCache);
        closeDatabase();
        refreshSearchHistoryData();

        return true;
    }

    public boolean clearSearchHistoryData() {
        openDatabase();
        RelateToSearchHistory rtsh = new RelateToSearchHistory();
        rtsh.clearSearchHistoryData(mDB);
        closeDatabase();
        // The in-memory state is emptied directly instead of reloaded, which matches the table the
        // helper just cleared.
        searchHistoryCache.clear();
        categoryCache.clear();
        locationCache.clear();
        return true;
    }

    /**
     * The cache is passed along with idx. The derived lists are rebuilt afterwards from whatever
     * the cache then holds, so they follow any change the helper makes to it.
     */
    public void deleteSearchHistoryData(int idx){
        openDatabase();
        RelateToSearchHistory rtsh = new RelateToSearchHistory();
        rtsh.deleteSearchHistoryData(mDB, searchHistoryCache, idx);
        closeDatabase();
        refreshSearchHistoryData();
    }

    /**
     * Returns a new list in map order, so a caller changing it does not touch the cache.
     */
    public ArrayList<SearchHistoryInfo> getSearchHistoryData() {
        ArrayList<SearchHistoryInfo> arr = new ArrayList<SearchHistoryInfo>();
        for (Map.Entry<Integer, SearchHistoryInfo> entry : searchHistoryCache.entrySet()) {
            arr.add(entry.getValue());
        }
        return arr;
    }

    /**
     * Returns the cached list itself. refreshSearchHistoryData clears and refills it in place, so
     * a caller holding it sees later changes.
     */
    public ArrayList<String> getCategoryData() {
        return categoryCache;
    }

    public ArrayList<String> getLocationData(){
        return locationCache;
    }
    
    /**
     * Walks the history in map order and removes any earlier copy of a value before appending it,
     * so each value ends up once, at its last position. For example, (pizza, NYC), (sushi, LA),
     * (pizza, LA) gives categories [sushi, pizza] and locations [NYC, LA].
     */
    private void refreshSearchHistoryData(){
        categoryCache.clear();
        locationCache.clear();
        for (Map.Entry<Integer, SearchHistoryInfo> entry : searchHistoryCache.entrySet()) {
            SearchHistoryInfo hi = entry.getValue();
            // ArrayList.remove(Object) matches by equals, and a null category is also found and
            // moved.
            if (categoryCache.contains(hi.getCategory())) categoryCache.remove(hi.getCategory());
            categoryCache.add(hi.getCategory());
            if (locationCache.contains(hi.getLocation())) locationCache.remove(hi.getLocation());
            locationCache.add(hi.getLocation());
        }
    }

    /*---------------------- Favorite --------------------*/
    private void loadFavoriteToCache() {
    }

    /**
     * Looks up the favorites table by listing id each time; no favorite state is kept in memory.
     */
    public boolean isFavoriteAdded(String listingId){
    	this.openDatabase();
        RelateToFavorite rtr = new RelateToFavorite();
        boolean isAdded = rtr.isExist(mDB, "favorites", listingId);
        this.closeDatabase();
    	return isAdded;
    }

    /**
     * Does not check for an existing row, unlike insertRecentProfileDate. isFavoriteAdded is the
     * separate existence check.
     */
    public void insertFavorite(Listing listing){
    	this.openDatabase();
        RelateToFavorite rtr = new RelateToFavorite();
        rtr.insert(mDB, "favorites", listing);
        this.closeDatabase();
    }

    public void updateFavoriteDetailJson(String listingId, String json) {
        this.openDatabase();
        RelateToFavorite rtr = new RelateToFavorite();
        rtr.updateDetailJson(mDB, "favorites", listingId, json);
        this.closeDatabase();
    }
    
    public void deleteFavorite(String listingId){
    	this.openDatabase();
        RelateToFavorite rtr = new RelateToFavorite();
        rtr.delete(mDB, "favorites", listingId);
        this.closeDatabase();
    }
    
    /**
     * Reads the whole favorites table on every call and returns the helper's list.
     */
    public ArrayList<Listing> getFavorites() {
    	this.openDatabase();
        RelateToFavorite rtr = new RelateToFavorite();
        ArrayList<Listing> favorites = rtr.getAll(mDB, "favorites");
        this.closeDatabase();
        return favorites;
    }
    
    /*---------------------- Recent Profile --------------------*/
    public ArrayList<Listing> getRecentProfileData() {
    	// Reads all rows of recent_profile on every call; nothing here caches profiles.
    	this.openDatabase();
        RelateToRecent rtp = new RelateToRecent();
        ArrayList<Listing> profiles = rtp.getAll(mDB, "recent_profile");
        this.closeDatabase();
        return profiles;
    }
    
    /**
     * Keeps one row per listing id. A listing already present only gets its stored row updated
     * through updateRecnetDate; otherwise the full listing is inserted.
     */
    public void insertRecentProfileDate(Listing listing){
    	this.openDatabase();
        RelateToRecent rtp = new RelateToRecent();
        if (rtp.isExist(mDB, "recent_profile", listing.getListingId())) {
        	 rtp.updateRecnetDate(mDB, "recent_profile", listing);
        } else {
        	rtp.insert(mDB, "recent_profile", listing);
        }
        
        this.closeDatabase();
    }

    public void updateRecentProfileDetailJson(String listingId, String json) {
        this.openDatabase();
        RelateToRecent rtp = new RelateToRecent();
        rtp.updateDetailJson(mDB, "recent_profile", listingId, json);
        this.closeDatabase();
    }

    /**
     * Returns whatever the helper reads for this listing id from recent_profile.
     */
    public String getRecentProfileDetailJson(String listingId) {
        this.openDatabase();
        RelateToRecent rtp = new RelateToRecent();
        String json = rtp.getDetailJson(mDB, "recent_profile", listingId);
        this.closeDatabase();
        return json;
    }

    public void deleteRecentProfileDate(String listingId){
    	this.openDatabase();
    	RelateToRecent rtp = new RelateToRecent();
    	rtp.delete(mDB, "recent_profile", listingId);
        
        this.closeDatabase();
    }

    /**
     * Passes the open connection and the recent_profile table name to setMonthFresh, and closes
     * the database afterwards.
     */
    public void refreshRecentProfile(){
    	this.openDatabase();
        RelateToRecent rtp = new RelateToRecent();
        rtp.setMonthFresh(mDB, "recent_profile");
        this.closeDatabase();
    }
    
    /*---------------------- Notification --------------------*/
    public void addNotification(Noti noti){
        // Inserts only when no row has this listing id, so a second notification for the same
        // listing is dropped. updateNoti overwrites the review instead.
        this.openDatabase();
        RelateToNotification relateToNotification = new RelateToNotification();
        if(!relateToNotification.isExist(mDB, "notifications", noti.getListingId()))
            relateToNotification.insert(mDB, "notifications", noti);
        this.closeDatabase();
    }
    
    public ArrayList<Noti> getAllNotis(){
        this.openDatabase();
        RelateToNotification relateToNotification = new RelateToNotification();
        ArrayList<Noti> notis = relateToNotification.getAll(mDB, "notifications");
        this.closeDatabase();
        return notis;
    }
    
    public void updateReadFlag(Noti noti){
        this.openDatabase();
        RelateToNotification relateToNotification = new RelateToNotification();
        relateToNotification.updateReadFlag(mDB, "notifications", noti);
        this.closeDatabase();
    }
    
    /**
     * Upsert keyed by listing id. An existing row gets its review updated; otherwise the whole
     * notification is inserted.
     */
    public void updateNoti(Noti noti){
        this.openDatabase();
        RelateToNotification relateToNotification = new RelateToNotification();
        if(relateToNotification.isExist(mDB, "notifications", noti.getListingId())){
            relateToNotification.updateReview(mDB, "notifications", noti);
        }else{
            relateToNotification.insert(mDB, "notifications", noti);
        }
        this.closeDatabase();
    }
    
    public boolean isNotiExist(String id){
        this.openDatabase();
        RelateToNotification relateToNotification = new RelateToNotification();
        boolean ret = relateToNotification.isExist(mDB, "notifications", id);
        this.closeDatabase();
        return ret;
    }
    
    /**
     * Opens the database, reads the state the helper derives for this id from notifications, and
     * closes again.
     */
    public Noti.State getNotiState(String id){
        this.openDatabase();
        RelateToNotification relateToNotification = new RelateToNotification();
        Noti.State ret = relateToNotification.getNotiState(mDB, "notifications", id);
        this.closeDatabase();
        return ret;
    }
    
    public String getReview(String listingId){
        this.openDatabase();
        RelateToNotification relateToNotification = new RelateToNotification();
        String review = relateToNotification.getReview(mDB, "notifications", listingId);
        this.closeDatabase();
        return review;
    }
    
    public void deleteNoti(Noti noti){
        this.openDatabase();
        RelateToNotification relateToNotification = new RelateToNotification();
        relateToNotification.delete(mDB, "notifications", noti);
        this.closeDatabase();
    }
    
    /**
     * Both counts are read from the table on each call.
     */
    public int getNotisCount(){
        this.openDatabase();
        RelateToNotification relateToNotification = new RelateToNotification();
        int count = relateToNotification.getCount(mDB, "notifications");
        this.closeDatabase();
        return count;
    }
    
    public int getUnReadNotisCount(){
        this.openDatabase();
        RelateToNotification relateToNotification = new RelateToNotification();
        int count = relateToNotification.getUnReadCount(mDB, "notifications");
        this.closeDatabase();
        return count;
    }
    
    /*----------------------   Midtier Log   --------------------*/

    public void insertMidtierLog(Log log) {
        // Log entries go to the log table, whose rows hold only an id and log_content.
        this.openDatabase();
        RelateToLog rtl = new RelateToLog();
        rtl.insert(mDB, log);
        this.closeDatabase();
    }

    public ArrayList<Log> getMidtierLogs() {
        this.openDatabase();
        RelateToLog rtl = new RelateToLog();
        ArrayList<Log> logs = rtl.getAll(mDB);
        this.closeDatabase();
        return logs;
    }

    /**
     * Deletes by the log table's own row id, not by a listing id.
     */
    public void deleteMidtierLog(int id) {
        this.openDatabase();
        RelateToLog rtl = new RelateToLog();
        rtl.delete(mDB, id);
        this.closeDatabase();
    }
}
