/*
 * Asks the "MerchantCoupon" component for coupons around a point. The constructor keeps latitude,
 * longitude and radius, getParameters adds them to the base parameters, and the JSON reply becomes
 * a MerchantCouponResponse passed to handleResponse. Because enableCache is not overridden, the
 * base class decides caching.
 */
package com.syretix.android2.api.request.mid_tier.groupon;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.groupon.MerchantCouponResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantCouponRequest extends CallAPIWithCacheableMidTier<MerchantCouponResponse> {

	public MerchantCouponRequest(float lat, float lon, int radius) {
		this.lat = lat;
		this.lon = lon;
		this.radius = radius;
	}

	@Override
	protected String serviceComponent() {
		return "MerchantCoupon";
	}

	@Override
	protected HashMap<String, String> getParameters() {
		HashMap<String, String> map = super.getParameters();
		map.put("lat", String.valueOf(lat));
		// Longitude uses the key "long", matching GasRequest.
		map.put("long", String.valueOf(lon));
		map.put("radius", String.valueOf(radius));
		
		return map;
	}

	@Override
	protected void onMidTierResponseReceived(JSONObject jsonResponse) throws JSONException {
		MerchantCouponResponse response = new MerchantCouponResponse(jsonResponse);
		handleResponse(response);
	}

	private float lat;
	private float lon;
	private int radius;
}
