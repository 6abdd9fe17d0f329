// Stand-in for Google Play services' GoogleMapOptions (the maps SDK can't be had here): keeps the two flags set.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleMapOptions implements Parcelable {
	private boolean zOrderOnTop, useViewLifecycle;

	public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
		this.zOrderOnTop = zOrderOnTop;
		return this;
	}

	public GoogleMapOptions useViewLifecycleInFragment(boolean useViewLifecycleInFragment) {
		useViewLifecycle = useViewLifecycleInFragment;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only these two flags are parcelled, and they are read back in this order. The SDK's
		// options carry many more settings.
		out.writeInt(zOrderOnTop ? 1 : 0);
		out.writeInt(useViewLifecycle ? 1 : 0);
	}

	public static final Creator<GoogleMapOptions> CREATOR = new Creator<GoogleMapOptions>() {
		public GoogleMapOptions createFromParcel(Parcel in) {
			return new GoogleMapOptions().zOrderOnTop(in.readInt() != 0).useViewLifecycleInFragment(in.readInt() != 0);
		}

		public GoogleMapOptions[] newArray(int size) {
			return new GoogleMapOptions[size];
		}
	};
}
