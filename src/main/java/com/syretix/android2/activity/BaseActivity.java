/*
 * Common base for the app's screens that ties app-wide services to the activity lifecycle.
 * onCreate triggers a weekly update check and sends stored mid-tier logs to the server. onStart
 * and onStop open and close the tracking, Apptentive and Flurry sessions. onResume and onPause add
 * and remove notification listeners and location updates, so only the foreground activity shows
 * loading and alert dialogs, stores logs and feeds location. The update flag and the log lists are
 * static and shared by every instance.
 */
package com.syretix.android2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.apptentive.android.sdk.Apptentive;
import com.flurry.android.FlurryAgent;
import com.syretix.android2.R;
import com.syretix.android2.api.request.CheckUpdateRequest;
import com.syretix.android2.api.request.mid_tier.log.SendLogRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.CheckUpdateResponse;
import com.syretix.android2.api.response.mid_tier.log.SendLogResponse;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.model.Log;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.notification.NotificationCenter.NotificationListener;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.widget.InfoDialog;
import com.syretix.android2.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;

public abstract class BaseActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * One week in milliseconds: 7*24*60*60*1000 = 604,800,000, which still fits in int before it
     * widens to long.
     */
    private static final long COOKIE_LIFE_FOR_CHECKING_UPDATE = 7 * 24 * 60 * 60 * 1000;

    /**
     * Only used as the lock object in saveLog.
     */
    private static ArrayList<Log> logsToSave = new ArrayList<Log>();
    /**
     * Queue of logs loaded from the database that the send chain walks from its head. resendLog
     * replaces the whole list, and each reply removes one entry.
     */
    private static ArrayList<Log> logsToSend = new ArrayList<Log>();
    /**
     * The request currently in flight. resendLog checks its status so that a second chain is not
     * started.
     */
    private static SendLogRequest sendingLog;

    /**
     * Static, so only one update check runs across all activities; both response callbacks clear
     * it.
     */
    private static boolean isCheckingUpdate = false;

    protected NotificationCenter mCenter;
    private LocationManager mLocationManager;
    private LoadingDialog progressDlg;
    private InfoDialog alertDlg;

    /**
     * Defaults of one hour and 1000 for location updates, which onCreate overwrites from string
     * resources.
     */
    private long locationUpdateTime = 60 * 60 * 1000;
    private long locationUpdateDistance = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkUpdate();
        resendLog();

        mCenter = NotificationCenter.getInstance();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        progressDlg = new LoadingDialog(this);
        alertDlg = new InfoDialog(this);

        // Long.valueOf throws NumberFormatException if these resources are not plain integers.
        locationUpdateTime = Long.valueOf(getResources().getString(R.string.geo_sniffing_update_time));
        locationUpdateDistance = Long.valueOf(getResources().getString(R.string.geo_sniffing_update_distance));

        FlurryAgent.setCaptureUncaughtExceptions(true);
    }

    protected void showProgressDialog(String message) {
        progressDlg.setMessage(message);
        progressDlg.show();
    }

    protected void dismissProgressDialog() {
        if (progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    /**
     * Empty default so subclasses only override it when they register click handlers.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        TrackingHelper.getInstance().startActivity(this);

        Apptentive.onStart(this);

        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These are removed again in onPause with the same listener objects, so listeners exist
        // only between resume and pause.
        mCenter.addNotificationListener("show loading dialog", showDialog);
        mCenter.addNotificationListener("dismiss loading dialog", dismissDialog);
        mCenter.addNotificationListener("show alert dialog", showAlertDialog);
        mCenter.addNotificationListener("save mid_tier log", saveLog);

        // Each enabled provider reports to ll with locationUpdateTime as the minimum interval in
        // ms and locationUpdateDistance as the minimum distance in metres. Disabled providers are
        // skipped.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, locationUpdateTime,
                    locationUpdateDistance, ll);
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, locationUpdateTime,
                    locationUpdateDistance, ll);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mCenter.removeNotificationListener("show loading dialog", showDialog);
        mCenter.removeNotificationListener("dismiss loading dialog", dismissDialog);
        mCenter.removeNotificationListener("show alert dialog", showAlertDialog);
        mCenter.removeNotificationListener("save mid_tier log", saveLog);

        // One call stops both providers, since ll is the single listener registered for each.
        mLocationManager.removeUpdates(ll);
    }

    @Override
    protected void onStop() {
        super.onStop();

        TrackingHelper.getInstance().stopActivity();

        Apptentive.onStop(this);

        FlurryAgent.onEndSession(this);
    }

    /**
     * check app update to let user decide update the app or not
     */
    private void checkUpdate() {
        // Skips the check while an earlier one is still waiting for its reply.
        if (isCheckingUpdate)
            return;

        final long currentTime = new Date().getTime();
        long updateTime = (Long) AppUtils.getUserSession(this, "upgrade time", Long.valueOf(0));
        // The timestamp is stored before the request, so a failed check also waits a full week.
        // Example: a check stored three days ago gives a difference below 604,800,000, so nothing
        // is sent. With no stored time, the default 0 makes the difference huge and the check
        // runs.
        if (currentTime - updateTime >= COOKIE_LIFE_FOR_CHECKING_UPDATE) {
            isCheckingUpdate = true;
            AppUtils.storeUserSession(this, "upgrade time", currentTime);

            CheckUpdateRequest request = new CheckUpdateRequest(DeviceInfo.getAppVersionCode());
            request.start(new APIResponseHandler<CheckUpdateResponse>() {
                @Override
                public void handleResponse(CheckUpdateResponse response) {
                    // The dialog appears only when the server marks the current version code
                    // deprecated; the flag is reset either way.
                    if (response.isDeprecated()) {
                        showUpgradeDialog(response.getUpgradeLink());
                    }
                    isCheckingUpdate = false;
                }

                @Override
                public void handleError(Long code, String message) {
                    isCheckingUpdate = false;
                }
            });
        }
    }

    /***
     * show a dialog on main activity, when a upgrade package is available, cause by check update of the type check
     * system call
     * 
     * @param upgradeUrl
     *            the url to download the upgrade package
     */
    private void showUpgradeDialog(final String upgradeUrl) {
        // No just closes the dialog, while Yes opens the upgrade link as an ACTION_VIEW intent
        // through AppUtils.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle(getString(R.string.upgrade_app_dialog_title));
        builder.setMessage(getString(R.string.upgrade_app_dialog_message));
        builder.setNegativeButton(getString(R.string.upgrade_app_dialog_button_no), null);
        builder.setPositiveButton(getString(R.string.upgrade_app_dialog_button_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.launchOtherApp(BaseActivity.this, new Intent(Intent.ACTION_VIEW, Uri
                                .parse(upgradeUrl)));
                    }
                });
        AppUtils.showAlertDialog(builder.create());
    }

    protected boolean isHomePage() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs each time the window regains focus. If Apptentive does not handle an opened push
        // notification, the init event is engaged instead.
        if (hasFocus) {
            if (!Apptentive.handleOpenedPushNotification(BaseActivity.this)) {
                Apptentive.engage(BaseActivity.this, "init");
            }
        }
    }

    /**
     * Reached through the save mid_tier log notification. The log is inserted into the database
     * only when AppUtils reports the network as enabled; otherwise nothing is stored.
     */
    private void saveLog(Log log) {
        synchronized (logsToSave) {
            if (AppUtils.isNetworkEnable(BaseActivity.this, false))
                AndroidSearchDB.getInstance(BaseActivity.this).insertMidtierLog(log);
        }
    }

    private void resendLog() {
        // When no send chain is running, replaces the shared list with what is stored in the
        // database. Sending starts only when there is at least one entry.
        if (sendingLog != null && sendingLog.getStatus() != AsyncTask.Status.FINISHED)
            return;
        // A null result leaves logsToSend null, and the check below then starts nothing.
        logsToSend = AndroidSearchDB.getInstance(this).getMidtierLogs();
        if (logsToSend != null && logsToSend.size() > 0) {
            final SendLogRequest request = new SendLogRequest();
            sendLog(request);
        }
    }

    private void sendLog(final SendLogRequest request) {
        // An empty queue ends the chain.
        if (logsToSend.size() == 0)
            return;

        sendLog(request, logsToSend.get(0));
    }

    /**
     * A request runs once, so each next log gets a new one.
     */
    private void sendLog(final SendLogRequest request, final Log log) {
        // Records this request before starting it, so resendLog sees a running chain.
        sendingLog = request;
        request.setContent(log.getContent());
        request.start(new APIResponseHandler<SendLogResponse>() {

            @Override
            public void handleError(Long code, String message) {
                // On error the entry leaves only the in-memory queue. Its database row stays, so a
                // later resendLog loads it again.
                logsToSend.remove(log);
                sendLog(new SendLogRequest());
            }

            @Override
            public void handleResponse(SendLogResponse response) {
                // On success the row is deleted by id, then the new head is sent with a fresh
                // request, so logs go out one at a time until the queue is empty.
                AndroidSearchDB.getInstance(BaseActivity.this).deleteMidtierLog(log.getId());
                logsToSend.remove(log);
                sendLog(new SendLogRequest());
            }
        });
    }

    /**
     * Every fix from either provider goes to LocationUtils as the real-time current location;
     * provider and status changes are ignored.
     */
    private LocationListener ll = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            LocationUtils.getInstance().updateRealTimeCurrentLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private NotificationListener showDialog = new NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            // Casts the notification's object to the String shown as the progress message.
            showProgressDialog((String) notification.getObject());
        }
    };

    private NotificationListener dismissDialog = new NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            dismissProgressDialog();
        }
    };

    private NotificationListener showAlertDialog = new NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            // A null notification shows an alert with an empty title and message. Otherwise the
            // object is read as a Bundle keyed by alert dialog title and alert dialog message.
            String title = "";
            String message = "";
            if (notification != null) {
                Bundle bundle = (Bundle) notification.getObject();
                title = bundle.getString("alert dialog title");
                message = bundle.getString("alert dialog message");
            }
            alertDlg.show(title, message);
        }
    };

    private NotificationListener saveLog = new NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            // Casts the payload to Log and hands it to saveLog.
            saveLog((Log) notification.getObject());
        };
    };

}
