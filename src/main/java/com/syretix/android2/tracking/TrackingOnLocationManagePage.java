package com.syretix.android2.tracking;

import com.adobe.adms.measurement.ADMS_Measurement;

/**
 * Location management hits. Each method starts with setApp.
 */
public class TrackingOnLocationManagePage extends TrackingBase {

    //when user click 'Edit location'
    public static void clickChangeLocation(ADMS_Measurement adms) {
        setApp(adms);
        set1();
        set28();
        setEvents("event66");
    }

    //go to 'Edit location' page
    public static void pageviewLocationManage(ADMS_Measurement adms) {
        setApp(adms);
        setPageName("Change location page");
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

    //when user click select item after 'Edit location'
    public static void clickSelectLocation(ADMS_Measurement adms, String name) {
        setApp(adms);
        set1();
        set28();
        // Only the prop is set, so eVar 38 stays empty from the reset.
        setProp(38, name);
        setEvents("event67");
    }
}
