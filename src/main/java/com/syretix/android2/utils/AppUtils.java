/*
 * Static helpers shared across screens: date parsing and formatting, typed reads and writes to the
 * default shared preferences, launching intents and other apps, keyboard control, network and GPS
 * checks, geocoding, and a few numeric conversions. Several helpers never open a screen
 * themselves. They build a fragment with a Bundle of string keys and post it in an "add fragment"
 * Notification through the NotificationCenter singleton, so whatever listens for that notification
 * decides how to show it. Many failure paths print the stack trace and return a fallback (0, the
 * input string, an empty string or null) instead of throwing. The preference helpers choose the
 * SharedPreferences accessor from the runtime type of the value or default, so a key has to be
 * read back with the type it was stored as.
 */
package com.syretix.android2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.fragment.BrowserFragment;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.fragment.LocationManagerFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.model.Routes;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils {
    public static boolean isEmpty(String s) {
        return ApiUtils.isEmpty(s);
    }

    /**
     * Each call builds a new formatter in the device's default locale, so month and day names
     * follow the user's language, and no SimpleDateFormat instance is shared between threads.
     */
    public static String convertDateToString(Date date, String pattern) {
        DateFormat dt = new SimpleDateFormat(pattern, Locale.getDefault());

        return dt.format(date);
    }

    /**
     * Returns epoch milliseconds. On a ParseException the trace is printed and 0 is returned, so a
     * failed parse cannot be told apart from the epoch itself.
     */
    public static long convertStringToDate(String date, String pattern) {
        long res = 0;
        DateFormat dt = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            res = dt.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Locale.US on both formatters keeps English month names and digits independent of the device
     * language. If date does not match inFormat, the original string is returned unchanged.
     */
    public static String convertDateFormat(String date, String inFormat, String outFormat) {
        String res = date;

        SimpleDateFormat oldFormat = new SimpleDateFormat(inFormat, Locale.US);
        SimpleDateFormat newFormat = new SimpleDateFormat(outFormat, Locale.US);
        try {
            res = newFormat.format(oldFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Counts whole hours elapsed, truncated by integer division. For example, 5,399,999 ms gives
     * 1, which is passed to the plural resource as both the quantity and the format argument. A
     * time in the future gives zero or a negative count.
     */
    public static String getUpdateTimeString(long time, Resources res) {
        long locationUpdate = time;
        long now = System.currentTimeMillis();
        int update = (int) ((now - locationUpdate) / (1000 * 3600));
        return res.getQuantityString(
                R.plurals.fragment_gas_station_hour_plurals,
                update, update);
    }

    /**
     * The typed put method is chosen from the value's runtime type. Any other type, including
     * null, writes nothing, but commit still runs. A null context makes the whole call a no-op.
     */
    public static void storeUserSession(Context cxt, String key, Object value) {
        if (cxt != null) {
            SharedPreferences preText = PreferenceManager.getDefaultSharedPreferences(cxt);
            SharedPreferences.Editor editor = preText.edit();
            if (value instanceof String) {
                editor.putString(key, (String)value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer)value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long)value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean)value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float)value);
            }

            // commit() writes synchronously on the calling thread, and its boolean result is not
            // checked.
            editor.commit();
        }
    }

    /**
     * The default doubles as a type tag. For example, passing an Integer 0 for a key stored as a
     * Long makes getInt throw ClassCastException. With a null context, or a default of any other
     * type, defObj is returned as given.
     */
    public static Object getUserSession(Context cxt, String key, Object defObj) {
        if (cxt != null) {
            SharedPreferences preText = PreferenceManager.getDefaultSharedPreferences(cxt);
            if (defObj instanceof String) {
                defObj = preText.getString(key, (String)defObj);
            } else if (defObj instanceof Integer) {
                defObj = preText.getInt(key, (Integer)defObj);
            } else if (defObj instanceof Long) {
                defObj = preText.getLong(key, (Long)defObj);
            } else if (defObj instanceof Boolean) {
                defObj = preText.getBoolean(key, (Boolean)defObj);
            } else if (defObj instanceof Float) {
                defObj = preText.getFloat(key, (Float)defObj);
            }
        }

        return defObj;
    }

    /**
     * Nothing happens unless both context and key are non-null.
     */
    public static void clearUserSession(Context cxt, String key) {
        if (cxt != null && key != null) {
            SharedPreferences preText = PreferenceManager.getDefaultSharedPreferences(cxt);
            SharedPreferences.Editor editor = preText.edit();
            editor.remove(key);

            editor.commit();
        }
    }

    /**
     * An ActivityNotFoundException is swallowed without any feedback. cxt must be non-null
     * whenever intent is non-null.
     */
    public static void launchIntent(Activity cxt, Intent intent) {
        if (intent != null) {
            try {
                cxt.startActivity(intent);
            } catch(ActivityNotFoundException e) {
            }
        }
    }

    /**
     * MATCH_DEFAULT_ONLY restricts results to activities accepting CATEGORY_DEFAULT, which are the
     * ones startActivity can resolve for an implicit intent.
     */
    public static boolean isIntentAvailable(PackageManager pm, Intent intent) {
        final List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    /**
     * The handler is checked before starting, so a null intent or one with no handler shows a
     * short toast (R.string.do_not_find_app) instead of throwing.
     */
    public static void launchOtherApp(Activity ctx, Intent intent) {
        if (intent != null && isIntentAvailable(ctx.getPackageManager(), intent)) {
            ctx.startActivity(intent);
        } else {
            Toast.makeText(ctx.getBaseContext(), R.string.do_not_find_app, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isEmail(String strEmail) {
        String strPattern = "\\w+(\\.\\w+)*@\\w+(\\.\\w+)+";
        return Pattern.matches(strPattern, strEmail);
    }

    public static boolean isNumeric(String strNumber) {
        return ApiUtils.isNumeric(strNumber);
    }

    /**
     * Returns "" when the asset cannot be opened. Line breaks are lost because
     * convertInputStreamToString joins lines.
     */
    public static String getFromAssets(AssetManager am, String fileName){
        String res = "";
        try{
            res = convertInputStreamToString(am.open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * readLine() strips line terminators, so all lines are joined with no separator. The streams
     * are always closed; an IOException partway returns the text read so far.
     */
    public static String convertInputStreamToString(InputStream instream) {
        StringBuilder string = new StringBuilder();

        if (instream != null) {
            InputStreamReader input = null;
            BufferedReader buffreader = null;
            try {
                // With no charset given, the reader decodes with the platform default charset,
                // which is UTF-8 on Android.
                input = new InputStreamReader(instream);
                buffreader = new BufferedReader(input);
                String line = "";
                while ((line = buffreader.readLine()) != null)
                    string.append(line);

                buffreader.close();

                input.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                releaseCloseable(buffreader);
                releaseCloseable(input);
            }
        }
        return string.toString();
    }

    /**
     * Makes up to three attempts and stops at the first non-null stream, with no wait between
     * tries. It returns null after three failures. A MalformedURLException is caught like an
     * IOException, so it also uses up every attempt. The cast throws ClassCastException if the
     * content handler returns something other than an InputStream. The caller must close the
     * returned stream.
     */
    public static InputStream getInputStreamFromUrl(String url){
        InputStream is = null;
        int i = 0;
        while(is == null && i<3) {
            try {
                is = (InputStream) new URL(url).getContent();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            i++;
        }
        return is;
    }

    public static float getDistanceInMiles(double eLat, double eLon, double sLat, double sLon) {
        return ApiUtils.getDistanceInMiles(eLat, eLon, sLat, sLon);
    }

    /**
     * Every exception, including one from a null context or view, is caught and printed, so this
     * never throws. The flag 0 and the null ResultReceiver mean no callback is sent.
     */
    public static void hideSoftKb(Context cxt, View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus is requested first because the input method attaches to the focused view.
     * SHOW_IMPLICIT lets the system decline to open the keyboard.
     */
    public static void showSoftKb(Context cxt, View view) {
        try {
            view.requestFocus();
            ((InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any default activity handles ACTION_DIAL. startDialIntent relies on this to do
     * nothing on devices without a dialer.
     */
    public static boolean checkTelephone(Context cxt) {
        PackageManager pm = cxt.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_DIAL);

        final List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    /**
     * phone is appended to "tel:" as is, without encoding. ACTION_DIAL opens the dialer with the
     * number filled in and does not place the call.
     */
    public static void startDialIntent(Context cxt, String phone) {
        if(checkTelephone(cxt)) {
            Intent i = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
            cxt.startActivity(i);
        }
    }

    /**
     * Splits the absolute difference of two millisecond timestamps into {days, hours, minutes,
     * seconds}, so argument order does not matter. For example, 90,061,000 ms gives 1 day, a
     * remainder of 3,661,000 gives 1 hour and then 1 minute, and seconds = 90,061 − 86,400 − 3,600
     * − 60 = 1, so the result is {1,1,1,1}. Leftover milliseconds are dropped.
     */
    public static int[] getDistanceTimes(long time1, long time2) {
        long diff;
        long day1;
        if(time1 < time2){
            day1 = time1;
            diff = time2-day1;
        }else{
            day1 = time2;
            diff = time1-day1;
        }
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - (days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
        long minutes = (diff - (days * (1000 * 60 * 60 * 24))- (hours * (1000 * 60 * 60)))/ (1000* 60);
        long second = (diff / 1000) -
                (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
        int[] ret = new int[]{(int)days, (int)hours, (int)minutes, (int)second};
        return ret;
    }

    /**
     * Does nothing for an empty url. Uri.parse does not validate, so a bad url only fails when no
     * activity resolves it, and that failure is printed.
     */
    public static void launchNativeBrowser(Context context, String url) {
        if (!AppUtils.isEmpty(url)) {
            try {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(it);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Does nothing unless LocationUtils currently has a location. DirectionFragment receives its
     * arguments under these string keys. obj goes under "listing", "gas detail" or "deal detail"
     * according to its type, and any other type, or null, adds no detail. directionFrom must be
     * non-null.
     */
    public static void showDirectionFragment(Context cxt,
                                             float to_lat, float to_lon,
                                             Routes routes, DirectionFragment.DirectionFrom directionFrom, Object obj) {
        if(LocationUtils.getInstance().getLocation(true) != null){
            Bundle bundle = new Bundle();
            bundle.putFloat("direction to lat", to_lat);
            bundle.putFloat("direction to lon", to_lon);
            bundle.putParcelable("direction to routes", routes);
            bundle.putInt("direction from", directionFrom.value());

            if(obj instanceof Listing) {
                Listing listing = (Listing)obj;
                bundle.putParcelable("listing", listing);
            }else if(obj instanceof GasInfo) {
                GasInfo gasInfo = (GasInfo)obj;
                bundle.putParcelable("gas detail", gasInfo);
            }else if(obj instanceof Deal){
                Deal deal = (Deal)obj;
                bundle.putParcelable("deal detail", deal);
            }
            DirectionFragment fragment = new DirectionFragment();
            fragment.setArguments(bundle);
            NotificationCenter.getInstance().postNotification(
                    new Notification(
                            "add fragment", fragment));
        }
    }

    /**
     * A row is written only when the BV id is non-empty. noti itself must be non-null.
     */
    public static void saveNoti(Context mContext, Noti noti) {
        if (!isEmpty(noti.getBvId())) {
            AndroidSearchDB dbController = AndroidSearchDB.getInstance(mContext);
            dbController.addNotification(noti);
        }
    }

        /**
         * Unlike launchNativeBrowser, the url is not checked for emptiness before the fragment is
         * posted.
         */
        public static void showBrowserFragment(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("browser url", url);
        Fragment fragment = new BrowserFragment();
        fragment.setArguments(bundle);

        NotificationCenter.getInstance().postNotification(
                new Notification("add fragment", fragment));
    }

    /**
     * Whole seconds since startTime in milliseconds, truncated. For example, 2,999 ms gives 2.
     */
    public static int getResponseTime(long startTime) {
        return (int)((getCurrentTime() - startTime)/1000);
    }

    public static void showToast(Context context, String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only a bitmap that is not yet recycled gets recycled. System.gc() runs even for null and is
     * only a request the VM may ignore.
     */
    public static void releaseBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }

        System.gc();
    }

    public static long getCurrentTime() {
        Date date = new Date();
        return date.getTime();
    }

    public static void showLocationManager(Context context) {
        NotificationCenter.getInstance().postNotification(
                new Notification("add fragment",
                        new LocationManagerFragment()));
    }

    /**
     * A null context or a missing LocationManager counts as GPS off. When GPS is off and
     * alertLocationManager is set, the location manager fragment is posted even with a null
     * context, because showLocationManager does not use it.
     */
    public static boolean isGpsEnable(Context context, boolean alertLocationManager) {
        boolean isGpsEnable = false;
        if (context == null) {
            isGpsEnable = false;
        } else {
            LocationManager alm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            if (alm != null) {
                isGpsEnable = alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            }
        }

        if (!isGpsEnable) {
            if (alertLocationManager) {
                showLocationManager(context);
            }
        }

        return isGpsEnable;
    }

    public static boolean isNetworkEnable(Context context, boolean alertNetworkManager) {
        // Starts true and becomes false on a null context, a missing service, no active network,
        // or one that is not available. isAvailable() says connectivity is possible, not that a
        // connection exists.
        boolean isNetworkEnable = true;
        if (context == null) {
            isNetworkEnable = false;
        } else {
            ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn == null) {
                isNetworkEnable = false;
            } else {
                NetworkInfo info = conn.getActiveNetworkInfo();
                if (info == null || !info.isAvailable()) {
                    isNetworkEnable = false;
                }
            }
        }

        if (!isNetworkEnable) {
            if (alertNetworkManager && context != null) {
                showNoNetworkDialog(context);
            }
        }

        return isNetworkEnable;
    }

    /**
     * The positive button opens wireless settings through launchOtherApp, which casts context to
     * Activity. A non-Activity context makes that click throw ClassCastException.
     */
    public static void showNoNetworkDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.no_network_title);
        builder.setMessage(R.string.no_network_message);
        builder.setPositiveButton(R.string.open_network, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                AppUtils.launchOtherApp((Activity) context, intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();

        // The condensed font is applied to the whole decor view after show(), in the same order as
        // showAlertDialog.
        Window window = dialog.getWindow();
        View v = window.getDecorView();
        SetFont.setWidgetFont(v, SetFont.TYPE.CONDENSED);
    }

    /**
     * Requests at most one result. It returns that result, or null when there is none or the
     * geocoder throws IOException. The lookup blocks, so it should not run on the main thread.
     */
    public static Address getAddressFromLatLon(Context cxt, double lat, double lon) {
        Geocoder geocoder = new Geocoder(cxt);

        Address address = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return address;
    }

    /**
     * Skips null. An IOException from close() is printed, not rethrown.
     */
    public static void releaseCloseable(Closeable cls) {
        if (cls != null) {
            try {
                cls.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each argument is "x,y" with integer parts, and the result is the straight-line distance in
     * those units. For example, "0,0" and "3,4" give sqrt(9+16) = 5.0. A part like "1.5" throws
     * NumberFormatException, and a string with no comma throws ArrayIndexOutOfBoundsException.
     */
    public static double calculationDistance(String lastlocation, String currentLocation) {
        String [] lastLocationArray = lastlocation.split(",");
        String [] currentLocationArray = currentLocation.split(",");

        double Distance=0;
        Distance= Math.sqrt(
                Math.pow((Integer.parseInt(currentLocationArray[0])-Integer.parseInt(lastLocationArray[0])),2)
                        + Math.pow((Integer.parseInt(currentLocationArray[1])-Integer.parseInt(lastLocationArray[1])),2));
        return Math.abs(Distance);
    }

    /**
     * Same as convertDateToString except for the fixed Locale.US, so the output does not depend on
     * the device language.
     */
    public static String getTrackingTime(Date date, String pattern) {
        DateFormat dt = new SimpleDateFormat(pattern, Locale.US);

        return dt.format(date);
    }

    /**
     * With the current location in use, the text is the address and getCSOfCurrentLocation joined
     * by ", " inside home_location_format. Otherwise it is the stored location name. No location,
     * or text that is blank after trimming, falls back to home_no_location.
     */
    public static void updateAddress(Context context, TextView tvAddr){
        if (context != null && tvAddr != null) {
            String sLoc = "";
            if (LocationUtils.getInstance().getLocation(false) != null) {
                if (LocationUtils.getInstance().isUsingCurrentLocation()) {
                    String currentAddress = LocationUtils.getInstance().getAddressOfCurrentLocation();
                    String currentCS = LocationUtils.getInstance().getCSOfCurrentLocation();
                    sLoc = String.format(context.getString(R.string.home_location_format),
                            currentAddress + ", " + currentCS);
                } else {
                    sLoc = LocationUtils.getInstance().getLocationName();
                }
            }
            if (isEmpty(sLoc.trim())) {
                sLoc = context.getResources().getString(R.string.home_no_location);
            }

            tvAddr.setText(sLoc);
        }
    }

    /**
     * Applies the same condensed-font pass used by showNoNetworkDialog to any dialog. dlg must be
     * non-null.
     */
    public static void showAlertDialog(AlertDialog dlg) {
        dlg.show();
        Window window = dlg.getWindow();
        View v = window.getDecorView();
        SetFont.setWidgetFont(v, SetFont.TYPE.CONDENSED);
    }

    /**
     * Density is 1.0 at the baseline. Adding 0.5 before truncating rounds positive results to the
     * nearest integer. For example, 11dp at density 1.5 gives 16.5 + 0.5 = 17.0, which becomes 17.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
