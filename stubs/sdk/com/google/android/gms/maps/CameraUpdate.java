// Stand-in for Google Play services' CameraUpdate (the maps SDK can't be had here): a camera change the stand-in GoogleMap applies at once.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
	interface Change {
		CameraPosition apply(CameraPosition from, Projection projection);
	}

	final Change change;

	CameraUpdate(Change change) {
		this.change = change;
	}
}
