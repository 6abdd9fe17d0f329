/*
 * Application subclass that, when the process starts, sets up the tracking helper once and
 * swallows any Throwable so startup continues.
 */
package com.syretix.android2;

import android.app.Application;

import com.syretix.android2.tracking.TrackingHelper;

public class AndroidSearch extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        initOmniture();
    }

    private void initOmniture() {
        try {
            TrackingHelper.init(this);
        } catch (Throwable t) {
        }
    }

}
