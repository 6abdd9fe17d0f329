/*
 * Gathers shared constant values that other code refers to by name: menu indexes, string keys for
 * preferences, bundle extras and notification names, date-format patterns, millisecond durations,
 * event and widget labels, and a few numeric thresholds. Every member is a public static final
 * field initialised from a literal or from other constants, and there are no methods, so there is
 * no shared mutable state and no call order to respect. Wherever two pieces of code match on one
 * of these strings, only the literal value counts, so a field can be renamed safely while editing
 * its string changes what it matches.
 */
package com.syretix.android2.utils;

public class AppConstants {
	
	
	/*setting menu item indexes*/
	public static final int SETTING_HOME = 0;
	public static final int SETTING_FAVOR = 1;
	public static final int SETTING_FEEDBACK = 2;
	public static final int SETTING_ADD_BUSINESS = 3;
	public static final int SETTING_HELP = 4;
	public static final int SETTING_ABOUT = 5;
	public static final int SETTING_SHARE = 6;
	/**
	 * The indexes form one gap-free run from 0 to 7, eight positions, so a new item appended at
	 * the end would take 8 to keep the run contiguous.
	 */
	public static final int SETTING_TERMS = 7;
	
	/**
	 * Preferences name for current User's information
	 */
	public static final String PREFERENCE_DEFAULT_NICKN = "default nickname";
	public static final String PREFERENCE_DEFAULT_EMAIL = "default email";
	/**
	 * These keys mix spaced lowercase words with underscored ones such as auth_token; nothing
	 * normalises them, so each must be reproduced character for character.
	 */
	public static final String PREFERENCE_AUTH_TOKEN="auth_token";
	public static final String PREFERENCE_VISITOR_ID="visitor_id";

	public static final String PREFERENCE_SPLASH_VERSION="splash version";
	public static final String PREFERENCE_OMNITURE_VERSION="omniture version";

	/**
	 * The upgrade-time key sits beside the app-version and install keys but is independent of
	 * them; each key names its own stored value.
	 */
	public static final String PREFERENCE_APP_UPGRADE_TIME="upgrade time";
	public static final String PREFERENCE_APPIA="appia_install";
	public static final String PREFERENCE_APP_UUID = "uuid";
	
	/**
	 * The what and where keys are separate entries, so the two halves of the latest search are
	 * stored and read on their own.
	 */
	public static final String PREFERENCE_LATEST_KEYWORD_WHAT = "latest what";
	public static final String PREFERENCE_LATEST_KEYWORD_WHERE = "latest where";
	
	public static final String PREFERENCE_WEATHER_IMAGE = "weather image";
	public static final String PREFERENCE_WEATHER_TEMP_F = "weather temp f";
	public static final String PREFERENCE_WEATHER_UPDATE_TIME = "weather update time";
	public static final String PREFERENCE_WEATHER_LOCATION = "weather location";
	public static final String PREFERENCE_WEATHER_CITY_NAME = "weather city name";
	
	/**
	 * PREFERENCE_GAS_RADIUS is "gas radius", which differs from the bundle key
	 * BUNDLE_SEARCH_GAS_RADIUS ("radius") further down, so the two never collide.
	 */
	public static final String PREFERENCE_WEATHER = "weather";
	public static final String PREFERENCE_GAS_RADIUS = "gas radius";
	public static final String PREFERENCE_GAS_TYPE = "gas type";
	
	public static final String PREFERENCE_INTENT_COSTED = "intent costed";
	
	/**
	 * The current entry plus three numbered recent slots give four location keys; keeping more
	 * recent entries needs a new numbered key for each.
	 */
	public static final String PREFERENCE_LOCMGR_CURRENT = "locmgr current";
	public static final String PREFERENCE_LOCMGR_RECENT1 = "locmgr recent1";
	public static final String PREFERENCE_LOCMGR_RECENT2 = "locmgr recent2";
	public static final String PREFERENCE_LOCMGR_RECENT3 = "locmgr recent3";
	public static final String PREFERENCE_LOCMGR_CHECKED = "locmgr checked";
	
