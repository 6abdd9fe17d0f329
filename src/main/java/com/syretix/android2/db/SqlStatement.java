/*
 * Holds, as compile-time string constants, the table names, column names, CREATE TABLE statements,
 * WHERE clauses and SELECT queries of the app's local SQLite database. The tables cover
 * notifications, recently viewed profiles, coupon favorites and alerts, a business watch list, a
 * log, barcode history, tracking URLs, home category order, favorites and search history. Each
 * CREATE statement is built from the column constants, but several SELECT strings spell table and
 * column names literally, so renaming a constant means editing those strings by hand. Every CREATE
 * uses "if not exists", so running it again leaves an existing table and its rows as they are and
 * never adds new columns. Queries with "?" expect the caller to bind one argument per placeholder,
 * in order.
 */
package com.syretix.android2.db;

/**
 * Has only static final fields and no instance state, so callers use the constants directly
 * without creating an object.
 */
public class SqlStatement {

	/**
	 * SQLite has no boolean type, so integer flag columns such as isread hold these two values;
	 * the alert queries test new = 1 literally, which matches BOOLEAN_VALUE_TRUE.
	 */
	public static final int BOOLEAN_VALUE_FALSE = 0;
	public static final int BOOLEAN_VALUE_TRUE = 1;
	
	public static final String DB_TABLE_NOTIFICATIONS = "notifications";
	/**
	 * Has the same value as COLUMN_ID, so code written against either constant reaches the same
	 * primary key column.
	 */
	public static final String COLUMN_NOTIFICATION_ID = "id";
	public static final String COLUMN_NOTIFICATION_BVID = "bvid";
	public static final String COLUMN_NOTIFICATION_LISTING_ID = "listingid";
	public static final String COLUMN_NOTIFICATION_CONTENT = "content";
	public static final String COLUMN_NOTIFICATION_IS_READ = "isread";
	public static final String COLUMN_NOTIFICATION_PRODUCT_TYPE = "product_type";
	public static final String COLUMN_NOTIFICATION_LISTING_TYPE = "listing_type";
	public static final String COLUMN_NOTIFICATION_CLASSIFICATIONID= "classification_id";
	public static final String COLUMN_NOTIFICATION_SPONSOR_FLAG = "sponsor_flag";
	public static final String COLUMN_NOTIFICATION_REVIEW = "review";
	
	/**
	 * Returns one id row per favorite saved with the bound listing id, and no rows when there is
	 * none; its table and column are spelled literally and must match DB_TABLE_FAVORITE and
	 * COLUMN_FAVORITE_LISTING_ID.
	 */
	public static final String SQL_FAVORITE_IS_EXIST = "Select id From favorites Where listing_id = ?;";
	
	/**
	 * The columns appear here in a different order from the constants above; this is harmless as
	 * long as rows are read by column name rather than by position.
	 */
	public static final String CREATE_TABLE_NOTIFICATION =
			   "create table if not exists " + DB_TABLE_NOTIFICATIONS
			   + " (" + COLUMN_NOTIFICATION_ID + " integer primary key autoincrement , "
			   		  + COLUMN_NOTIFICATION_LISTING_ID + " varchar , "
			   		  + COLUMN_NOTIFICATION_BVID + " varchar , "
					  + COLUMN_NOTIFICATION_CONTENT + " varchar , "
					  + COLUMN_NOTIFICATION_IS_READ + " integer, "
					  + COLUMN_NOTIFICATION_CLASSIFICATIONID + " varchar, "
					  + COLUMN_NOTIFICATION_LISTING_TYPE + " varchar, "
					  + COLUMN_NOTIFICATION_PRODUCT_TYPE + " varchar,"
					  + COLUMN_NOTIFICATION_SPONSOR_FLAG + " integer , "
					  + COLUMN_NOTIFICATION_REVIEW + " varchar "
					  + " );";

	/**
	 * Table of recently viewed listing profiles, one row per visit record, keyed by an
	 * autoincrement id.
	 */
	public static final String DB_TABLE_RECENT_PROFILE = "recent_profile";
	/**
	 * Shared primary key name for every table below; each CREATE declares it as integer primary
	 * key autoincrement, so SQLite assigns increasing ids that are not reused after rows are
	 * deleted.
	 */
	public static final String COLUMN_ID = "id";
	
