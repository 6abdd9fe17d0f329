// Stand-in for Google Play services' UiSettings (the maps SDK can't be had here): keeps the flags; the stand-in map honours the gesture one.
package com.google.android.gms.maps;

public final class UiSettings {
	boolean gestures = true, myLocationButton, compass = true, zoomControls = true;

	public void setAllGesturesEnabled(boolean enabled) {
		gestures = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}
}
