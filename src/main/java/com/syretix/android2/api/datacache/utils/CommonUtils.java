package com.syretix.android2.api.datacache.utils;

import com.syretix.android2.utils.AppUtils;

public class CommonUtils {

	public static long getCurrentTime() {
		return AppUtils.getCurrentTime();
	}

	/**
	 * Miles between the two points, or 0 if any coordinate is exactly 0.
	 */
	public static float getDistanceInMiles(double lat1, double lon1, double lat2, double lon2) {
		return AppUtils.getDistanceInMiles(lat1, lon1, lat2, lon2);
	}
}
