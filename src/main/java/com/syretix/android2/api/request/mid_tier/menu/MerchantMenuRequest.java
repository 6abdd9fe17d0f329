/*
 * Loads the menu for one merchant location from the "MerchantMenu" component. The location id goes
 * out under the lowercase key "locationid", and the JSON reply is wrapped in a
 * MerchantMenuResponse for handleResponse. Because enableCache is not overridden, the base class
 * decides caching.
 */
package com.syretix.android2.api.request.mid_tier.menu;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.menu.MerchantMenuResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantMenuRequest extends CallAPIWithCacheableMidTier<MerchantMenuResponse> {
	
	public MerchantMenuRequest(String locationId) {
		this.locationId = locationId;
	}

	@Override
	protected String serviceComponent() {
		return "MerchantMenu";
	}
	
	@Override
	protected HashMap<String, String> getParameters() {
		HashMap<String, String> parameters = super.getParameters();
		parameters.put("locationid", locationId);
		
		return parameters;
	}
	
	@Override
	protected void onMidTierResponseReceived(JSONObject jsonResponse) throws JSONException {
		MerchantMenuResponse response = new MerchantMenuResponse(jsonResponse);
		handleResponse(response);
	}
	
	private String locationId;
}
