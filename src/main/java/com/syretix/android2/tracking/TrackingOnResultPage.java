/*
 * Sends measurement calls for the search result screens in list and map form. It records page
 * views of the result, refine and narrow-area screens, and clicks on call, route, navigator, map,
 * pin, tooltip and refresh. Every method is static and first passes the measurement object to
 * setApp, because the inherited setters it calls next take no measurement object of their own.
 * Page views other than the two direction ones set a page name plus the same run from set1 to
 * setEVar22, while click methods use only set1 and set28 from that run. Methods that take a
 * Listing fill props through setProp15_16_17 and build the products string with
 * TrackingUtil.getProduct, and every method except the two direction page views ends with
 * setEvents.
 */
package com.syretix.android2.tracking;

import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.type.SortType;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.utils.AppUtils;

public class TrackingOnResultPage extends TrackingBase {
    /**
     * Fills in blank search inputs, builds one comma-joined string describing sort and filters,
     * writes the counts and timing as props, then sets products and an events string whose content
     * depends on the page number and on hasAds.
     */
    public static void pageviewSearchResult(ADMS_Measurement app, Context context, String advertId, String what, String where, String searchId, int pageNumber, SortType sort, String features, String listingType, String searchType, int results, int paidResults, float page_render_time, int searchRadiusInMiles, String searchAreaText, boolean hasAds) {
        setApp(app);
        setPageName("Search result page");
        // An empty search term is reported as "Everything", so the prop and eVar 4 slot never
        // receives an empty term from here.
        if (AppUtils.isEmpty(what)) {
            what = "Everything";
        }
        // An empty location is replaced with the value LocationUtils gives for the current
        // location, so prop and eVar 5 still carry a place.
        if (AppUtils.isEmpty(where)) {
            where = LocationUtils.getInstance().getCSOfCurrentLocation();
        }
        // The string starts with "distance" when the current location is in use and with "match"
        // otherwise, then optionally adds the features and a marker for a narrowed area; for
        // example, no current location, features "wifi" and area text "Downtown" give
        // "match,wifi,narrow search area".
        StringBuilder sb = new StringBuilder();
        if (LocationUtils.getInstance().isUsingCurrentLocation()) {
            sb.append("distance");
        } else {
            sb.append("match");
        }
        if (!AppUtils.isEmpty(features)) {
            // The replace swaps every occurrence of that substring in the features text for
            // "reservation" before it is sent.
            sb.append(",").append(features.replace("opentable", "reservation"));
        }
        if (!AppUtils.isEmpty(searchAreaText)) {
            sb.append(",").append("narrow search area");
        }

        setProp2n3(context);
        setProp(6, searchId);
        setProp(7, String.valueOf(pageNumber));

        setProp(8, String.valueOf(results));
        // The unpaid count is derived by subtraction; 25 results with 5 paid send "20" to prop 12
        // and "5" to prop 13.
        setProp(12, String.valueOf(results - paidResults));
        setProp(13, String.valueOf(paidResults));
        setProp(14, String.valueOf(page_render_time));
        set1();
        set28();
        set29();
        set30();
        set31();
        setEVar20();
        setEVar21();
        setEVar22();

        setPropAndEVar(4, what);
        setPropAndEVar(5, where);
        setPropAndEVar(9, sb.toString());
        setPropAndEVar(10, searchType);
        setPropAndEVar(11, listingType);
        setPropAndEVar(24, String.valueOf(searchRadiusInMiles));
        setPropAndEVar(35, searchAreaText);
        setProducts(advertId);
        // Only the first page adds event2, so page 1 with ads gives
        // "event1,event2,event68,ProdView" and page 3 without ads gives "event1".
        StringBuilder sb1 = new StringBuilder();
        if (1 == pageNumber) {
            sb1.append("event1").append(",").append("event2");
        } else {
            sb1.append("event1");
        }
        if (hasAds) {
            sb1.append(",").append("event68");
            sb1.append(",").append("ProdView");
        }
        setEvents(sb1.toString());
    }