	public static final String COLUMN_RECENT_CITY = "recent_city";
	/**
	 * Latitude and longitude here are float columns, whereas the favorites and coupon tables store
	 * coordinates in integer columns.
	 */
	public static final String COLUMN_RECENT_LNG = "recent_lng";
	public static final String COLUMN_RECENT_LAT = "recent_lat";	
	public static final String COLUMN_RECENT_ZIP = "recent_zip";
	public static final String COLUMN_RECENT_STATE = "recent_state";
	public static final String COLUMN_RECENT_NAME = "recent_name";
	public static final String COLUMN_RECENT_LISTINGID = "recent_listing_id";
	public static final String COLUMN_RECENT_PHONE = "recent_phone";
	public static final String COLUMN_RECENT_LISTING_TYPE = "recent_listing_type";
	public static final String COLUMN_RECENT_PRODUCT_TYPE = "recent_product_type";
	public static final String COLUMN_RECENT_CLASSIFICATIONID = "recent_classification_id";
	public static final String COLUMN_RECENT_SPONSOR_FLAG = "recent_sponsor_flag";
	
	public static final String COLUMN_RECENT_ADDRESS = "recent_address";
	public static final String COLUMN_RECENT_LOGOURL = "recent_logo_url";
	public static final String COLUMN_RECENT_BVID = "recent_bvid";
	/**
	 * Declared integer in the CREATE statement below.
	 */
	public static final String COLUMN_RECENT_DATE = "recent_date";	
	public static final String COLUMN_RECENT_ADDRESS_ID = "recent_address_id";
	public static final String COLUMN_RECENT_CATEGORY_NAME = "recent_category";
	
	public static final String COLUMN_RECENT_LOCATION_ID = "recent_locationId";
	public static final String COLUMN_RECENT_MOBILE_CATEGORYID = "recent_mobile_categoryId";
	public static final String COLUMN_RECENT_CATEGORYIDS = "recent_category_ids";
	public static final String COLUMN_RECENT_MOBILECATEGORYIDS = "recent_mobile_category_ids";	
	public static final String COLUMN_RECENT_GALLERYURL = "recent_gallery_url";
	public static final String COLUMN_RECENT_TOTAL_GALLERY = "recent_total_gallery";
	
	/**
	 * Declared varchar, so any JSON kept here is stored as plain text and must be parsed by the
	 * reader.
	 */
	public static final String COLUMN_RECENT_DETAIL_JSON= "recent_detail_json";
			
	/**
	 * SQL_CREATE_RECENT_COLUMN repeats this column list word for word; a column added here has to
	 * be added there too, or the two will create different tables.
	 */
	public static final String CREATE_TABLE_RECENT_PROFILE =
			   "create table if not exists " + DB_TABLE_RECENT_PROFILE
			   + " (" + COLUMN_ID + " integer primary key autoincrement, "
			   		  + COLUMN_RECENT_LISTINGID + " varchar, "
					  + COLUMN_RECENT_NAME + " varchar, "
					  + COLUMN_RECENT_ADDRESS + " varchar, "
					  + COLUMN_RECENT_CITY + " varchar, "
					  + COLUMN_RECENT_STATE + " varchar, "
					  + COLUMN_RECENT_ZIP + " varchar, "
					  + COLUMN_RECENT_ADDRESS_ID + " integer, "
					  + COLUMN_RECENT_CATEGORY_NAME + " varchar, "
					  + COLUMN_RECENT_PHONE + " varchar, "
					  + COLUMN_RECENT_LOGOURL + " varchar, "
					  + COLUMN_RECENT_BVID + " varchar, "
					  + COLUMN_RECENT_LAT + " float, "
					  + COLUMN_RECENT_LNG + " float, "
					  + COLUMN_RECENT_DATE + " integer, "
					  + COLUMN_RECENT_LOCATION_ID + " varchar, "
					  + COLUMN_RECENT_MOBILE_CATEGORYID + " integer, "
					  + COLUMN_RECENT_CATEGORYIDS + " varchar, "
					  + COLUMN_RECENT_MOBILECATEGORYIDS + " varchar, "
					  + COLUMN_RECENT_GALLERYURL + " varchar, "
					  + COLUMN_RECENT_TOTAL_GALLERY + " integer, "
					  + COLUMN_RECENT_LISTING_TYPE + " varcher, "
					  + COLUMN_RECENT_PRODUCT_TYPE + " varcher, "
					  + COLUMN_RECENT_CLASSIFICATIONID + " varchar, "
					  + COLUMN_RECENT_SPONSOR_FLAG + " integer, "
					  + COLUMN_RECENT_DETAIL_JSON + " varchar "					  
					  + " ); ";
	
/**
 * cnd_coupon_favorite
 */
	
		
	public static final String DB_TABLE_CND_COUPON_FAVORITE = "cnd_coupon_favorite";
	
