// Stand-in for the Flurry analytics SDK (a service that can't be had here): keeps the values set and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	static boolean captureUncaughtExceptions;
	static String apiKey, lastEvent;
	static int sessions;

	private FlurryAgent() {
	}

	public static void setCaptureUncaughtExceptions(boolean capture) {
		captureUncaughtExceptions = capture;
	}

	public static void onStartSession(Context context, String key) {
		apiKey = key;
		sessions++;
	}

	public static void onEndSession(Context context) {
		sessions--;
	}

	public static void logEvent(String eventId) {
		lastEvent = eventId;
	}
}