    /**
     * Unlike pageviewSearchResult, this sends no search terms, counts or timing, and its events
     * are "event1" alone or "event1,event68,ProdView" when hasAds is true.
     */
    public static void pageviewSearchResultFromMapView(ADMS_Measurement app, String advertId, boolean hasAds) {
        setApp(app);
        setPageName("Search result page");
        set1();
        set28();
        set29();
        set30();
        set31();
        setEVar20();
        setEVar21();
        setEVar22();
        setProducts(advertId);
        StringBuilder sb = new StringBuilder();
        sb.append("event1");
        if (hasAds) {
            sb.append(",").append("event68");
            sb.append(",").append("ProdView");
        }
        setEvents(sb.toString());
    }

    /**
     * The listing must be non-null because its address is read directly for the city; the click is
     * reported as event5, with the city in slot 18 and the index in slot 19.
     */
    public static void clickCall(ADMS_Measurement app, Listing listing) {
        setApp(app);
        setProp15_16_17(listing);
        setPropAndEVar(18, listing.getAddress().getCity());
        setPropAndEVar(19, String.valueOf(listing.getIdx()));
        set1();
        set28();
        setProducts(TrackingUtil.getProduct(listing));
        setEvents("event5");
    }

    public static void clickRoute(ADMS_Measurement app, Listing listing) {
        setApp(app);
        setProp15_16_17(listing);
        setPropAndEVar(18, listing.getAddress().getCity());
        setPropAndEVar(19, String.valueOf(listing.getIdx()));
        set1();
        set28();
        setProducts(TrackingUtil.getProduct(listing));
        setEvents("event6");
    }

    /**
     * It calls setDirectionPage in place of a page name and never calls setEvents, so only the
     * listing props and products are set.
     */
    public static void pageviewDirection(ADMS_Measurement app, Listing listing) {
        setApp(app);
        setDirectionPage();
        setProp15_16_17(listing);
        setProducts(TrackingUtil.getProduct(listing));
    }

    /**
     * This sets the same props and products as clickCall, but reports event71, and it also needs a
     * non-null listing with an address.
     */
    public static void clickNavigator(ADMS_Measurement app, Listing listing) {
        setApp(app);
        setProp15_16_17(listing);
        set1();
        set28();
        setPropAndEVar(18, listing.getAddress().getCity());
        setPropAndEVar(19, String.valueOf(listing.getIdx()));
        setProducts(TrackingUtil.getProduct(listing));
        setEvents("event71");
    }

    public static void clickRefine(ADMS_Measurement app) {
        setApp(app);
        set1();
        set28();
        setEvents("event3");
    }

    public static void pageviewRefine(ADMS_Measurement app) {
        setApp(app);
        setPageName("Search results refine");
        set1();
        set28();
        set29();
        set30();
        set31();
        setEVar20();
        setEVar21();
        setEVar22();
        setEvents("event1");
    }

    public static void pageviewNarrowAreaPage(ADMS_Measurement app) {
        setApp(app);
        setPageName("Narrow search area");
        set1();
        set28();
        set29();
        set30();
        set31();
        setEVar20();
        setEVar21();
        setEVar22();
        setEvents("event1");
    }

    public static void clickMap(ADMS_Measurement app) {
        setApp(app);
        set1();
        set28();
        setEvents("event4");
    }

    /**
     * Everything here matches pageviewSearchResultFromMapView except the page name that is set.
     */
    public static void pageviewSearchResultFromListView(ADMS_Measurement app, String advertId, boolean hasAds) {
        setApp(app);
        setPageName("Search result page in Map view");
        set1();
        set28();
        set29();
        set30();
        set31();
        setEVar20();
        setEVar21();
        setEVar22();
        setProducts(advertId);
        StringBuilder sb = new StringBuilder();
        sb.append("event1");
        if (hasAds) {
            sb.append(",").append("event68");
            sb.append(",").append("ProdView");
        }
        setEvents(sb.toString());
    }