	/**
	 * Formal Date Format
	 */
	public static final String DATE_FORMAT_1 = "M/d/yyyy";
	/**
	 * DATE_FORMAT_1 uses single letters, so month and day print without padding, while
	 * DATE_FORMAT_2 always pads them to two digits; the first yields a one-digit month where the
	 * second yields a two-digit one.
	 */
	public static final String DATE_FORMAT_2 = "MM/dd/yyyy";
	public static final String DATE_FORMAT_3 = "M/d/yyyy hh:mm:ss a";
	/**
	 * Both this pattern and DATE_FORMAT_3 use hh with the a marker, a 12-hour clock with an AM/PM
	 * suffix; they differ only in padding month and day, whereas DATE_FORMAT_6 uses HH for a
	 * 24-hour clock with no marker.
	 */
	public static final String DATE_FORMAT_HOUR_TWELVE = "MM/dd/yyyy hh:mm:ss a";
	public static final String DATE_FORMAT_4 = "yyyy-MM-dd";
	public static final String DATE_FORMAT_5 = "EEEEE, MMM.dd";
	public static final String DATE_FORMAT_6 = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * The T and Z are quoted, so they are literal characters: parsing requires a trailing Z, and
	 * the zone is not read from the text but comes from the formatter's own time zone.
	 */
	public static final String DATE_FORMAT_GROUPON = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	public static final String DATE_FORMAT_COUPON="yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * Dots separate the parts here and the month and day are unpadded, unlike the slash patterns
	 * above.
	 */
	public static final String DATE_FORMAT_SEARCH_HISTORY="M.d.yyyy";

	public final static String DATE_FORMAT_TRACKING = "hh:mm a";
	/**
	 * MMM renders the month as an abbreviated name rather than a number, followed by a padded day
	 * and a four-digit year.
	 */
	public final static String DATE_FORMAT_OPTION = "MMM dd, yyyy";
	
	public static final int ANIMATION_DURATION = 200;
	/**
	 * The chain is declared long so any further products stay in long arithmetic: thirty days is
	 * 30 × 86,400,000 = 2,592,000,000, which exceeds the int maximum of 2,147,483,647.
	 */
	public static final long SECOND_IN_MILLISECOND = 1000;
	public static final long MINUTE_IN_MILLISECOND = SECOND_IN_MILLISECOND * 60;
	public static final long HOUR_IN_MILLISECOND = MINUTE_IN_MILLISECOND * 60;
	/**
	 * Worked through the chain: 1,000 × 60 = 60,000 for a minute, × 60 = 3,600,000 for an hour, ×
	 * 24 = 86,400,000 for a day.
	 */
	public static final long DAY_IN_MILLISECOND = HOUR_IN_MILLISECOND * 24;
	
	public static final String INTENT_EDIT_MERCHANT_CATEGORY_ADD = "add category in list";
	
	//Bundle id
	public static final String BUNDLE_MENU_DETAIL_LOCATION_ID = "location id";
	/**
	 * Bundle keys below are plain strings with spaces; a sender and receiver only meet when both
	 * use the same constant.
	 */
	public static final String BUNDLE_MENU_DETAIL_MERCHANT_NAME = "merchant name";
	public static final String BUNDLE_DEAL_DETAIL = "deal detail";
	public static final String BUNDLE_GAS_DETAIL = "gas detail";
	
	public static final String BUNDLE_HEADER_TITLE = "header title";
	public static final String BUNDLE_VIDEO_URL = "video url";
	public static final String BUNDLE_SEARCH_CATEGORY = "search category";
	public static final String BUNDLE_PAGE_NAME="page name";
	public static final String BUNDLE_SETTING = "setting";
	public static final String BUNDLE_LISTING = "listing";
	public static final String BUNDLE_MERCHANT_CATEGORY_ID = "merchant category id";
	public static final String BUNDLE_MERCHANT_CATEGORY_NAME = "merchant category name";
	public static final String BUNDLE_DIRECTION_FROM = "direction from";
	public static final String BUNDLE_DIRECTION_PRODUCT = "direction product";
	public static final String BUNDLE_DIRECTION_TO_LAT = "direction to lat";
	public static final String BUNDLE_DIRECTION_TO_LON = "direction to lon";
	
