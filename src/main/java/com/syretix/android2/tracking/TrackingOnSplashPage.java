/*
 * Records a splash-screen page view named from a zero-based index, so index 0 gives "Splash1", and
 * sends event1.
 */
package com.syretix.android2.tracking;

import com.adobe.adms.measurement.ADMS_Measurement;

public class TrackingOnSplashPage extends TrackingBase {
    public static void pageviewSplashPage(ADMS_Measurement app, int index) {
        setApp(app);
        setPageName(String.format("Splash%d", index + 1));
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
}
