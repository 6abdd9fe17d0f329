/*
 * Extracts the latitude and longitude of the first result from a geocoding-style JSON string.
 * Callers call parse and then getLatLng. The coordinates start at 0 and stay unchanged when the
 * input is empty, the status is not OK, there are no results, or a JSONException is printed and
 * swallowed.
 */
package com.syretix.android2.api.parser;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.api.utils.ApiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseLatLngData {
	   
	private double lat = 0d, lng = 0d;
	
	public void parse(String data) {
    	if(!ApiUtils.isEmpty(data)){
    		try {
        		JSONObject json = new JSONObject(data);
	            String status = json.getString("status");
	            if ("OK".equals(status)) {
	            	JSONArray jsonResults = json.getJSONArray("results");
	            	if(jsonResults.length() > 0){
	            		JSONObject jsonMetry = jsonResults.getJSONObject(0)
	            				.getJSONObject("geometry");
	            		parseGeoMetry(jsonMetry);
	            	}
	            }
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
    	}
	}

	private void parseGeoMetry(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null){
			return;
		}
		
		JSONObject jsonLocation = jsonObject.getJSONObject("location");
		lat = jsonLocation.getDouble("lat");
		lng = jsonLocation.getDouble("lng");
	}
	
	/**
	 * Builds a new LatLng on each call from the last values parse stored, or (0, 0) if none were
	 * stored.
	 */
	public LatLng getLatLng(){
		return new LatLng(lat, lng);
	}
}
