package com.syretix.android2.fragment.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Helpers for Google Maps web service data.
 */
public class GoogleMapApi {
	/**
	 * Decodes an encoded polyline (1e5 precision) into its points. Null gives an empty list.
	 */
	public static ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded == null ? 0 : encoded.length();
		int lat = 0, lng = 0;
		while (index < len) {
			int[] d = new int[2];
			for (int k = 0; k < 2; k++) {
				int b, shift = 0, result = 0;
				do {
					b = index < len ? encoded.charAt(index++) - 63 : 0;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				d[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += d[0];
			lng += d[1];
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
