package com.syretix.android2.api.utils;

import android.util.Log;

/**
 * Static log wrapper. Null tags and messages are allowed; after disableOutput() nothing is logged.
 */
public class Logger {

    private static boolean enabled = true;

    public static void disableOutput() {
        enabled = false;
    }

    public static void logD(String tag, String msg) {
        if (enabled) Log.d(safe(tag), safe(msg));
    }

    public static void logI(String tag, String msg) {
        if (enabled) Log.i(safe(tag), safe(msg));
    }

    public static void logE(String tag, String msg) {
        if (enabled) Log.e(safe(tag), safe(msg));
    }

    private static String safe(String s) {
        return s == null ? "null" : s;
    }
}