	/**
	 * Coupon identifier kept as text in both coupon tables.
	 */
	public static final String COLUMN_CND_COUPON_ID = "couponID";
	public static final String COLUMN_CND_COUPON_OFFER = "offer";
	public static final String COLUMN_CND_COUPON_URL = "url";
	
	public static final String COLUMN_CND_COUPON_DISCLAIMER = "disclaimer";
	public static final String COLUMN_CND_COUPON_EXPIRE_DATE = "expire_date";
	public static final String COLUMN_CND_COUPON_INSERT_DATE = "insert_date";	
	/**
	 * Only the favorite table has this column; the alert table keeps insert_date instead.
	 */
	public static final String COLUMN_CND_FAVORITE_ADD_DATE = "favorite_add_date";
	
	/**
	 * Names the same listing_id column in the coupon favorite, coupon alert and watch list tables,
	 * which is the key the alert join matches on.
	 */
	public static final String  COLUMN_CND_BUSINESS_ID = "listing_id";
	public static final String  COLUMN_CND_BUSINESS_LISTING_TYPE = "listing_type";
	public static final String  COLUMN_CND_BUSINESS_NAME = "name";
	public static final String  COLUMN_CND_BUSINESS_ADDRESS = "address";
	public static final String  COLUMN_CND_BUSINESS_CITY = "city";
	public static final String  COLUMN_CND_BUSINESS_STATE = "state";
	public static final String  COLUMN_CND_BUSINESS_ZIPCODE = "zipcode";
	public static final String  COLUMN_CND_BUSINESS_TELEPHONE = "telephone";
	public static final String  COLUMN_CND_BUSINESS_SEARCH_ID = "search_id";
	/**
	 * The two coordinate columns are declared integer, so coordinates are stored as whole numbers
	 * here.
	 */
	public static final String  COLUMN_CND_BUSINESS_LAT_E4 = "lat_e4";
	public static final String  COLUMN_CND_BUSINESS_LON_E4 = "lon_e4";
	
	/**
	 * Same value as COLUMN_CND_BUSINESS_ID, so either constant refers to one listing_id column.
	 */
	public static final String COLUMN_CND_COUPON_BUSINESS_ID = "listing_id";
	
	/**
	 * Each favorite coupon row carries a copy of its business name, address, phone and
	 * coordinates, so a favorite can be shown without joining the watch list.
	 */
	public static final String CREATE_TABLE_CND_COUPON_FAVORITE =
			   "create table if not exists " + DB_TABLE_CND_COUPON_FAVORITE
			   + " (" + COLUMN_ID + " integer primary key autoincrement, "
					  + COLUMN_CND_COUPON_OFFER + " varchar, "
					  + COLUMN_CND_COUPON_DISCLAIMER + " varchar, "
					  + COLUMN_CND_COUPON_EXPIRE_DATE + " varchar, "
					  + COLUMN_CND_FAVORITE_ADD_DATE + " varchar, "
					  
					  + COLUMN_CND_BUSINESS_ID + " varchar, "
					  + COLUMN_CND_BUSINESS_LISTING_TYPE + " varchar, "
					  + COLUMN_CND_BUSINESS_NAME + " varchar, "
					  + COLUMN_CND_BUSINESS_ADDRESS + " varchar, "
					  + COLUMN_CND_BUSINESS_CITY + " varchar, "
					  + COLUMN_CND_BUSINESS_STATE + " varchar, "
					  + COLUMN_CND_BUSINESS_ZIPCODE + " varchar, "
					  + COLUMN_CND_BUSINESS_TELEPHONE + " varchar, "
					  
					  + COLUMN_CND_COUPON_ID + " varchar, "
					  + COLUMN_CND_COUPON_URL + " varchar, "
					  + COLUMN_CND_BUSINESS_LAT_E4 + " integer, "
					  + COLUMN_CND_BUSINESS_LON_E4 + " integer, "
					  + COLUMN_CND_BUSINESS_SEARCH_ID + " varchar "					  
					  + ");";
	
