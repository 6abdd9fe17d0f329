/*
 * Reverse-geocodes a coordinate through the Google Geocoding JSON endpoint. It reuses the
 * location-aware file cache under "GeoCache", and the parsed GetGEOResponse reaches the handler
 * only after the parent has written the cache.
 */
package com.syretix.android2.api.request;

import com.syretix.android2.api.Environment;
import com.syretix.android2.api.response.GetGEOResponse;

import java.util.HashMap;
import java.util.Locale;

public class GetGEORequest extends GetLocationCacheableRequest<GetGEOResponse> {

	private double latitude;
	private double longitude;
	public GetGEORequest(double latitude, double longitude) {
		// The parent gets float copies for its cache distance check, while the double fields keep
		// full precision for the query.
		super((float)latitude, (float)longitude);
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	protected Environment getEnvironment() {
		return null;
	}
	
	@Override
	protected String getServiceHost() {
		return "maps.googleapis.com";
	}
	
	@Override
	protected String getServiceHostPath() {
		return "maps/api/geocode/";
	}
	
	@Override
	protected String serviceComponent() {
		return "json";
	}
	
	@Override
	protected HashMap<String, String> getParameters(){
		HashMap<String, String> parameters = super.getParameters();
		String latlng = String.format(Locale.US, "%f,%f", latitude, longitude);
		// Locale.US keeps a dot as the decimal separator, and %f prints six decimals, so
		// 40.7128,-74.006 becomes "40.712800,-74.006000".
		parameters.put("latlng", String.format(Locale.US, "%f,%f", latitude, longitude));
		parameters.put("sensor", "false");
		return parameters;
	}
	
	@Override
	protected void onResponseReceived(String respString) throws Exception {
		super.onResponseReceived(respString);
		GetGEOResponse response = new GetGEOResponse(respString);
		responseHandler.handleResponse(response);
	}
	
	@Override
	protected String getCacheFileName() {
		return "GeoCache";
	}
}
