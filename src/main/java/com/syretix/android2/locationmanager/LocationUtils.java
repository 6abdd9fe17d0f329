package com.syretix.android2.locationmanager;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.utils.AppConstants;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

/**
 * Process-wide search location: either the device's current location or a chosen place. A chosen
 * place is kept in prefs under "locmgr current" and among the three "locmgr recent" entries, each
 * stored as "lat;lon;name"; "locmgr checked" is 0 for the current location and 1 for a place.
 * The current location comes from the device fixes and is reverse geocoded off the main thread.
 */
public class LocationUtils {

    private static final String[] RECENTS = {AppConstants.PREFERENCE_LOCMGR_RECENT1,
            AppConstants.PREFERENCE_LOCMGR_RECENT2, AppConstants.PREFERENCE_LOCMGR_RECENT3};

    private static final LocationUtils instance = new LocationUtils();

    private Context context;
    private Location current;
    private Location selected;
    private String address = "";
    private String cs = "";
    private boolean geocoding = false;

    private final LocationListener listener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            updateRealTimeCurrentLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils() {
    }

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
        instance.selected = instance.readLocationfromPref(AppConstants.PREFERENCE_LOCMGR_CURRENT);
        instance.takeNewer(instance.getLastKnownLocation());
    }

    public static LocationUtils getInstance() {
        return instance;
    }

    /**
     * The chosen place, or else the device location (null while none is known). With false the
     * newest last known fix of the device is taken first.
     */
    public Location getLocation(boolean cached) {
        if (selected != null) {
            return selected;
        }
        if (!cached || current == null) {
            takeNewer(getLastKnownLocation());
        }
        return current;
    }

    /**
     * The chosen place name, or "City, State" of the current location ("" until it is known).
     */
    public String getLocationName() {
        return selected != null ? selected.getProvider() : cs;
    }

    public boolean isUsingCurrentLocation() {
        return selected == null;
    }

    public String getAddressOfCurrentLocation() {
        return address;
    }

    public String getCSOfCurrentLocation() {
        return cs;
    }

    public LatLng getLatLngOfCurrentLocation() {
        return current == null ? null : new LatLng(current.getLatitude(), current.getLongitude());
    }

    /**
     * With refresh true, asks each enabled provider for one new fix and looks the address up again,
     * which posts "current location updated".
     */
    public Location getCurrentLocation(boolean refresh) {
        if (refresh && context != null) {
            takeNewer(getLastKnownLocation());
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    if (lm.isProviderEnabled(provider)) {
                        lm.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (current != null) {
                geocode(current);
            }
        }
        return current;
    }

    /**
     * A stored place whose getProvider() is its name, or null.
     */
    public Location readLocationfromPref(String key) {
        String value = (String) AppUtils.getUserSession(context, key, "");
        String[] parts = value.split(";", 3);
        if (parts.length < 3) {
            return null;
        }
        try {
            return place(parts[2], Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Selects a place (an empty name selects the current location) and posts "location selected".
     */
    public void setLocation(String name, double lat, double lon) {
        setLocationNoNotification(name, lat, lon);
        post(AppConstants.NOTIFICATION_LOCATION_SELECTED);
    }

    /**
     * Selects a recent place by name, with the coordinates stored for it.
     */
    public void setLocation(String name) {
        for (String key : RECENTS) {
            Location loc = readLocationfromPref(key);
            if (loc != null && loc.getProvider().equalsIgnoreCase(name)) {
                setLocation(loc.getProvider(), loc.getLatitude(), loc.getLongitude());
                return;
            }
        }
        setLocation(name, 0, 0);
    }

    /**
     * Announces the location: true asks the listeners to search again, false only to show it.
     */
    public void setLocation(boolean search) {
        post(search ? AppConstants.NOTIFICATION_LOCATION_SELECTED : AppConstants.NOTIFICATION_LOCATION_SELECTED_NOSEARCH);
    }

    /**
     * Selects a place without posting. It becomes the first recent place; an older entry with the
     * same name is dropped.
     */
    public void setLocationNoNotification(String name, double lat, double lon) {
        if (AppUtils.isEmpty(name)) {
            selected = null;
            AppUtils.storeUserSession(context, AppConstants.PREFERENCE_LOCMGR_CURRENT, "");
            AppUtils.storeUserSession(context, AppConstants.PREFERENCE_LOCMGR_CHECKED, 0);
            return;
        }
        selected = place(name, lat, lon);
        ArrayList<String> recents = new ArrayList<String>();
        recents.add(encode(selected));
        for (String key : RECENTS) {
            Location loc = readLocationfromPref(key);
            if (loc != null && !loc.getProvider().equalsIgnoreCase(name) && recents.size() < RECENTS.length) {
                recents.add(encode(loc));
            }
        }
        for (int i = 0; i < RECENTS.length; i++) {
            AppUtils.storeUserSession(context, RECENTS[i], i < recents.size() ? recents.get(i) : "");
        }
        AppUtils.storeUserSession(context, AppConstants.PREFERENCE_LOCMGR_CURRENT, recents.get(0));
        AppUtils.storeUserSession(context, AppConstants.PREFERENCE_LOCMGR_CHECKED, 1);
    }

    /**
     * Takes a new device fix. While the current location is in use this posts "location updated";
     * "current location updated" follows once its address is known.
     */
    public void updateRealTimeCurrentLocation(Location location) {
        if (location == null) {
            return;
        }
        current = location;
        if (selected == null) {
            post(AppConstants.NOTIFICATION_LOCATION_UPDATED);
        }
        geocode(location);
    }

    private void takeNewer(Location location) {
        if (location != null && (current == null || location.getTime() > current.getTime())) {
            current = location;
            geocode(location);
        }
    }

    private Location getLastKnownLocation() {
        if (context == null) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location loc = lm.getLastKnownLocation(provider);
                if (loc != null && (best == null || loc.getTime() > best.getTime())) {
                    best = loc;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return best;
    }

    /**
     * One lookup at a time; fixes arriving meanwhile are not looked up.
     */
    private void geocode(final Location location) {
        if (context == null || geocoding) {
            return;
        }
        geocoding = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                Address found = null;
                try {
                    found = AppUtils.getAddressFromLatLon(context, location.getLatitude(), location.getLongitude());
                } finally {
                    final Address result = found;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            geocoding = false;
                            if (result != null) {
                                setAddress(result);
                                post(AppConstants.NOTIFICATION_CURRENT_LOCATION_UPDATED);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void setAddress(Address result) {
        String street = result.getThoroughfare();
        if (street == null) {
            street = result.getFeatureName();
        } else if (result.getSubThoroughfare() != null) {
            street = result.getSubThoroughfare() + " " + street;
        }
        address = street == null ? "" : street;
        cs = ApiUtils.getCSZ(result.getLocality(), result.getAdminArea(), null);
    }

    private static Location place(String name, double lat, double lon) {
        Location loc = new Location(name);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        return loc;
    }

    private static String encode(Location loc) {
        return loc.getLatitude() + ";" + loc.getLongitude() + ";" + loc.getProvider();
    }

    private void post(String name) {
        NotificationCenter.getInstance().postNotification(new Notification(name));
    }
}
