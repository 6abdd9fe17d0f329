/*
 * Welcome screen that runs app setup, shows a layout for at least two seconds, then routes onward
 * while handing over the original action, extras and data. Setup runs in onCreate before the
 * layout is chosen. A handler message posted at the end of onCreate triggers gotoNext, and
 * onDestroy cancels that message if it is still pending.
 */
package com.syretix.android2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.activity.mobile.MobileSplashActivity;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;

import java.util.Date;

public class WelcomeActivity extends Activity {

    /**
     * Minimum time in milliseconds the welcome layout stays up, counted from the start of
     * onCreate.
     */
    private static final long MIN_DISPLAY_TIME = 2000;

    private static final int WHAT_GO_NEXT = 130324;

    /**
     * Created while the activity is constructed on the main thread, so the delayed message is
     * handled on that thread's looper.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == WHAT_GO_NEXT) {
                gotoNext();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long startTime = new Date().getTime();

        // Must run before the layout choice, since AppInit is what sets the tablet flag read next.
        init();

        if (!DeviceInfo.isTablet()) {
            setContentView(R.layout.activity_welcome);
        } else {
            setContentView(R.layout.tablet_activity_main);
        }

        long endTime = new Date().getTime();
        // The wait shrinks by the time setup took. If init and setContentView take 500 ms, the
        // message is delayed 1500 ms; at 2000 ms or more it is sent at once.
        if (endTime - startTime < MIN_DISPLAY_TIME) {
            myHandler.sendEmptyMessageDelayed(WHAT_GO_NEXT, MIN_DISPLAY_TIME - (endTime - startTime));
        } else {
            myHandler.sendEmptyMessage(WHAT_GO_NEXT);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending message so gotoNext cannot start another screen after this one is gone.
        myHandler.removeMessages(WHAT_GO_NEXT);
        super.onDestroy();
    }

    private void init() {
        new AppInit(this);
    }

    private void gotoNext() {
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
            // Compares numerically: a stored "2.10" against a current "2.9" compares 10 with 9, so
            // the splash is skipped.
            if (compareVersions(splashVersion, DeviceInfo.getAppVersionName()) >= 0) {
                showSplash = false;
            }
        }

        Intent intent = null;
        // Tablets are routed on by InitActivity. The splash is only shown for a launch with no
        // extras and no data.
        if (DeviceInfo.isTablet()) {
            intent = new Intent(this, InitActivity.class);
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
        WelcomeActivity.this.startActivity(intent);
        finish();
    }

    /**
     * Compares version names number by number, so "10.0" is newer than "9.0".
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        // Loops to the longer array's length, and missing parts count as 0, so "1.0" and "1"
        // compare equal.
        for (int i = 0; i < x.length || i < y.length; i++) {
            int d = Long.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        // Non-digits are stripped first, so "3b" reads as 3 and "beta" reads as 0.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

}