	/**
	 * Every direction key shares the "direction " prefix, so they stay distinct from the map keys
	 * that follow.
	 */
	public static final String BUNDLE_DIRECTION_AD_TYPES = "direction adtype";
	public static final String BUNDLE_DIRECTION_TO_ROUTES = "direction to routes";
	
	public static final String BUNDLE_EMP_CHECK_LIST_ITEMS = "emp check list items";
	public static final String BUNDLE_EMP_DATA_OBJECT = "emp data object";
	public static final String BUNDLE_EMP_FIELD = "emp field";
	public static final String BUNDLE_EMP_TITLE = "emp title";
	public static final String BUNDLE_EMP_VALUE = "emp value";
	public static final String BUNDLE_EMP_VALUE_HINT = "emp value hint";
	
	/**
	 * The gallery images and gallery items keys are separate, so a list of images and a list of
	 * items can travel in the same bundle without overwriting each other.
	 */
	public static final String BUNDLE_GALLERY_IMAGES = "gallery images";
	public static final String BUNDLE_GALLERY_ITEMS = "gallery items";
	public static final String BUNDLE_GALLERY_IMAGE_POSITION = "gallery image position";
	public static final String BUNDLE_PRODUCT_ID = "bv product id";
	public static final String BUNDLE_REVIEWS = "bv reviews";
	/**
	 * BUNDLE_REVIEWS and BUNDLE_REVIEW differ only by a trailing s, so picking the wrong one still
	 * compiles yet reads a different key.
	 */
	public static final String BUNDLE_REVIEW = "bv review";
	public static final String BUNDLE_NARROW_LOCATION_ORIGINAL = "original locations";
	public static final String BUNDLE_NARROW_LOCATION_LISTS = "narrow locations";
	/**
	 * The value is the bare word "where", shorter than the prefixed search keys; any other key
	 * with the same text would address the same bundle entry.
	 */
	public static final String BUNDLE_NARROW_LOCATION_WHERE = "where";
	
	public static final String BUNDLE_ADS_LISTINGS = "ads listings";
	public static final String BUNDLE_SEARCH_INFO = "search info";
	
	//push notification
	public static final String BUNDLE_PUSH_INTENT = "push intent";
	
	//latest search bundle key
	public static final String BUNDLE_KEYWORD = "latest keyword";
	
	/**
	 * The search keys share the "search " prefix; the latitude and longitude of the search
	 * location are kept as two separate keys.
	 */
	public static final String BUNDLE_SEARCH_FROM = "search from";
	public static final String BUNDLE_SEARCH_WHAT = "search what";
	public static final String BUNDLE_SEARCH_WHERE = "search where";
	public static final String BUNDLE_SEARCH_LOCATION = "search location";
	public static final String BUNDLE_SEARCH_LOCATION_LAT = "search location lat";
	public static final String BUNDLE_SEARCH_LOCATION_LON = "search location lon";
	public static final String BUNDLE_SEARCH_RADIUS = "search radius";
	public static final String BUNDLE_SEARCH_ID = "search id";
	
	public static final String BUNDLE_SEARCH_FEATURES = "search features";
	
	public static final String BUNDLE_SEARCH_NARROW_LOCATIONS = "search narrow locations";
	
	public static final String BUNDLE_SEARCH_FILTERS_FEATURE = "search filters feature";
	public static final String BUNDLE_SEARCH_FILTERS_TYPE = "search filters type";
	public static final String BUNDLE_SEARCH_TYPE_KEY = "search type key";
	/**
	 * The value is spelled "search type vaule"; readers must use this constant rather than retype
	 * the text, or the lookup misses.
	 */
	public static final String BUNDLE_SEARCH_TYPE_VALUE = "search type vaule";
	public static final String BUNDLE_SEARCH_SORT_TYPE = "search sort type";
	/**
	 * The gas radius and fuel type keys drop the "search " prefix and hold the bare words "radius"
	 * and "fuel type".
	 */
	public static final String BUNDLE_SEARCH_GAS_RADIUS = "radius";
	public static final String BUNDLE_SEARCH_GAS_FUEL_TYPE = "fuel type";
	
	public static final String BUNDLE_SEARCH_LOCATION_ACCURACY = "search location accuracy";
	
