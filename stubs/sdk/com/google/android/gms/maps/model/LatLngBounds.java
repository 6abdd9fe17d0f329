// Stand-in for Google Play services' LatLngBounds (the maps SDK can't be had here): a south-west / north-east box.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLngBounds implements Parcelable {
	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * Accepts any corners, unlike the Maps SDK, which throws when the southern latitude exceeds
	 * the northern one.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		double lng = southwest.longitude + northeast.longitude;
		return new LatLng((southwest.latitude + northeast.latitude) / 2,
				(southwest.longitude <= northeast.longitude ? lng : lng + 360) / 2);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(southwest, flags);
		out.writeParcelable(northeast, flags);
	}

	public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds>() {
		public LatLngBounds createFromParcel(Parcel in) {
			ClassLoader loader = LatLng.class.getClassLoader();
			return new LatLngBounds(in.<LatLng>readParcelable(loader), in.<LatLng>readParcelable(loader));
		}

		public LatLngBounds[] newArray(int size) {
			return new LatLngBounds[size];
		}
	};
}
