// Stand-in for Google Play services' BitmapDescriptor (the maps SDK can't be had here): a marker image, by resource or bitmap.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable here and holding a resource id or bitmap, unlike the maps SDK's BitmapDescriptor,
 * which wraps a Play services object.
 */
public final class BitmapDescriptor implements Parcelable {
	final int resource;
	final Bitmap bitmap;

	BitmapDescriptor(int resource, Bitmap bitmap) {
		this.resource = resource;
		this.bitmap = bitmap;
	}

	Drawable drawable(Context context) {
		return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap)
				: resource != 0 ? context.getResources().getDrawable(resource) : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(resource);
		out.writeParcelable(bitmap, flags);
	}

	public static final Creator<BitmapDescriptor> CREATOR = new Creator<BitmapDescriptor>() {
		public BitmapDescriptor createFromParcel(Parcel in) {
			return new BitmapDescriptor(in.readInt(), in.<Bitmap>readParcelable(Bitmap.class.getClassLoader()));
		}

		public BitmapDescriptor[] newArray(int size) {
			return new BitmapDescriptor[size];
		}
	};
}
