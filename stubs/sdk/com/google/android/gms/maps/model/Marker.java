// Stand-in for Google Play services' Marker (the maps SDK can't be had here): keeps position, icon and visibility; the stand-in GoogleMap draws it.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class Marker {
	protected final LatLng position;
	protected BitmapDescriptor icon;
	protected boolean visible = true;

	protected Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		changed();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		changed();
	}

	public abstract void showInfoWindow();

	public abstract boolean isInfoWindowShown();

	protected abstract void changed();

	protected Drawable getIconDrawable(Context context) {
		return icon == null ? null : icon.drawable(context);
	}
}