    /**
     * The steps match pageviewSearchResult in the same order, including the defaults for empty
     * inputs and the events built from page number and hasAds; only the page name differs.
     */
    public static void pageviewSearchResultInMapView(ADMS_Measurement app, Context context, String advertId, String what, String where, String searchId, int pageNumber, SortType sort, String features, String listingType, String searchType, int results, int paidResults, float page_render_time, int searchRadiusInMiles, String searchAreaText, boolean hasAds) {
        setApp(app);
        setPageName("Search result page in Map view");
        if (AppUtils.isEmpty(what)) {
            what = "Everything";
        }
        if (AppUtils.isEmpty(where)) {
            where = LocationUtils.getInstance().getCSOfCurrentLocation();
        }
        StringBuilder sb = new StringBuilder();
        if (LocationUtils.getInstance().isUsingCurrentLocation()) {
            sb.append("distance");
        } else {
            sb.append("match");
        }
        if (!AppUtils.isEmpty(features)) {
            sb.append(",").append(features.replace("opentable", "reservation"));
        }
        if (!AppUtils.isEmpty(searchAreaText)) {
            sb.append(",").append("narrow search area");
        }

        setProp2n3(context);
        setProp(6, searchId);
        setProp(7, String.valueOf(pageNumber));

        setProp(8, String.valueOf(results));
        setProp(12, String.valueOf(results - paidResults));
        setProp(13, String.valueOf(paidResults));
        setProp(14, String.valueOf(page_render_time));
        set1();
        set28();
        set29();
        set30();
        set31();
        setEVar20();
        setEVar21();
        setEVar22();
        setPropAndEVar(4, what);
        setPropAndEVar(5, where);
        setPropAndEVar(9, sb.toString());
        setPropAndEVar(10, searchType);
        setPropAndEVar(11, listingType);
        setPropAndEVar(24, String.valueOf(searchRadiusInMiles));
        setPropAndEVar(35, searchAreaText);
        setProducts(advertId);
        StringBuilder sb1 = new StringBuilder();
        if (1 == pageNumber) {
            sb1.append("event1").append(",").append("event2");
        } else {
            sb1.append("event1");
        }
        if (hasAds) {
            sb1.append(",").append("event68");
            sb1.append(",").append("ProdView");
        }
        setEvents(sb1.toString());
    }

    /**
     * The events string is always "event23", whatever the boolean argument is.
     */
    public static void clickTooltip(ADMS_Measurement app, Listing listing, boolean isAds) {
        setApp(app);
        setProp15_16_17(listing);
        set1();
        set28();
        setProducts(TrackingUtil.getProduct(listing));
        StringBuilder sb = new StringBuilder();
        sb.append("event23");
        setEvents(sb.toString());
    }

    /**
     * The events string always includes the ad-related event68 and ProdView along with event73,
     * with no check on whether ads are present.
     */
    public static void clickMapPin(ADMS_Measurement app, Listing listing) {
        setApp(app);
        set1();
        set28();
        setProp15_16_17(listing);
        setProducts(TrackingUtil.getProduct(listing));
        setEvents("event73,ProdView,event68");
    }

    /**
     * Unlike clickCall, this map-view click sets no city or index slots (18 and 19) and reports
     * event47, so the listing's address is not read here.
     */
    public static void clickCallInMapView(ADMS_Measurement app, Listing listing) {
        setApp(app);
        setProp15_16_17(listing);
        set1();
        set28();
        setProducts(TrackingUtil.getProduct(listing));
        setEvents("event47");
    }

    public static void clickRouteInMapView(ADMS_Measurement app, Listing listing) {
        setApp(app);
        setProp15_16_17(listing);
        set1();
        set28();
        setProducts(TrackingUtil.getProduct(listing));
        setEvents("event48");
    }

    public static void pageviewDirectionFromMapView(ADMS_Measurement app, Listing listing) {
        setApp(app);
        setDirectionPage();
        setProp15_16_17(listing);
        setProducts(TrackingUtil.getProduct(listing));
    }

    /**
     * The calls match clickNavigator with set1 and set28 moved after the city and index slots, and
     * the event is the same event71.
     */
    public static void clickNavigatorFromMapView(ADMS_Measurement app, Listing listing) {
        setApp(app);
        setProp15_16_17(listing);
        setPropAndEVar(18, listing.getAddress().getCity());
        setPropAndEVar(19, String.valueOf(listing.getIdx()));
        set1();
        set28();
        setProducts(TrackingUtil.getProduct(listing));
        setEvents("event71");
    }

    /**
     * Refreshing sends only set1, set28 and event55, with no page name or products.
     */
    public static void clickRefresh(ADMS_Measurement app) {
        setApp(app);
        set1();
        set28();
        setEvents("event55");
    }
}
