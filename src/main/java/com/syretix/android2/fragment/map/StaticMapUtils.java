package com.syretix.android2.fragment.map;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds Google Static Maps image URLs of a given size. Extra arguments (e.g. maptype, zoom) are
 * added to every URL.
 */
public class StaticMapUtils {
	private static final String STATIC_MAP_URL = "http://maps.googleapis.com/maps/api/staticmap";
	/**
	 * Longer routes are thinned to about this many points to keep the URL short.
	 */
	private static final int MAX_PATH_POINTS = 300;
	private Map<String, String> mExtraArgs = new LinkedHashMap<String, String>();

	public StaticMapUtils(Context context, Map<String, String> extraArgs) {
		if (extraArgs != null) {
			mExtraArgs.putAll(extraArgs);
		}
	}

	public void setExtraArg(String key, String value) {
		mExtraArgs.put(key, value);
	}

	/**
	 * A marker in the given style at every point; a single point is also the center.
	 */
	public Uri getMap(ArrayList<LatLng> points, int width, int height, boolean sensor, String marker) {
		Uri.Builder builder = build(width, height, sensor);
		StringBuilder sb = new StringBuilder(marker);
		for (LatLng point : points) {
			sb.append('|').append(format(point));
		}
		if (points.size() == 1) {
			builder.appendQueryParameter("center", format(points.get(0)));
		}
		return builder.appendQueryParameter("markers", sb.toString()).build();
	}

	/**
	 * The route as an encoded path, with markers in the given style at its start and end.
	 */
	public Uri getPathMap(ArrayList<LatLng> points, int width, int height, boolean sensor, String marker) {
		Uri.Builder builder = build(width, height, sensor);
		int n = points.size();
		if (n > 0) {
			builder.appendQueryParameter("markers", marker + "|" + format(points.get(0)) + "|" + format(points.get(n - 1)));
			StringBuilder sb = new StringBuilder("weight:5|color:0x0000ffcc|enc:");
			int step = n / MAX_PATH_POINTS + 1, lastLat = 0, lastLng = 0;
			for (int i = 0; i < n; i++) {
				if (i % step == 0 || i == n - 1) {
					int lat = (int) Math.round(points.get(i).latitude * 1E5);
					int lng = (int) Math.round(points.get(i).longitude * 1E5);
					encode(sb, lat - lastLat);
					encode(sb, lng - lastLng);
					lastLat = lat;
					lastLng = lng;
				}
			}
			builder.appendQueryParameter("path", sb.toString());
		}
		return builder.build();
	}

	private Uri.Builder build(int width, int height, boolean sensor) {
		Uri.Builder builder = Uri.parse(STATIC_MAP_URL).buildUpon().appendQueryParameter("size", width + "x" + height);
		for (Map.Entry<String, String> entry : mExtraArgs.entrySet()) {
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		return builder.appendQueryParameter("sensor", String.valueOf(sensor));
	}

	private static String format(LatLng point) {
		return String.format(Locale.US, "%f,%f", point.latitude, point.longitude);
	}

	/**
	 * One value of the encoded-polyline format (the reverse of GoogleMapApi.decodePoly).
	 */
	private static void encode(StringBuilder sb, int value) {
		value = value < 0 ? ~(value << 1) : value << 1;
		while (value >= 0x20) {
			sb.append((char) ((0x20 | (value & 0x1f)) + 63));
			value >>= 5;
		}
		sb.append((char) (value + 63));
	}
}
