package com.syretix.android2.tracking;

import com.adobe.adms.measurement.ADMS_Measurement;

/**
 * Global menu hits. Click methods set only fields 1 and 28 plus their own event.
 */
public class TrackingOnGlobalMenu extends TrackingBase {

    //when user click setting menu from global menu
    public static void clickSettingMenu(ADMS_Measurement adms){
        setApp(adms);
        // Setting events before set1 and set28 has no effect on the result, because they write
        // different fields. Only setApp has to come first, since it clears everything.
        setEvents("event33");
        set1(); set28();
    }

    //go to 'FAQ' page
    public static void pageviewFAQ(ADMS_Measurement adms){
        setApp(adms);
        // Page views send event1 with the time, weekday and device fields.
        setPageName("FAQ help");
        setEvents("event1");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
    }

    //go to 'About this app' page
    public static void pageviewAbout(ADMS_Measurement adms){
        setApp(adms);
        setPageName("About this app");
        setEvents("event1");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
    }

    //go to 'Share this app' page
    public static void pageviewShareThisApp(ADMS_Measurement adms){
        setApp(adms);
        setPageName("Share this app");
        setEvents("event1");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
    }

    //when user click 'Email' from "share this app" page
    public static void clickShareAppViaEmail(ADMS_Measurement adms){
        setApp(adms);
        setEvents("event20");
        // Field 23 holds the share channel. All four share clicks send event20 and differ only in
        // this value.
        setPropAndEVar(23, "Email");
        set1(); set28();
    }

    //when user click 'Text' from "share this app" page
    public static void clickShareAppViaText(ADMS_Measurement adms){
        setApp(adms);
        setEvents("event20");
        setPropAndEVar(23, "Text");
        set1(); set28();
    }

    //when user click 'Facebook' from "share this app" page
    public static void clickShareAppViaFacebook(ADMS_Measurement adms){
        setApp(adms);
        setEvents("event20");
        setPropAndEVar(23, "Facebook");
        set1(); set28();
    }

    //when user click 'Twitter' from "share this app" page
    public static void clickShareAppViaTwitter(ADMS_Measurement adms){
        setApp(adms);
        setEvents("event20");
        setPropAndEVar(23, "Twitter");
        set1(); set28();
    }

    //go to 'Term condition' page
    public static void pageviewTermCondition(ADMS_Measurement adms){
        setApp(adms);
        setPageName("Term Condition");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setEvents("event1");
    }

    //go to 'Give feedback' page
    public static void clickGiveFeedback(ADMS_Measurement adms){
        // Despite its name, this records a page view: it sets a page name and event1.
        setApp(adms);
        setPageName("Give feedback");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setEvents("event1");
    }

    //click 'Add merchant info.' from global menu
    public static void clickAddMerchant(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setEvents("event58");
    }

    //go to 'add merchant info.' page
    public static void pageviewAddMerchant(ADMS_Measurement adms){
        setApp(adms);
        setPageName("Add merchant information");
        set1(); set28(); set29(); set30(); set31();
        setEVar20(); setEVar21(); setEVar22();
        setEvents("event1");
    }

    //when user submit a merchant info. in add a merchant page
    public static void clickSubmitOnAddMerchant(ADMS_Measurement adms, String fields){
        setApp(adms);
        set1(); set28();
        // The caller's fields string is passed unchanged into both prop 36 and eVar 36.
        setPropAndEVar(36, fields);
        setEvents("event59");
    }

    //when user cancel ongoing actions in add a merchant page
    public static void clickCancelOnAddMerchant(ADMS_Measurement adms){
        setApp(adms);
        set1(); set28();
        setEvents("event60");
    }
}
