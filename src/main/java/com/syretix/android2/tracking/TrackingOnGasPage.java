/*
 * Builds tracking data for gas-price screens using the same pattern as the other tracking classes.
 * setApp clears the shared measurement object first. Page view methods then set the page name and
 * all common time and device fields, while click methods set only fields 1 and 28 plus values
 * specific to the event. Station data arrives either as a ready products string or as a GasInfo;
 * in the GasInfo case, TrackingUtil turns it into the products value, and its city and index fill
 * fields 18 and 19.
 */
package com.syretix.android2.tracking;

import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;

import java.util.ArrayList;
import java.util.UUID;

public class TrackingOnGasPage extends TrackingBase {

    //go to 'Gas result page'
    public static void pageviewGasResultPage(ADMS_Measurement adms, Context context,
                                             String products, String keyword, String location,
                                             int resultNumber, float responseTime, int radius, boolean isSortByPrice){
        setApp(adms);
        setPageName("Gas result page");
        // Location fields 2 and 3 come from the current device location, not from the location
        // argument, which goes to field 5.
        setProp2n3(context);
        setProp(6, UUID.randomUUID().toString());
        setProp(7, "1");
        setProp(8, String.valueOf(resultNumber));
        setProp(14, String.valueOf(responseTime));
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setPropAndEVar(4, keyword);
        setPropAndEVar(5, location);
        // The result page always reports "grade, price" in field 9; the sort clicks below
        // overwrite field 9 with a single value on their own hits.
        setPropAndEVar(9, "grade, price");
        setPropAndEVar(10, "kword");
        setPropAndEVar(11, "gas");
        // The radius is sent as a plain integer string, e.g. 5 becomes "5".
        setPropAndEVar(24, String.valueOf(radius));
        // Field 25 repeats the keyword already sent in field 4.
        setPropAndEVar(25, keyword);
        // The boolean becomes a label: true sends "price" and false sends "distance".
        setPropAndEVar(32, isSortByPrice ? "price" : "distance");

        setProducts(products);
        setEvents("event1,event38");
    }

    //when user click "Refine"
    public static void clickRefine(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setEvents("event42");
    }

    //go to 'gas filter setting page'
    public static void pageviewRefinePage(ADMS_Measurement adms, Context context){
        setApp(adms);
        setPageName("Gas setting page");
        setProp2n3(context);
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setEvents("event1");
    }

    //when user click 'Sort by distance'
    public static void clickSortByDistance(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(9, "distance");
        // Both sort clicks share event31; only field 9 tells them apart.
        setEvents("event31");
    }

    //when user click 'Sort by price'
    public static void clickSortByPrice(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(9, "price");
        setEvents("event31");
    }

    //when user click 'Route' in "Gas result page"
    public static void clickRoute(ADMS_Measurement adms, String products, String city, int idx){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(18, city);
        // The zero-based index is sent one-based, e.g. idx 2 becomes "3".
        setPropAndEVar(19, String.valueOf(idx+1));
        setProducts(products);
        setEvents("event41");
    }

    //go to 'direction page'
    public static void pageviewDirection(ADMS_Measurement adms, String products){
        setApp(adms);
        setPageName("Direction page");
        // Sets the same fields as setDirectionPage in TrackingBase, written out here. The eVars
        // come before set1, but each call writes its own field, so the order does not change the
        // result.
        setEVar20(); setEVar21(); setEVar22();
        set1(); set28(); set29(); set30(); set31();
        setProducts(products);
        setEvents("event1");
    }

    //when user click 'navigate' from "list result page"
    public static void clickNavigateInResult(ADMS_Measurement adms, GasInfo gas){
        setApp(adms);
        set1(); set28();
        // gas is dereferenced directly, so a null GasInfo throws NullPointerException.
        setPropAndEVar(18, gas.getCity());
        setPropAndEVar(19, String.valueOf(gas.getIdx() + 1));
        setProducts(TrackingUtil.generateAdvertsIdOfGas(gas));
        // The three navigate methods send identical fields and event71, so these hits do not say
        // which screen the tap came from.
        setEvents("event71");
    }