	/**
	 * A WHERE clause without the Where keyword, in the form a whereClause argument takes;
	 * arguments bind in the order offer, expire_date, disclaimer, for example {offer, expireDate,
	 * disclaimer}.
	 */
	public static final String SQL_CND_UPDATE_ALERT = "offer = ? And expire_date = ? And disclaimer = ?";
	
	/**
	 * Same text as SQL_CND_UPDATE_ALERT: a coupon is matched by its offer, expiry and disclaimer
	 * text rather than by id, so every row with identical text is affected.
	 */
	public static final String SQL_CND_DELETE_COUPON = "offer = ? And expire_date = ? And disclaimer = ?";
	
	/**
	 * Returns every favorite coupon row with all columns and binds no arguments.
	 */
	public static final String SQL_CND_GET_FAVORITE = "Select * From " + DB_TABLE_CND_COUPON_FAVORITE;
	
	/**
	 * Integer flag in the alert table; the new-alert queries below select rows where it equals 1.
	 */
	public static final String COLUMN_CND_COUPON_IS_NEW = "new";
	
	// %s is the table name (favorite or alert table)
	public static final String SQL_CND_IS_SAVED_COUPON = "Select id From %s Where " + COLUMN_CND_BUSINESS_ID + " = ? And " + COLUMN_CND_COUPON_OFFER + " = ? And " + COLUMN_CND_COUPON_DISCLAIMER
			                                             + " = ? And " + COLUMN_CND_COUPON_EXPIRE_DATE + " = ?;";
	
	
	
	
	
/**
 * cnd_coupon_alert
*/	
	
	public static final String DB_TABLE_CND_COUPON_ALERT = "cnd_coupon_alert";
	/**
	 * Returns one row per alert whose listing_id is also on the watch list, so alerts for
	 * businesses not on the list are left out; the result holds both tables' columns, including
	 * two id and two listing_id columns.
	 */
	public static final String SQL_CND_GET_COUPON_FROM_ALERTS = "Select cnd_business_watch_list.*, cnd_coupon_alert.* From cnd_coupon_alert, cnd_business_watch_list " 
			                                                    + "Where cnd_coupon_alert.listing_id = cnd_business_watch_list.listing_id;";
	
	/**
	 * Selects full rows rather than count(*), so the number of new alerts for a listing is the
	 * number of rows the cursor returns.
	 */
	public static final String SQL_CND_GET_NEW_COUPON_COUNT_BY_ID = "Select * From cnd_coupon_alert Where new = 1 And listing_id = ?";
	
	/**
	 * Returns every alert for the bound listing id, whether new or not.
	 */
	public static final String SQL_CND_GET_COUPON_FROM_ALERT_BY_BUSINESS = "Select * From cnd_coupon_alert Where listing_id = ?";
	
	/**
	 * Returns exactly one row with a single column holding the number of alerts whose new flag is
	 * 1 across all listings.
	 */
	public static final String SQL_CND_GET_NEW_ALERT_COUNT = "Select count(*) From cnd_coupon_alert Where new = 1";
	
	/**
	 * Stores only the listing id for the business; business details come from the watch list
	 * through SQL_CND_GET_COUPON_FROM_ALERTS.
	 */
	public static final String CREATE_TABLE_CND_COUPON_ALERT =
			   "create table if not exists " + DB_TABLE_CND_COUPON_ALERT
			   + " (" + COLUMN_ID + " integer primary key autoincrement, "
					  + COLUMN_CND_COUPON_OFFER + " varchar, "
					  + COLUMN_CND_COUPON_DISCLAIMER + " varchar, "
					  + COLUMN_CND_COUPON_EXPIRE_DATE + " varchar, "
					  + COLUMN_CND_COUPON_INSERT_DATE + " varchar, "
					  
					  + COLUMN_CND_BUSINESS_ID + " varchar, "					  
					  + COLUMN_CND_COUPON_ID + " varchar, "
					  + COLUMN_CND_COUPON_URL + " varchar, "
					  + COLUMN_CND_COUPON_IS_NEW + " integer "
					  + ");";
	
/**
 * cnd_business_watch_list
 */
	
	public static final String DB_TABLE_CND_BUSINESS_WATCH_LIST = "cnd_business_watch_list";
	/**
	 * Returns every watched business with all columns and binds no arguments.
	 */
	public static final String SQL_CND_GET_WATCH_LIST = "Select * From cnd_business_watch_list";
	