	//map search
	public static final String BUNDLE_MAP_START_POINT = "start_point";
	/**
	 * The map keys use underscores instead of spaces, and each end of a route keeps its latitude
	 * and longitude under separate keys.
	 */
	public static final String BUNDLE_MAP_END_POINT = "end_point";
	public static final String BUNDLE_MAP_START_LAT = "start_lat";
	public static final String BUNDLE_MAP_START_LON = "start_lon";
	
	public static final String BUNDLE_MAP_END_LAT = "end_lat";
	public static final String BUNDLE_MAP_END_LON = "end_lon";
	
	/**
	 * The multi-point key also uses underscores, like the map start and end keys.
	 */
	public static final String BUNDLE_MAP_MULT_POINT_DATA="map_mult_point";
	
	public static final String BUNDLE_COUPON_LISTING = "coupon listing";
	public static final String BUNDLE_INTEGRATE_BROWSER_URL = "browser url";
	
	//activity result from
	public static final String RESULT_FROM_VOICE="voice";
	/**
	 * Result sources are short lowercase tags, and eat-and-drink is joined as "eatdrink" with no
	 * separator.
	 */
	public static final String RESULT_FROM_FORM="form";
	public static final String RESULT_FROM_NEARBY="nearby";
	public static final String RESULT_FROM_EAT_AND_DRINK="eatdrink";
	
	//notification names
	public static final String NOTIFICATION_GO_BACK = "go back";
	public static final String NOTIFICATION_BACK_TO_HOME = "back to home";
	public static final String NOTIFICATION_ENABLE_VIEW = "enable view";
	public static final String NOTIFICATION_GAS_STATION_DETAIL_HIDE_MAP = "gas station detail hide map view";
	//image picking
	public static final String NOTIFICATION_PICK_IMAGE = "pick image";
	public static final String NOTIFICATION_PICK_IMAGE_RESULT = "pick image result";
	public static final String NOTIFICATION_TAKE_IMAGE = "take image";
	public static final String NOTIFICATION_TAKE_IMAGE_RESULT = "take image result";
	//voice search
	public static final String NOTIFICATION_VOICE_INPUT = "voice input";
	/**
	 * None of the voice result values contain the word voice, and NOTIFICATION_SEARCH is just
	 * "search", so these texts must stay distinct from the other notification names.
	 */
	public static final String NOTIFICATION_VOICE_RESULT_SEARCH = "result search";
	public static final String NOTIFICATION_VOICE_RESULT_SEARCH_AUTO_FILL = "result search auto fill";
	public static final String NOTIFICATION_VOICE_RESULT_HEADER_SEARCH = "result search header";
	public static final String NOTIFICATION_SEARCH = "search";
	
	public static final String NOTIFICATION_UPDATE_NARROW_LOCATIONS = "update narrow locations";
	public static final String NOTIFICATION_HIDE_CONTROL_PANNEL = "hide control pannel";
	public static final String NOTIFICATION_UPDATE_LISTING_CONDITIONS = "update listing conditions";
	public static final String NOTIFICATION_UPDATE_GAS_CONDITIONS = "update gas conditions";
	public static final String NOTIFICATION_UPDATE_DEAL_SECONDARY_NAV_BAR_CATEGORY_TEXT = "update deal secondary nav bar category text";
	public static final String NOTIFICATION_CURRENT_LOCATION_UPDATED = "current location updated";
	public static final String NOTIFICATION_LOCATION_UPDATED = "location updated";
	public static final String NOTIFICATION_KEYWORD_UPDATED = "keyword updated";
	public static final String NOTIFICATION_CLICK_REFRESH_IN_MAP = "refresh in map";
	public static final String NOTIFICATION_LOCATION_SELECTED_NOSEARCH = "location selected nosearch";
	public static final String NOTIFICATION_LOCATION_SELECTED = "location selected";
	public static final String NOTIFICATION_HIDE_RESTAURANT_IMAGE = "hide restaurant image";

	public static final String NOTIFICATION_ALERT_DIALOG_LISTENER = "alert dialog listener";
	public static final String NOTIFICATION_SHOW_ALERT_DIALOG = "show alert dialog";
	
	public static final String NOTIFICATION_UPDATE_DEAL_CATEGORY = "update deal category";
	
