/*
 * Process-wide static holder for device and app values (cache path, tablet flag, version code and
 * name, device id and info, screen metrics, a default location) and for four API Environment
 * objects. Only hasPhoneAbility queries the system. Every other value stays at its default until a
 * setter runs, so readers depend on startup code calling the setters first. The fields are plain
 * statics with no synchronization.
 */
package com.syretix.android2.utils;

import android.content.Context;
import android.location.Location;
import android.telephony.TelephonyManager;

import com.syretix.android2.api.Environment;

public class DeviceInfo {

    /** Api環境 */
    public static Environment typeahead = null;
    /**
     * emp, update and mt, like typeahead, stay null until their setup method runs.
     */
    public static Environment emp = null;
    public static Environment update = null;
    public static Environment mt = null;

    private static String pathCache = "";
    private static boolean isTablet = false;//default false
    private static String verCode = "";//default empty
    private static String verName = "";//default empty
    private static Location defLocation = null;

    private static String deviceid = "";//default empty
    private static String deviceinfo = "";//default empty

    /**
     * 160 is Android's baseline density, DisplayMetrics.DENSITY_DEFAULT.
     */
    private static int densityDPI = 160;//default 160
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int statusHeight = 0;
    private static int actionbarHeight = 0;

    private static Boolean bOnce = true;

    /**
     * Set this Application cache path
     */
    public static void setCachePath(String path){
        pathCache = path;
    }

    /**
     * Get this Application cache path
     */
    public static String getCachePath() {
        return pathCache;
    }

    /**
     * Set Device screen is tablet mode
     */
    public static void setTabletFlag(boolean isTablet) {
        DeviceInfo.isTablet = isTablet;
    }

    /**
     * Device screen is tablet mode?
     * @return True if not phone mode; False if phone mode;
     */
    public static boolean isTablet() {
        return isTablet;
    }

    /**
     * Set this Application version code
     */
    public static void setAppVersionCode(String code){
        verCode = code;
    }

    /**
     * Get this Application version code
     */
    public static String getAppVersionCode() {
        return verCode;
    }

    /**
     * Set this Application version name
     */
    public static void setAppVersionName(String name) {
        verName = name;
    }

    /**
     * Get this Application version name
     * @return String(version name)
     */
    public static String getAppVersionName() {
        return verName;
    }

    /**
     * True unless the phone type is PHONE_TYPE_NONE. c must be non-null.
     */
    public static Boolean hasPhoneAbility(Context c){
        TelephonyManager telephonyManager= (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Null is ignored, so once a default is set it can be replaced but never cleared.
     */
    public static void setDefaultLocation(Location location) {
        if (location != null) defLocation = location;
    }

    /**
     * Get Device default Location, created from fixed coordinates if none was set
     * @return Location
     */
    public static Location getDefaultLocation() {
        // Created lazily with the provider name "default" and fixed coordinates. The same object
        // is cached and returned on every later call, so changes a caller makes to it are seen by
        // the next caller.
        if (defLocation == null) {
            defLocation = new Location("default");
            defLocation.setLatitude(47.617273);
            defLocation.setLongitude(-122.329438);
        }
        return defLocation;
    }

    public static void setDeviceId(String id){
        deviceid = id;
    }

    public static String getDeviceId(){
        return deviceid;
    }

    public static void setDeviceInfo(String info) {
        deviceinfo = info;
    }

    public static String getDeviceInfo() {
        return deviceinfo;
    }

    public static int getDensityDPI() {
        return densityDPI;
    }

    public static void setDensityDPI(int dpi) {
        densityDPI = dpi;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        DeviceInfo.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static int getStatusHeight() {
        return statusHeight;
    }

    public static void setStatusHeight(int height) {
        // Keeps screenHeight net of the status bar by adding back the old status height and
        // subtracting the new one. For example, with screenHeight 1920 and statusHeight 0,
        // setStatusHeight(75) gives 1845, and a later setStatusHeight(50) gives 1870. Calling
        // setScreenHeight afterwards overwrites this adjustment.
        screenHeight = screenHeight + statusHeight - height;
        statusHeight = height;
    }

    public static int getActionBarHeight() {
        return actionbarHeight;
    }

    public static void setActionBarHeight(int height) {
        actionbarHeight = height;
    }

    public static void setupTypeaheadEnvironment(String url, String parameters, String key) {
        // Uses the seven-argument Environment constructor, which takes no schema, and passes -1
        // and nulls for the remaining arguments. Each call replaces the earlier environment.
        typeahead = new Environment(url, -1, parameters, key, null, null, null);
    }

    public static void setupEditMerchantProfileEnvironment(String schema, String url, String parameters) {
        // The three service setups share the eight-argument constructor, which takes a schema
        // first. Each replaces its field on every call.
        emp = new Environment(schema, url, -1, parameters, null, null, null, null);
    }

    public static void setupUpdateServiceEnvironment(String schema, String url, String parameters) {
        update = new Environment(schema, url, -1, parameters, null, null, null, null);
    }

    public static void setupMidTierServiceEnvironment(String schema, String url, String parameters) {
        mt = new Environment(schema, url, -1, parameters, null, null, null, null);
    }
}