	/**
	 * Returns the row id when the bound listing id is on the watch list, and no rows when it is
	 * not.
	 */
	public static final String SQL_CND_IS_WATCH_LIST = "Select id From " + DB_TABLE_CND_BUSINESS_WATCH_LIST + " Where listing_id = ?;";	
	
	/**
	 * Holds the same business columns as the coupon favorite table, so one business record can
	 * fill rows in either table.
	 */
	public static final String CREATE_TABLE_CND_BUSINESS_WATCH_LIST =
			   "create table if not exists " + DB_TABLE_CND_BUSINESS_WATCH_LIST
			   + " (" + COLUMN_ID + " integer primary key autoincrement, "			  
					  + COLUMN_CND_BUSINESS_ID + " varchar, "
					  + COLUMN_CND_BUSINESS_LISTING_TYPE + " varchar, "
					  + COLUMN_CND_BUSINESS_NAME + " varchar, "
					  + COLUMN_CND_BUSINESS_ADDRESS + " varchar, "
					  + COLUMN_CND_BUSINESS_CITY + " varchar, "
					  + COLUMN_CND_BUSINESS_STATE + " varchar, "
					  + COLUMN_CND_BUSINESS_ZIPCODE + " varchar, "
					  + COLUMN_CND_BUSINESS_TELEPHONE + " varchar, "
					  + COLUMN_CND_BUSINESS_LAT_E4 + " integer, "
					  + COLUMN_CND_BUSINESS_LON_E4 + " integer, "
					  + COLUMN_CND_BUSINESS_SEARCH_ID + " varchar "					  
					  + ");";
	
	
	
/**
 * log
 */
	public static final String DB_TABLE_LOG = "log";
	/**
	 * Single text column holding each log entry.
	 */
	public static final String COLUMN_LOG_CONTENT = "log_content";
		
	// column definitions of the recent_profile table
	public static final String SQL_CREATE_RECENT_COLUMN = 
			" (id integer primary key autoincrement, recent_listing_id varchar, recent_name varchar, recent_address varchar, recent_city varchar, recent_state varchar, recent_zip varchar, recent_address_id integer, recent_category varchar, recent_phone varchar, recent_logo_url varchar, recent_bvid varchar, recent_lat float, recent_lng float, recent_date integer, recent_locationId varchar, recent_mobile_categoryId integer, recent_category_ids varchar, recent_mobile_category_ids varchar, recent_gallery_url varchar, recent_total_gallery integer, recent_listing_type varcher, recent_product_type varcher, recent_classification_id varchar, recent_sponsor_flag integer, recent_detail_json varchar  ); ";
	/**
	 * The column list is kept apart from the table name so CREATE_TABLE_LOG can prefix it with the
	 * create clause.
	 */
	public static final String SQL_CREATE_LOG = " (" + COLUMN_ID + " integer primary key autoincrement, "
			  + COLUMN_LOG_CONTENT + " varchar ); ";
	
	/**
	 * Yields "create table if not exists log (id integer primary key autoincrement, log_content
	 * varchar ); ".
	 */
	public static final String CREATE_TABLE_LOG =
			   "create table if not exists " + DB_TABLE_LOG + SQL_CREATE_LOG;

/**
 * Barcode table
 */
	
	public static final String DB_TABLE_BARCODE_HISTORY = "barcode_history";
	
	/**
	 * Value insert_date, the same name COLUMN_CND_COUPON_INSERT_DATE uses; the search history
	 * table below uses this constant.
	 */
	public static final String COLUMN_DATE = "insert_date";
	public static final String COLUMN_BARCODE = "code";
	/**
	 * Value name, which several tables here also use for their own name columns.
	 */
	public static final String COLUMN_BARCODE_NAME= "name";
	public static final String COLUMN_BARCODE_IMAGE_URL= "image_url";
	/**
	 * The low and high price columns are declared float, so prices are stored as real numbers.
	 */
	public static final String COLUMN_BARCODE_LOW_PRICE="low";
	public static final String COLUMN_BARCODE_HIGH_PRICE="high";
	