    //when user click 'navigate' from "map view result page"
    public static void clickNavigateInResultMap(ADMS_Measurement adms, GasInfo gas){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(18, gas.getCity());
        setPropAndEVar(19, String.valueOf(gas.getIdx() + 1));
        setProducts(TrackingUtil.generateAdvertsIdOfGas(gas));
        setEvents("event71");
    }

    //when user click 'navigate' from "gas profile page"
    public static void clickNavigateInProfile(ADMS_Measurement adms, GasInfo gas){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(18, gas.getCity());
        setPropAndEVar(19, String.valueOf(gas.getIdx() + 1));
        setProducts(TrackingUtil.generateAdvertsIdOfGas(gas));
        setEvents("event71");
    }

    //when user click 'Map view'
    public static void clickMap(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setEvents("event40");
    }

    //go to 'map view'
    public static void pageviewGasResultInMapView(ADMS_Measurement adms, ArrayList<GasInfo> gas){
        setApp(adms);
        setPageName("Search result page in Map view");
        setEVar20(); setEVar21(); setEVar22();
        set1(); set28(); set29(); set30(); set31();
        // The whole list is turned into one products string by TrackingUtil, unlike the
        // single-station methods that pass one GasInfo.
        setProducts(TrackingUtil.combinGasAdvertsId(gas));
        setEvents("event1");
    }

    //when user click 'Tooltip'
    public static void clickTooltip(ADMS_Measurement adms, String products){
        setApp(adms);
        set1(); set28();
        setProducts(products);
        setEvents("event43");
    }

    //when user click 'Map pin'
    public static void clickMapPin(ADMS_Measurement adms, GasInfo gas){
        setApp(adms);
        set1(); set28();
        // Only products and the event are set; unlike the navigate clicks, city and index are not
        // sent.
        setProducts(TrackingUtil.generateAdvertsIdOfGas(gas));
        setEvents("event74");
    }

    //when user click 'map view route'
    public static void clickRouteInMapView(ADMS_Measurement adms, String products){
        setApp(adms);
        set1(); set28();
        setProducts(products);
        setEvents("event50");
    }

    //go to 'direction page'
    public static void pageviewDirectionFromMapView(ADMS_Measurement adms, String products){
        setApp(adms);
        setPageName("Direction page");
        setEVar20(); setEVar21(); setEVar22();
        set1(); set28(); set29(); set30(); set31();
        setProducts(products);
        setEvents("event1");
    }

    //view gas store's info.
    public static void pageviewGasInfo(ADMS_Measurement adms, String products, String zipCode, int idx){
        setApp(adms);
        setPageName("Gas profile page");
        setEVar20(); setEVar21(); setEVar22();
        set1(); set28(); set29(); set30(); set31();
        // A fresh random UUID for each profile view, written to both prop and eVar 6.
        setPropAndEVar(6, UUID.randomUUID().toString());
        setPropAndEVar(18, zipCode);
        setPropAndEVar(19, String.valueOf(idx + 1));
        setProducts(products);
        setEvents("event1,event39");
    }

    //when user click 'Map view' from "gas profile page"
    public static void pageviewGasInfoMapView(ADMS_Measurement adms, String products){
        setApp(adms);
        setPageName("Profile map view");
        setEVar20(); setEVar21(); setEVar22();
        set1(); set28(); set29(); set30(); set31();
        setProducts(products);
        // Two events in one string: event1, as on every page view here, plus event44.
        setEvents("event1,event44");
    }

    //when user click 'Route' from "gas profile page"
    public static void clickRouteOnGasInfo(ADMS_Measurement adms, String products){
        setApp(adms);
        // This click also sets the page name to "Direction page", which the other click methods
        // leave empty.
        setPageName("Direction page");
        set1(); set28();
        setProducts(products);
        setEvents("event45");
    }

    //view direction page form "gas profile page"
    public static void pageviewDirectionFromGasInfo(ADMS_Measurement adms, String products){
        setApp(adms);
        setPageName("Direction page");
        setEVar20(); setEVar21(); setEVar22();
        set1(); set28(); set29(); set30(); set31();
        setProducts(products);
        setEvents("event1");
    }

    //when user click 'Call' from "gas profile page"
    public static void clickCallOnGasInfo(ADMS_Measurement adms, String products){
        setApp(adms);
        set1(); set28();
        setProducts(products);
        setEvents("event46");
    }
}
