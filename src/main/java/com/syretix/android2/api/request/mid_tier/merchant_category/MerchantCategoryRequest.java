/*
 * Fetches merchant categories from the "MerchantCategory" component and passes the JSON reply,
 * wrapped in a MerchantCategoryResponse, to handleResponse. The class adds no parameters of its
 * own and leaves parameters and caching to the base class.
 */
package com.syretix.android2.api.request.mid_tier.merchant_category;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.merchant_category.MerchantCategoryResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantCategoryRequest extends CallAPIWithCacheableMidTier<MerchantCategoryResponse> {

	@Override
	protected String serviceComponent() {
		return "MerchantCategory";
	}
	
	@Override
	protected void onMidTierResponseReceived(JSONObject jsonResponse) throws JSONException {
		MerchantCategoryResponse response = new MerchantCategoryResponse(jsonResponse);
		handleResponse(response);
	}
}
