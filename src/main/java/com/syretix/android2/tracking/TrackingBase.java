/*
 * Fills the fields of an Adobe ADMS_Measurement object (app state, numbered props and eVars,
 * products and events) so subclasses can describe one page view or click through these static
 * helpers. Each entry point must call setApp first. setApp stores the object in the shared static
 * field that every other helper writes through, and it wipes the values left from the previous
 * hit. The helpers then add common values such as the device id, time buckets and device details,
 * mostly writing the same value to a prop and the eVar of the same number. No method here sends
 * the hit.
 */
package com.syretix.android2.tracking;

import android.content.Context;
import android.os.Build;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;

import java.util.Calendar;
import java.util.Locale;

public class TrackingBase {
    /**
     * Highest prop and eVar index cleared by setApp; indices 1 to 40 are reset.
     */
    public static final int MAX_NUMBER = 40;
    /**
     * Shared by every subclass and replaced on each setApp call; it is null until the first call,
     * so any setter used before setApp throws NullPointerException.
     */
    private static ADMS_Measurement mApp;

    //set ADMS_Measurement app and reset all of its tracking fields
    protected static void setApp(ADMS_Measurement adms){
        mApp = adms;
        //reset all fields
        mApp.setAppState("");
        // Clearing props and eVars 1 to 40 keeps values from the previous event out of this one,
        // e.g. a keyword set on a result page would otherwise ride along on the next click.
        for (int i = 1; i <= MAX_NUMBER; i++) {
            mApp.setProp(i, "");
        }
        for (int i = 1; i <= MAX_NUMBER; i++) {
            mApp.setEvar(i, "");
        }
        mApp.setProducts("");
        mApp.setEvents("");
    }

    protected static void setPageName(String pageName){
        mApp.setAppState(pageName);
    }

    protected static void setEvents(String events){
        mApp.setEvents(events);
    }

    protected static void setProducts(String products){
        mApp.setProducts(products);
    }

    protected static void setProp(int propId, String propValue) {
        mApp.setProp(propId, propValue);
    }

    protected static void setEvar(int evarId, String evarValue) {
        mApp.setEvar(evarId, evarValue);
    }

    //set property for "direction page"
    protected static void setDirectionPage(){
        // Does not call setApp itself, so callers must set the object first; callers can then
        // overwrite or add fields after it returns.
        setPageName("Direction page");
        setEvents("event1");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
    }

    //set property 01
    protected static void set1(){
        String uuid = DeviceInfo.getDeviceId();
        setPropAndEVar(1, uuid);
    }

    //set property 28
    protected static void set28(){
        String app = "US iYP Mobile";
        setPropAndEVar(28, app);
    }

    //set property 29
    protected static void set29(){
        String timeIn30M = getTimeIn30M();
        setPropAndEVar(29, timeIn30M);
    }

    //set property 30
    protected static void set30(){
        String cd = getTime();
        setPropAndEVar(30, cd);
    }

    //set property 31
    protected static void set31(){
        String dayOfWeet = getWeekdayOrWeekend();
        setPropAndEVar(31, dayOfWeet);
    }

    //set prop id and evar id for same value(propValue)
    protected static void setPropAndEVar(int id, String propValue){
        mApp.setProp(id, propValue);
        mApp.setEvar(id, propValue);
    }

    //set property 02 and property 03
    protected static void setProp2n3(Context context){

        LatLng latLng = LocationUtils.getInstance().getLatLngOfCurrentLocation();

        // Both start at 0, so a missing location falls into the N/A branch below; a fix exactly at
        // 0,0 is also reported as N/A.
        float latitude = 0;
        float longitude = 0;
        String cs = "";

        if (latLng != null) { //use latLng
            latitude = (float) latLng.latitude;
            longitude = (float) latLng.longitude;
            cs = LocationUtils.getInstance().getCSOfCurrentLocation();
        }

        if(latitude == 0 && longitude == 0){
            mApp.setProp(2, "N/A");
            mApp.setProp(3, "N/A");
        } else {
            // Locale.US keeps the decimal separator a dot whatever the device locale, and %f gives
            // six decimals, e.g. 40.5,-74.25 is sent as 40.500000,-74.250000.
            mApp.setProp(2, String.format(Locale.US, "%f,%f", latitude, longitude));
            mApp.setProp(3, cs);
        }
    }

    //set eVar20
    protected static void setEVar20(){
        String strFormat = "Android %s";
        String os = String.format(strFormat, Build.VERSION.RELEASE);
        mApp.setEvar(20, os);
    }

    //set eVar21
    protected static void setEVar21(){
        mApp.setEvar(21, Build.MODEL);
    }

    //set eVar22
    protected static void setEVar22(){
        String appvers = DeviceInfo.getAppVersionName();
        mApp.setEvar(22, appvers);
    }

    private static String getTimeIn30M(){
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        // Rounds down to the half hour, e.g. 14:47 becomes 14:30 and 14:12 becomes 14:00; seconds
        // are left as they are, and the hh:mm a pattern does not show them.
        int minuteIn30M = minute < 30 ? 0 : 30;
        calendar.set(Calendar.MINUTE, minuteIn30M);
        return AppUtils.getTrackingTime(calendar.getTime(), "hh:mm a");
    }

    private static String getTime(){
        Calendar calendar = Calendar.getInstance();
        return AppUtils.getTrackingTime(calendar.getTime(), "MM/dd/yyyy");
    }

    private static String getWeekdayOrWeekend(){
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the weekday or weekend
        // split follows local time.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        if(weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY)
            return "Weekend";
        else
            return "Weekday";
    }

    protected static void setProp15_16_17(Listing listing){
        // With a null listing, props 15 to 17 keep their current values, which are empty right
        // after setApp.
        if(listing != null){
            setProp(15, listing.getProductType());
            setProp(16, listing.getListingType());
            setProp(17, listing.isFree() ? "Free" : "Paid");
        }
    }
}
