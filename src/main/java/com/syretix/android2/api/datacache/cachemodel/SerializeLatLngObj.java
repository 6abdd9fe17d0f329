package com.syretix.android2.api.datacache.cachemodel;

/**
 * The model class of saving a geocoded address object cache
 */
public class SerializeLatLngObj extends SerializeObj {

	private static final long serialVersionUID = 1L;
	private String address = "";

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address == null ? "" : address;
	}
}
