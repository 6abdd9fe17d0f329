/*
 * Builds the tracking data for deal screens. Each public method passes the measurement object to
 * setApp to clear old values, then sets the page name, props, eVars, products and event string for
 * one screen view or click. Page views add the full set of common fields (1 and 28 to 31, plus
 * eVars 20 to 22). Clicks set only fields 1 and 28, so the time and device fields stay empty on
 * click hits.
 */
package com.syretix.android2.tracking;

import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;

import java.util.UUID;

public class TrackingOnDealPage extends TrackingBase {

    //when view deal result list
    public static void pageviewDealResultPage(ADMS_Measurement adms, Context context,
                                              String products, String keyword, String location,
                                              int resultNumber, float responseTime){
        setApp(adms);
        setPageName("Deal listing page");
        setProp2n3(context);
        // A new random UUID on each call, so no two result page views share a prop 6 value; only
        // the prop is set here, not eVar 6.
        setProp(6, UUID.randomUUID().toString());
        setProp(7, "1");
        // Both numbers are turned into text with String.valueOf, e.g. 25 results and a response
        // time of 1.5f become "25" and "1.5".
        setProp(8, String.valueOf(resultNumber));
        setProp(14, String.valueOf(responseTime));
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setPropAndEVar(4, keyword);
        setPropAndEVar(5, location);
        setPropAndEVar(11, "deals");
        setProducts(products);
        // event1 appears on every page view method in these classes; here it is joined with
        // event24 in one comma-separated string.
        setEvents("event1,event24");
    }

    //when user click 'map view'
    public static void clickMap(ADMS_Measurement adms, String products){
        setApp(adms);
        set1(); set28();
        setProducts(products);
        setEvents("event26");
    }

    //go to 'map view'
    public static void pageviewDealResultInMapView(ADMS_Measurement adms, String products){
        setApp(adms);
        setPageName("Search result page in Map view");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setProducts(products);
        setEvents("event1");
    }

    //when user click 'tooltip'
    public static void clickTooltip(ADMS_Measurement adms, String products, String zipCode, int idx){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(15, "Deal");
        setPropAndEVar(18, zipCode);
        // Converts a zero-based index to a one-based position, e.g. idx 0 is sent as "1".
        setPropAndEVar(19, String.valueOf(idx+1));
        setProducts(products);
        setEvents("event27");
    }

    //go to 'deal filter page'
    public static void pageviewFilterPage(ADMS_Measurement adms, Context context){
        setApp(adms);
        setPageName("Deal filter page");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setProp2n3(context);
        setEvents("event1");
    }

    //when user view a deal profile
    public static void pageviewDealProfile(ADMS_Measurement adms, String products, String zipCode, int idx){
        setApp(adms);
        setPageName("Deal profile page");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        // Unlike the result page, the profile writes the UUID to both prop and eVar 6.
        setPropAndEVar(6, UUID.randomUUID().toString());
        setPropAndEVar(15, "Deal");
        setPropAndEVar(18, zipCode);
        setPropAndEVar(19, String.valueOf(idx + 1));
        setProducts(products);
        setEvents("event1,event25");
    }

    //when user click 'route'
    public static void clickRoute(ADMS_Measurement adms, String products){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(15, "Deal");
        setProducts(products);
        setEvents("event28");
    }

    //go to 'direction page'
    public static void pageviewDirection(ADMS_Measurement adms, String products){
        setApp(adms);
        // setDirectionPage fills the page name, event1 and the common fields; prop and eVar 15 and
        // products are added after it, because setApp has left them empty.
        setDirectionPage();
        setPropAndEVar(15, "Deal");
        setProducts(products);
    }

    //when user click 'call'
    public static void clickCall(ADMS_Measurement adms, String products){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(15, "Deal");
        setProducts(products);
        setEvents("event29");
    }

    //when user click 'website'
    public static void clickWebsite(ADMS_Measurement adms, String products){
        setApp(adms);
        set1(); set28();
        setProducts(products);
        setEvents("event30");
    }

    //when user click 'view option'
    public static void pageviewDealOption(ADMS_Measurement adms, String products){
        setApp(adms);
        setPageName("Deal option page");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setProducts(products);
        setEvents("event1,event17");
    }

    //when user click 'buy'
    public static void clickBuy(ADMS_Measurement adms, String products){
        setApp(adms);
        set1(); set28();
        setProducts(products);
        setEvents("event18");
    }
}
