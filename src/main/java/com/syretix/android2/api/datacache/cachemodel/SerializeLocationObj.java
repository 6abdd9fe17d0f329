package com.syretix.android2.api.datacache.cachemodel;

/**
 * The model class of saving a location based object cache
 */
public class SerializeLocationObj extends SerializeObj {

	private static final long serialVersionUID = 1L;
	private float latitude;
	private float longitude;

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
}
