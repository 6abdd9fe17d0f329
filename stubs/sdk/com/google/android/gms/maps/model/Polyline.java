// Stand-in for Google Play services' Polyline (the maps SDK can't be had here): keeps points, width, colour and visibility; the stand-in GoogleMap draws it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public abstract class Polyline {
	protected final List<LatLng> points;
	protected final float width;
	protected final int color;
	protected boolean visible = true;

	protected Polyline(PolylineOptions options) {
		points = new ArrayList<LatLng>(options.points);
		width = options.width;
		color = options.color;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		changed();
	}

	protected abstract void changed();
}
