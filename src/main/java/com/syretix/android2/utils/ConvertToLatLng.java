/*
 * Turns listings, deals, redemption locations and route steps into Google Maps LatLng points, or
 * into MutableData objects that pair a position with its source item. Each list method returns
 * null for null or empty input and otherwise a new list. The private add overloads drop any point
 * at exactly 0.0,0.0, so a result can be shorter than its input, or even empty. The single-item
 * convert overloads throw IllegalArgumentException on null.
 */
package com.syretix.android2.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.datamodel.groupon.Option;
import com.syretix.android2.api.datamodel.groupon.RedemptionLocation;
import com.syretix.android2.fragment.map.GoogleMapApi;
import com.syretix.android2.model.MutableData;
import com.syretix.android2.model.Step;

import java.util.ArrayList;

public class ConvertToLatLng {
    /**
     * distance and selectIndex are never read. Each listing's address coordinates become its
     * position.
     */
    public static ArrayList<MutableData> convertFromListings(ArrayList<Listing> lists, String distance, int selectIndex) {
        ArrayList<MutableData> locations = null;
        if (lists != null && lists.size() != 0) {
            locations = new ArrayList<MutableData>();

            for (Listing listing : lists) {
                MutableData model = new MutableData(convert(listing), listing);
                add(locations, model);
            }
        }

        return locations;
    }

    public static LatLng convert(Listing listing) {
        if (listing == null) throw new IllegalArgumentException();

        return new LatLng(listing.getAddress().getLat(), listing.getAddress().getLon());
    }

    /**
     * Returns null without a current location. Each deal's position comes from convert(Deal,
     * float, float) using the current coordinates.
     */
    public static ArrayList<MutableData> convertDeals(Location loc, ArrayList<Deal> list) {
        ArrayList<MutableData> locations = null;
        if (list != null && list.size() != 0 && loc != null) {
            // The coordinates are narrowed to float to match convert's parameters, which keeps
            // only about seven significant digits.
            float curLat = (float)loc.getLatitude();
            float curLon = (float)loc.getLongitude();
            locations = new ArrayList<MutableData>();

            for (Deal deal : list) {
                MutableData model = new MutableData(convert(deal, curLat, curLon), deal);
                add(locations, model);
            }
        }

        return locations;
    }

    public static LatLng convert(Deal deal, float lat, float lon) {
        if (deal == null) throw new IllegalArgumentException();

        // The point is the RedemptionLocation that getMostCloseLocation picks for these
        // coordinates, taken from the option getLowestOption returns.
        Option option = deal.getLowestOption();
        RedemptionLocation loc = option.getMostCloseLocation(lat, lon);

        return new LatLng(loc.getLat(), loc.getLng());
    }

    /**
     * Unlike convertFromRedemptionLocations, this keeps points at 0.0,0.0 because it adds to the
     * list directly.
     */
    public static ArrayList<LatLng> convertRedemptionLocationToLatLngs(ArrayList<RedemptionLocation> lists) {
        ArrayList<LatLng> locations = null;
        if (lists != null && lists.size() != 0) {
            locations = new ArrayList<LatLng>();

            for (RedemptionLocation list : lists) {
                float lat = list.getLat();
                float lng = list.getLng();
                LatLng model = new LatLng(lat, lng);
                locations.add(model);
            }
        }

        return locations;
    }

    /**
     * A model is dropped only when both coordinates are exactly zero. A point at 0.0,5.0 is kept.
     */
    private static void add(ArrayList<MutableData> locations, MutableData model) {
        if (locations != null && (model.getPosition().latitude != 0.0 || model.getPosition().longitude != 0.0)) {
            locations.add(model);
        }
    }

    public static ArrayList<LatLng> convertFromRedemptionLocations(ArrayList<RedemptionLocation> lists) {
        ArrayList<LatLng> locations = null;
        if (lists != null && lists.size() != 0) {
            locations = new ArrayList<LatLng>();

            for (RedemptionLocation list : lists) {
                add(locations, convert(list));
            }
        }

        return locations;
    }

    public static LatLng convert(RedemptionLocation location) {
        if (location == null) throw new IllegalArgumentException();

        return new LatLng(location.getLat(), location.getLng());
    }

    private static void add(ArrayList<LatLng> locations, LatLng model) {
        if (locations != null && (model.latitude != 0.0 || model.longitude != 0.0)) {
            locations.add(model);
        }
    }

    /**
     * Builds one continuous path in order: the first step's start location, then for each step its
     * decoded polyline points followed by its end location. Repeated points where pieces meet are
     * kept, since add does not check for duplicates.
     */
    public static ArrayList<LatLng> convertSteps(ArrayList<Step> lists) {
        ArrayList<LatLng> locations = null;
        if (lists != null && lists.size() != 0) {
            locations = new ArrayList<LatLng>();

            add(locations, lists.get(0).getStartLocation());
            for (Step list : lists) {
                ArrayList<LatLng> lls = GoogleMapApi.decodePoly(list.getPolyline());
                for (LatLng ll : lls) {
                    add(locations, ll);
                }
                add(locations, list.getEndLocation());
            }
        }

        return locations;
    }

    /**
     * Extracts each model's position and drops those at 0.0,0.0.
     */
    public static ArrayList<LatLng> convertMarkModels(ArrayList<MutableData> list) {
        ArrayList<LatLng> locations = null;
        if (list != null && list.size() != 0) {
            locations = new ArrayList<LatLng>();

            for (MutableData model : list) {
                add(locations, model.getPosition());
            }
        }

        return locations;
    }
}
