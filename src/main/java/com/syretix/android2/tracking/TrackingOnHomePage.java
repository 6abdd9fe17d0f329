package com.syretix.android2.tracking;

import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.syretix.android2.api.datamodel.Listing;

/**
 * Home page hits.
 */
public class TrackingOnHomePage extends TrackingBase {

    //go to 'home page'
    public static void pageviewHomePage(ADMS_Measurement adms, Context context){
        setApp(adms);
        setPageName("Homepage");
        setEvents("event1");
        set1(); set28(); set29(); set30(); set31();
        // Adds the current location to props 2 and 3, or "N/A" when none is known.
        setProp2n3(context);
        setEVar20(); setEVar21(); setEVar22();
    }

    //when user click 'notification icon'
    public static void clickNotificationIcon(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setEvents("event63");
    }

    //go to 'notification page'
    public static void pageviewNotificationPage(ADMS_Measurement adms){
        setApp(adms);
        setPageName("Notifications");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setEvents("event1");
    }

    //when user click a notification item in 'notification page'
    public static void clickNotificationItem(ADMS_Measurement adms, Listing listing){
        setApp(adms);
        set1(); set28();
        // On a null listing, props 15 to 17 are skipped and stay empty.
        setProp15_16_17(listing);
        setProducts(TrackingUtil.getProduct(listing));
        setEvents("event69");
    }

    //when user click the menu item in home page
    public static void clickNearby(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        // Field 39 names the menu item. All four menu clicks send event64 and differ only in this
        // value.
        setPropAndEVar(39, "Nearby");
        setEvents("event64");
    }

    //when user click the menu item in home page
    public static void clickEatAndDrink(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(39, "Eat&Drink");
        setEvents("event64");
    }

    //when user click the menu item in home page
    public static void clickGas(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(39, "Cheap Gas");
        setEvents("event64");
    }

    //when user click the menu item in home page
    public static void clickDeal(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setPropAndEVar(39, "Deals");
        setEvents("event64");
    }

    //when user click 'Favorite'
    public static void clickFavorite(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setEvents("event65");
    }

    //go to 'favorite page'
    public static void pageviewFavoritePage(ADMS_Measurement adms){
        setApp(adms);
        setPageName("Favorite page");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setEvents("event1");
    }
}
