// Stand-in for Google Play services' Projection (the maps SDK can't be had here): Web-Mercator screen arithmetic around the camera target.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	final CameraPosition camera;
	final int width, height;
	final double tile, world;

	Projection(CameraPosition camera, int width, int height, float density) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		tile = 256 * density;
		world = tile * Math.pow(2, camera.zoom);
	}

	/**
	 * Ignores the camera's tilt and bearing, unlike the Maps SDK, whose projection follows a
	 * rotated or tilted camera.
	 */
	public Point toScreenLocation(LatLng location) {
		return new Point((int) Math.round(width / 2.0 + (x(location.longitude) - x(camera.target.longitude)) * world),
				(int) Math.round(height / 2.0 + (y(location.latitude) - y(camera.target.latitude)) * world));
	}

	public LatLng fromScreenLocation(Point point) {
		double mx = x(camera.target.longitude) + (point.x - width / 2.0) / world;
		double my = y(camera.target.latitude) + (point.y - height / 2.0) / world;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
	}

	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	static double y(double latitude) {
		double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}
