/*
 * Opens navigation in the Google Maps app, either to a coordinate pair or to an address. execute
 * reports error 3 when the activity is null. Otherwise launchNavigator builds a view URI and aims
 * the intent at a fixed Maps package and activity. It starts the intent only when AppUtils finds
 * it can be resolved, and reports error 5 when it cannot.
 */
package com.syretix.android2.controller.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syretix.android2.controller.BusinessController;
import com.syretix.android2.controller.BusinessResponse;
import com.syretix.android2.utils.AppUtils;

import java.util.Locale;

public class NavigationController extends BusinessController<BusinessResponse> {
	private static final String NAVI_CLASS_NAME  ="com.google.android.maps.driveabout.app.NavigationActivity"; 
	private static final String NAVI_PACKAGE_NAME = "com.google.android.apps.maps"; 
	private Activity activity;
	private float latitude;
	private float longitude;
	/**
	 * When address is non-empty it takes priority over the coordinates in launchNavigator.
	 */
	private String address;

	public NavigationController(Activity activity, float latitude,
			float longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * This constructor leaves latitude and longitude at 0, so the address branch must be taken for
	 * a useful target.
	 */
	public NavigationController(Activity activity, String address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	protected void execute() {
		if (activity == null) {
			onError(3, "");
		} else {
			launchNavigator();
		}

	}

	private void launchNavigator() {
		Uri.Builder uriBuilder = new Uri.Builder();
		
		if (AppUtils.isEmpty(address)) {
			// Locale.US with six decimals keeps a dot as the separator on every device; for
			// example 12.5 and -3.25 give google.navigation:q=12.500000,-3.250000.
			uriBuilder.encodedPath(String.format(Locale.US, "google.navigation:q=%.6f,%.6f", latitude, longitude));

		} else {
			// appendQueryParameter encodes the address text, so spaces or commas in it cannot
			// break the query string.
			uriBuilder.encodedPath("http://maps.google.com/maps")
			.appendQueryParameter("myl","saddr")
			.appendQueryParameter("daddr",address)
			.appendQueryParameter("dirflg","d")
			.appendQueryParameter("nav","1");
			
		}

		// Then return a URI with your parameters, if you have any
		Uri uri = uriBuilder.build();
		Intent navigationIntent = new Intent(Intent.ACTION_VIEW, uri);

		navigationIntent.addFlags(0);
		// setClassName makes the intent explicit, so only that Maps activity can receive it.
		navigationIntent.setClassName(NAVI_PACKAGE_NAME, NAVI_CLASS_NAME);  
		
		if (AppUtils.isIntentAvailable(activity.getPackageManager(),
				navigationIntent)) {
			activity.startActivity(navigationIntent);
			onSuccess(new BusinessResponse());
		} else {
			onError(5, "");
		}

	}

}