	/**
	 * Keeps the scanned code, product name, image URL and a low-to-high price pair per row.
	 */
	public static final String CREATE_TABLE_BARCODE_HISTORY = 
			 "create table if not exists " + DB_TABLE_BARCODE_HISTORY
			 + " (" + COLUMN_ID + " integer primary key autoincrement, "
			 + COLUMN_BARCODE + " varchar, "
			 + COLUMN_BARCODE_NAME + " varchar, "
			 + COLUMN_BARCODE_IMAGE_URL + " varchar, "
			 + COLUMN_BARCODE_LOW_PRICE + " float, "
			 + COLUMN_BARCODE_HIGH_PRICE + " float "
			 + ");";
	

/**
 * tracking URLS table
 */
	
	public static final String DB_TABLE_TRACKING_URLS = "tracking_urls";
	/**
	 * Value url, also used as the coupon URL column name in the coupon tables.
	 */
	public static final String COLUMN_TRACKING_URL = "url";
	
	/**
	 * One URL string per row, keyed by the shared autoincrement id.
	 */
	public static final String CREATE_TABLE_TRACKING_URLS = 
			"create table if not exists " + DB_TABLE_TRACKING_URLS
			+ " (" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_TRACKING_URL + " varchar" + " );";

	
	/**
	 * Table holding the home screen category order.
	 */
	public static final String DB_TABLE_CUSTOMIZE_CATEGORY = "home_category_order";
	/**
	 * Integer sort position for each category; reading rows ordered by this column gives the
	 * display order.
	 */
	public static final String COLUMN_CUSTOMIZE_CATEGORY_ORDER = "key_order";
	public static final String COLUMN_CUSTOMIZE_CATEGORY_NAME = "name";
	/**
	 * SQLite does not enforce varchar lengths, so the (20) and (100) limits in the statement below
	 * do not truncate or reject longer values.
	 */
	public static final String COLUMN_CUSTOMIZE_CATEGORY_IMGRES= "image_resource";
	
	/**
	 * Unlike the other CREATE statements this one has no trailing semicolon, which a
	 * single-statement execute call accepts.
	 */
	public static final String CREATE_TABLE_CUSTOMIZE_CATEGORY = "create table if not exists "+DB_TABLE_CUSTOMIZE_CATEGORY
			+ " (" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_CUSTOMIZE_CATEGORY_NAME + " varchar(100), "
			+ COLUMN_CUSTOMIZE_CATEGORY_ORDER + " integer, "
			+ COLUMN_CUSTOMIZE_CATEGORY_IMGRES + " varchar(20))";
	
	
/**
 * favorite table 
 */
	
	public static final String DB_TABLE_FAVORITE = "favorites";
	/**
	 * The column SQL_FAVORITE_IS_EXIST filters on.
	 */
	public static final String COLUMN_FAVORITE_LISTING_ID = "listing_id";
	public static final String COLUMN_FAVORITE_NAME = "name";
	public static final String COLUMN_FAVORITE_STATE = "state";
	public static final String COLUMN_FAVORITE_ZIPCODE = "zipcode";
	public static final String COLUMN_FAVORITE_LOGO = "logo";
	public static final String COLUMN_FAVORITE_ADDRESS_ID = "address_id";
	public static final String COLUMN_FAVORITE_CATEGORY_NAME = "category_name";
	public static final String COLUMN_FAVORITE_MOBILE_CATEGORYID = "mobile_categoryid";
	public static final String COLUMN_FAVORITE_CITY = "city";
	/**
	 * Latitude and longitude are integer columns here, so values are stored as whole numbers.
	 */
	public static final String COLUMN_FAVORITE_LAT_E6 = "lat_e6";
	public static final String COLUMN_FAVORITE_LON_E6 = "lon_e6";
	public static final String COLUMN_FAVORITE_PHONE = "phone";
	public static final String COLUMN_FAVORITE_ADDRESS = "address";
	public static final String COLUMN_FAVORITE_MDBID = "mdbid";
	public static final String COLUMN_FAVORITE_BALID = "balid";
	public static final String COLUMN_FAVORITE_BVID = "bvid";
	public static final String COLUMN_FAVORITE_LOCATION_ID = "locationid";
	public static final String COLUMN_FAVORITE_CATEGORYIDS = "category_ids";
	public static final String COLUMN_FAVORITE_MOBILECATEGORYIDS = "mobile_category_ids";
	public static final String COLUMN_FAVORITE_GALLERYURL = "gallery_url";
	public static final String COLUMN_FAVORITE_TOTAL_GALLERY = "total_gallery";
	public static final String COLUMN_FAVORITE_PRODUCT_TYPE = "product_type";
	public static final String COLUMN_FAVORITE_LISTING_TYPE = "listing_type";	
	public static final String COLUMN_FAVORITE_OPENTABLE_URL = "opentable_url";
	/**
	 * The column name is category_classification_ids, unlike the classification_id columns of the
	 * notification and recent tables, so shared code must use each table's own constant.
	 */
	public static final String COLUMN_FAVORITE_CLASSIFICATIONID = "category_classification_ids";
	public static final String COLUMN_FAVORITE_SPONSOR_FLAG = "sponsor_flag";
	/**
	 * Text column, so JSON kept here is parsed by the reader.
	 */
	public static final String COLUMN_FAVORITE_DETAIL_JSON= "detail_json";
	
