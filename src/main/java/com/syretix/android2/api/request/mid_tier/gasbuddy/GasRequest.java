/*
 * Requests nearby fuel information from the "Gas" mid-tier component. The constructor stores
 * position, fuel type and radius, getParameters turns them into query entries, and
 * onMidTierResponseReceived wraps the JSON reply in a GasResponse for handleResponse. Returning
 * false from enableCache turns caching off.
 */
package com.syretix.android2.api.request.mid_tier.gasbuddy;

import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.gasbuddy.GasResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GasRequest extends CallAPIWithCacheableMidTier<GasResponse> {

	public GasRequest(float lat, float lon, GasInfo.FuelType fuelType, int radius) {
		this.lat = lat;
		this.lon = lon;
		this.fuelType = fuelType;
		this.radius = radius;
	}

	@Override
	protected String serviceComponent() {
		return "Gas";
	}

	@Override
	protected HashMap<String, String> getParameters() {
		HashMap<String, String> map = super.getParameters();
		// Longitude goes out under the key "long". String.valueOf renders each float, so 40.5f
		// becomes "40.5".
		map.put("lat", String.valueOf(lat));
		map.put("long", String.valueOf(lon));

		// Each listed fuel type maps to a one-letter code under the key "fuel". A constant not
		// listed here adds no fuel entry, and a null fuelType makes the switch throw
		// NullPointerException.
		switch (fuelType) {
		case Regular:
			map.put("fuel", "A");
			break;
		case Midgrade:
			map.put("fuel", "B");
			break;
		case Premium:
			map.put("fuel", "C");
			break;
		case Diesel:
			map.put("fuel", "D");
		}
		map.put("radius", String.valueOf(radius));
		return map;
	}

	@Override
	protected void onMidTierResponseReceived(JSONObject jsonResponse) throws JSONException {
		GasResponse response = new GasResponse(jsonResponse);
		handleResponse(response);
	}

	private float lat;
	private float lon;
	private GasInfo.FuelType fuelType;
	private int radius;

	@Override
	protected boolean enableCache() {
		return false;
	}

}
