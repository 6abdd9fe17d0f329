/*
 * Fetches the coupon image for one Groupon id from the "MerchantCouponImage" component and wraps
 * the JSON reply in a MerchantCouponImageResponse for handleResponse. The id is the only parameter
 * this class adds. Because enableCache is not overridden, the base class decides caching.
 */
package com.syretix.android2.api.request.mid_tier.groupon;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.groupon.MerchantCouponImageResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantCouponImageRequest extends CallAPIWithCacheableMidTier<MerchantCouponImageResponse> {
	
	public MerchantCouponImageRequest(String id) {
		this.id = id;
	}

	@Override
	protected String serviceComponent() {
		return "MerchantCouponImage";
	}
	
	@Override
	protected HashMap<String, String> getParameters() {
		HashMap<String, String> parameters = super.getParameters();
		// The id from the constructor goes out under the key "GrouponId".
		parameters.put("GrouponId", id);
		
		return parameters;
	}
	
	@Override
	protected void onMidTierResponseReceived(JSONObject jsonResponse)
			throws JSONException {
		MerchantCouponImageResponse response = new MerchantCouponImageResponse(jsonResponse);
		handleResponse(response);
	}
	
	private String id;
}
