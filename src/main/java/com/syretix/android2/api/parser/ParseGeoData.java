/*
 * Reads a geocoding-style JSON response and extracts route, neighborhood, city, state and zip
 * code, using only the address components of the first result. Callers call parse first and then
 * the getters, because the values live in instance fields. A later parse on the same object fills
 * only the fields that are still empty. Any JSONException is printed and swallowed, so the fields
 * keep whatever was filled before the failure.
 */
package com.syretix.android2.api.parser;

import com.syretix.android2.api.utils.ApiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseGeoData {
	   
	/**
	 * Fields start as empty strings. parseAddressComponents writes a field only while
	 * ApiUtils.isEmpty reports it empty, so the first component of each type wins.
	 */
	private String route = "", neighborhood = "", city = "", state = "", zipcode = "";
	
	public void parse(String data) {
    	if(!ApiUtils.isEmpty(data)){
    		try {
        		JSONObject json = new JSONObject(data);
	            String status = json.getString("status");
	            // Any other status leaves every field unchanged.
	            if ("OK".equals(status)) {
	            	JSONArray jsonResults = json.getJSONArray("results");
	            	if(jsonResults.length() > 0){
	            		JSONArray jsonComponents = jsonResults.getJSONObject(0)
	            				.getJSONArray("address_components");
	            		if(jsonComponents.length() > 0){
	            			int length = jsonComponents.length();
	            			for(int i = 0; i < length; i++){
	            				JSONObject jsonComponent = jsonComponents.getJSONObject(i);
	            				parseAddressComponents(jsonComponent);
	            			}
	            		}
	            	}
	            }
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
    	}
	}

	private void parseAddressComponents(JSONObject jsonObject) throws JSONException {
		if(jsonObject == null){
			return;
		}
		
		String longName = jsonObject.getString("long_name");
		String shortName = jsonObject.getString("short_name");
		
		JSONArray jsonArray = jsonObject.getJSONArray("types");
		if(jsonArray == null){
			return;
		}
		
		int length = jsonArray.length();
		// Each component sets at most one field, because the loop breaks at the first recognised
		// type. For example, types ["locality","political"] set city and then stop.
		for(int i = 0; i < length; i++){
			String type = jsonArray.getString(i);
			if ("route".equals(type)) {
				if(ApiUtils.isEmpty(route)){
					route = longName;
				}
				break;
			} else if ("neighborhood".equals(type)) {
				if(ApiUtils.isEmpty(neighborhood)){
					neighborhood = longName;
				}
				break;
			} else if ("locality".equals(type)) {
				if(ApiUtils.isEmpty(city)){
					city = longName;
				}
				break;
			} else if ("administrative_area_level_1".equals(type)) {
				if(ApiUtils.isEmpty(state)){
					// State takes short_name, while every other field takes long_name.
					state = shortName;
				}
				break;
			} else if ("postal_code".equals(type)) {
				if(ApiUtils.isEmpty(zipcode)){
					zipcode = longName;
				}
				break;
			}
		}
	}
	
	/**
	 * Falls back from route to neighborhood, and returns "" when ApiUtils.isEmpty reports both as
	 * empty.
	 */
	public String getAddress(){
		if(!ApiUtils.isEmpty(route)){
			return route;
		} else if(!ApiUtils.isEmpty(neighborhood)){
			return neighborhood;
		}
		return "";
	}
	
	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZipcode() {
		return zipcode;
	}
	
}