	/**
	 * Every favorite carries its own copy of the listing details, so the list can be shown without
	 * the network.
	 */
	public static final String CREATE_TABLE_FAVORITE = "create table if not exists "+DB_TABLE_FAVORITE
			+ " (" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_FAVORITE_LISTING_ID + " varchar, "
			+ COLUMN_FAVORITE_LISTING_TYPE + " varchar, "
			+ COLUMN_FAVORITE_NAME + " varchar, "
			+ COLUMN_FAVORITE_PHONE + " varchar, "
			+ COLUMN_FAVORITE_ADDRESS + " varchar, "
			+ COLUMN_FAVORITE_CITY + " varchar, "
			+ COLUMN_FAVORITE_STATE + " varchar, "
			+ COLUMN_FAVORITE_ZIPCODE + " varchar, "
			+ COLUMN_FAVORITE_OPENTABLE_URL + " varchar, "
			+ COLUMN_FAVORITE_MDBID + " varchar, "
			+ COLUMN_FAVORITE_BALID + " varchar, "
			+ COLUMN_FAVORITE_LAT_E6 + " integer, "
			+ COLUMN_FAVORITE_LON_E6 + " integer, "
			+ COLUMN_FAVORITE_ADDRESS_ID + " integer, "
			+ COLUMN_FAVORITE_CATEGORY_NAME + " varchar, "
			+ COLUMN_FAVORITE_LOGO + " varchar, "
			+ COLUMN_FAVORITE_BVID + " varchar, "
			+ COLUMN_FAVORITE_LOCATION_ID + " varchar, "
			+ COLUMN_FAVORITE_MOBILE_CATEGORYID + " integer, "
			+ COLUMN_FAVORITE_CATEGORYIDS + " varchar, "
			+ COLUMN_FAVORITE_MOBILECATEGORYIDS + " varchar, "
			+ COLUMN_FAVORITE_GALLERYURL + " varchar, "
			+ COLUMN_FAVORITE_TOTAL_GALLERY + " integer, "
			+ COLUMN_FAVORITE_PRODUCT_TYPE + " varchar, "
			+ COLUMN_FAVORITE_CLASSIFICATIONID + " varchar, "
			+ COLUMN_FAVORITE_SPONSOR_FLAG + " integer, "
			+ COLUMN_FAVORITE_DETAIL_JSON + " varchar "
			+" );";
	
	
/**
 * search history
 */
	
	public static final String DB_TABLE_SEARCH_HISTORY = "search_history";
	/**
	 * Column value category, kept as text in the search history table.
	 */
	public static final String COLUMN_CATEGORY = "category";
	public static final String COLUMN_CATEGORY_NAME = "category_name";
	public static final String COLUMN_LOCATION = "location";
	public static final String COLUMN_IMAGE_ID = "image_id";
	
	/**
	 * The date column is varchar, so search dates are stored as text and sort by string order, not
	 * by time value.
	 */
	public static final String CREATE_TABLE_SEARCH_HISTORY = "create table if not exists " + DB_TABLE_SEARCH_HISTORY
			+ " (" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_CATEGORY + " varchar, "
			+ COLUMN_LOCATION + " varchar, "
			+ COLUMN_DATE + " varchar "
			+ ");";
	
/**
 * home listing table
 */
	public static final String COLUMN_HOME_LISTINGS_DRAWABLE_ID = "drawable_id";
	/**
	 * Column names for home listing entries: a display name, a numeric order and a type.
	 */
	public static final String COLUMN_HOME_LISTINGS_NAME = "list_name";
	public static final String COLUMN_HOME_LISTINGS_ORDER = "list_order";
	public static final String COLUMN_HOME_LISTINGS_TYPE = "list_type";
}
