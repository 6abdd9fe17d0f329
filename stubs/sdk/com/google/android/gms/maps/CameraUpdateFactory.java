// Stand-in for Google Play services' CameraUpdateFactory (the maps SDK can't be had here).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate((c, p) -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate((c, p) -> new CameraPosition(latLng, zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate((c, p) -> position);
	}

	public static CameraUpdate scrollBy(float xPixel, float yPixel) {
		return new CameraUpdate((c, p) -> new CameraPosition(p.fromScreenLocation(new Point(
				Math.round(p.width / 2f + xPixel), Math.round(p.height / 2f + yPixel))), c.zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate((c, p) -> {
			double w = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
			double h = Math.abs(Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude));
			float zoom = c.zoom;
			// When the padding is too large for the view, or the map has size 0 because it is not
			// laid out yet, the zoom stays as it was. Applying the SDK's newLatLngBounds(bounds,
			// padding) before layout throws IllegalStateException instead.
			if (p.width > 2 * padding && p.height > 2 * padding) {
				double scale = Math.min((p.width - 2 * padding) / ((w < 0 ? w + 1 : w) * p.tile),
						(p.height - 2 * padding) / (h * p.tile));
				zoom = (float) Math.max(2, Math.min(21, Math.log(scale) / Math.log(2)));
			}
			return new CameraPosition(bounds.getCenter(), zoom, 0, 0);
		});
	}
}