	public static final String NOTIFICATION_ALERT_DIALOG_TITLE = "alert dialog title";
	/**
	 * The title and message names use the notification prefix but sit beside the dialog names as a
	 * separate pair.
	 */
	public static final String NOTIFICATION_ALERT_DIALOG_MESSAGE = "alert dialog message";
	
	public static final String NOTIFICATION_SHOW_LOADING_DIALOG = "show loading dialog";
	/**
	 * Show and dismiss are separate names for the loading dialog, a pair kept apart by their first
	 * word.
	 */
	public static final String NOTIFICATION_DISMISS_LOADING_DIALOG = "dismiss loading dialog";
	
	/**
	 * The value reads "add to favrites" exactly; matching is on this text, not on the field name.
	 */
	public static final String NOTIFICATION_ADD_TO_FAVORITES = "add to favrites";
	
	/**
	 * The value "save mid_tier log" mixes a space and an underscore.
	 */
	public static final String NOTIFICATION_SAVE_LOG_NATIVE = "save mid_tier log";
	
	public static final String NOTIFICATION_ADD_FRAGMENT = "add fragment";
	public static final String NOTIFICATION_SWITCH_SETTING = "switch setting";
	
	public static final String NOTIFICATION_ACTION_BAR_ADD = "action bar add";
	
	/*Flurry event names*/
	public static final String FLURRY_PROFILE = "Profile_view";
	
	public static final String FLURRY_PROFILE_WRITE_REVIEW = "Profile_Reviews";
	public static final String FLURRY_PROFILE_SEE_ALL_REVIEW = "See_all_Reviews";
	public static final String FLURRY_PROFILE_MAP_VIEW = "Profile_Map_View";
	public static final String FLURRY_CLICK_WEBSITE = "Click_on_Website";
	public static final String FLURRY_CALL_FROM_PROFILE = "Call_from_Profile";
	/**
	 * The two direction constants carry Route_ values, so searching the code for a logged name
	 * finds Route, not Direction.
	 */
	public static final String FLURRY_DIRECTION_FROM_PROFILE = "Route_from_Profile";
	public static final String FLURRY_CALL_FROM_SEARCH_RESULT = "Call_from_List";
	public static final String FLURRY_DIRECTION_FROM_SEARCH_RESULT = "Route_from_List";
	
	/*Flurry tracker for widget click event*/
	public static final String WIDGET_KEY_ACTION = "widget action";
	
	/**
	 * The codes run from 10001 to 10006 in the same order as the WIDGET_VALUE strings below, one
	 * code per label.
	 */
	public static final int WIDGET_CODE_FAVORITE = 10001;
	public static final int WIDGET_CODE_HOMEPAGE = 10002;
	public static final int WIDGET_CODE_VOICE_SEARCH = 10003;
	public static final int WIDGET_CODE_NEARBY = 10004;
	public static final int WIDGET_CODE_EAT_AND_DRINK = 10005;
	public static final int WIDGET_CODE_GAS = 10006;
	
	public static final String WIDGET_VALUE_FAVORITE = "Favorite";
	public static final String WIDGET_VALUE_HOMEPAGE = "Homepage";
	public static final String WIDGET_VALUE_VOICE_SEARCH = "Voice Search";
	public static final String WIDGET_VALUE_NEARBY = "Nearby";
	/**
	 * The trailing space is part of the label, so "Eat and Drink" without it is a different
	 * string.
	 */
	public static final String WIDGET_VALUE_EAT_AND_DRINK = "Eat and Drink ";
	public static final String WIDGET_VALUE_GAS = "Gas";
	
	public static final float FLING_MIN_DISTANCE = 200f;
	public static final float FLING_MIN_VELOCITY = 80f;
	
	
	/*for voice input split*/
	public static final String VOICE_INPUT_WHAT_WHERE_SPLIT_TEXT = " in ";
	
	/**
	 * The comparison text is "Ok" with a lowercase k, so a case-sensitive match rejects "OK".
	 */
	public static final String STATUS_OK = "Ok";
	
	/**
	 * Unlike the radius entries above, which are string keys, this is an int that holds a value
	 * itself.
	 */
	public static final int DEAL_DEFAULT_RADIUS = 100;
}
