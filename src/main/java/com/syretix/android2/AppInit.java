/*
 * Performs one-time app setup as soon as it is constructed. The constructor runs a fixed sequence
 * of private steps. They fill process-wide singletons and static holders (APIClient, DeviceInfo,
 * FileCache, UrlUtils, the database) from persisted session values, platform build data and string
 * resources. Callers create an instance only for these side effects. Code that later reads
 * DeviceInfo, such as the tablet flag and version name used for launch routing, relies on
 * construction having finished.
 */
package com.syretix.android2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.syretix.android2.api.APIClient;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.cache.FileCache;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.FileUtils;
import com.syretix.android2.utils.ImageLoader;
import com.syretix.android2.utils.UrlUtils;

import java.util.UUID;

public class AppInit {

    /**
     * Each step writes shared static state, and initFileSystem reads back a path it stored itself,
     * so keep any step that stores a value ahead of the steps that read it.
     */
    public AppInit(Context context) {
        initApiClient(context);
        initDevice(context);
        setDeviceId(context);
        initFileSystem(context);
        setTabletFlag(context);
        setAppVersion(context);
        setupEnvironment(context);
        refreshRecentData(context);
    }

    /**
     * Configures the shared API client for release with logging off. The visitor id survives
     * restarts because it is stored in the user session the first time, while the session id is a
     * new random UUID on every construction.
     */
    private void initApiClient(Context context) {
        Logger.disableOutput();

        APIClient api = APIClient.getInstance();

        api.setRelease(true);

        String visitor = (String) AppUtils.getUserSession(context, "visitor_id", "");
        // An empty value means no visitor id was ever stored, so one is generated and persisted
        // before it is handed to the client.
        if (AppUtils.isEmpty(visitor)) {
            visitor = UUID.randomUUID().toString();
            AppUtils.storeUserSession(context, "visitor_id", visitor);
        }
        api.setApiVisitorId(visitor);

        api.setApiBrowserAgent(android.os.Build.MODEL);

        api.setApiSessionId(UUID.randomUUID().toString());
    }

    private void initDevice(Context context) {
        LocationUtils.init(context);

        // Screen metrics are stored in device pixels, and the action bar height is resolved from
        // the dimension resource to pixels.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        DeviceInfo.setDensityDPI(displayMetrics.densityDpi);
        DeviceInfo.setScreenWidth(displayMetrics.widthPixels);
        DeviceInfo.setScreenHeight(displayMetrics.heightPixels);

        int actionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height);
        DeviceInfo.setActionBarHeight(actionBarHeight);

        StringBuilder sb = new StringBuilder();
        DeviceInfo.setDeviceInfo(sb.toString());
    }

    /**
     * The files-dir path must be stored first, because FileCache.init takes it back from
     * DeviceInfo rather than from the context.
     */
    private void initFileSystem(Context context) {
        DeviceInfo.setCachePath(context.getFilesDir().getPath());

        FileCache.init(DeviceInfo.getCachePath());

        ImageLoader.getInstance(context);

        new FileUtils().init();
    }

    /**
     * On SDK 8 and older a random UUID is kept in the user session under uuid and reused on later
     * launches. On newer versions the value from Build.SERIAL is used directly.
     */
    @SuppressLint("NewApi")
    private void setDeviceId(Context context) {
        String deviceid = null;

        if (android.os.Build.VERSION.SDK_INT <= 8) {
            deviceid = (String) AppUtils.getUserSession(context, "uuid", "");
            if (AppUtils.isEmpty(deviceid)) {
                deviceid = UUID.randomUUID().toString();
                AppUtils.storeUserSession(context, "uuid", deviceid);
            }
        } else {
            deviceid = android.os.Build.SERIAL;
        }

        DeviceInfo.setDeviceId(deviceid);
    }

    private void setTabletFlag(Context context) {
        boolean isTablet = false;

        // Masking screenLayout leaves only the size bucket. Large and xlarge count as tablets,
        // normal and small do not, and any other value keeps the default false.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            isTablet = true;
            break;
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            isTablet = true;
            break;
        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            isTablet = false;
            break;
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            isTablet = false;
            break;
        }

        DeviceInfo.setTabletFlag(isTablet);
    }

    /**
     * If the package lookup fails, the code stays 0 and the name stays empty, so DeviceInfo
     * receives "0" and "" rather than nothing.
     */
    private void setAppVersion(Context context) {
        int versionCode = 0;
        String versionName = "";

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DeviceInfo.setAppVersionCode(String.valueOf(versionCode));
        DeviceInfo.setAppVersionName(versionName);
    }

    /**
     * Copies server endpoints from string resources into static configuration, so the target
     * environment is chosen by resources, not by code. Most services get a schema, host and path;
     * typeahead gets a host, base path and version instead.
     */
    private void setupEnvironment(Context context) {
        String typeaheadHost = context.getString(R.string.typeahead_server_host);
        String typeaheadPath = context.getString(R.string.typeahead_server_base_path);
        String typeaheadVersion = context.getString(R.string.typeahead_server_version);
        DeviceInfo.setupTypeaheadEnvironment(typeaheadHost, typeaheadPath, typeaheadVersion);

        String imageServer = context.getString(R.string.yb_image_server);
        UrlUtils.setImageServer(imageServer);
        String website_server = context.getString(R.string.yb_website_server);
        UrlUtils.setWebsiteServer(website_server);

        String empSchema = context.getString(R.string.emp_server_schema);
        String empHost = context.getString(R.string.emp_server_host);
        String empPath = context.getString(R.string.emp_server_path);
        DeviceInfo.setupEditMerchantProfileEnvironment(empSchema, empHost, empPath);

        String updateSchema = context.getString(R.string.update_server_schema);
        String updateHost = context.getString(R.string.update_server_host);
        String updatePath = context.getString(R.string.update_server_path);
        DeviceInfo.setupUpdateServiceEnvironment(updateSchema, updateHost, updatePath);

        String mtSchema = context.getString(R.string.mt_server_schema);
        String mtHost = context.getString(R.string.mt_server_host);
        String mtPath = context.getString(R.string.mt_server_path);
        DeviceInfo.setupMidTierServiceEnvironment(mtSchema, mtHost, mtPath);
    }

    /**
     * Runs last, after the API client and file system are set up, and asks the database singleton
     * to refresh its recent profile data.
     */
    private void refreshRecentData(Context context) {
        AndroidSearchDB db = AndroidSearchDB.getInstance(context);
        db.refreshRecentProfile();
    }

}
