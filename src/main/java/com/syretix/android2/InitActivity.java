/*
 * Launch trampoline that forwards the incoming intent's action, extras and data to the next screen
 * and then finishes itself. Tablets always go to the tablet main screen. Phones see the splash
 * only on a plain launch whose stored splash version does not reach the current version name;
 * otherwise they get the mobile main screen.
 */
package com.syretix.android2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.activity.mobile.MobileSplashActivity;
import com.syretix.android2.activity.tablet.TabletMainActivity;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;

public class InitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String action = null;
        Bundle extras = null;
        Uri uri = null;
        if (getIntent() != null) {
            action = getIntent().getAction();
            extras = getIntent().getExtras();
            uri = getIntent().getData();
        }

        boolean showSplash = true;
        String splashVersion = (String) AppUtils.getUserSession(this, "splash version", "");
        if (!AppUtils.isEmpty(splashVersion)) {
            // String compareTo orders the names character by character, and a stored name equal to
            // or sorting after the current one turns the splash off.
            if (splashVersion.compareTo(DeviceInfo.getAppVersionName()) >= 0) {
                showSplash = false;
            }
        }

        Intent intent = null;
        if (DeviceInfo.isTablet()) {
            intent = new Intent(this, TabletMainActivity.class);
        } else if (showSplash && extras == null && uri == null) {
            // Show Splash
            intent = new Intent(this, MobileSplashActivity.class);
        } else {
            intent = new Intent(this, MobileMainActivity.class);
        }

        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (uri != null) {
            intent.setData(uri);
        }
        InitActivity.this.startActivity(intent);
        // finish removes this activity from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
