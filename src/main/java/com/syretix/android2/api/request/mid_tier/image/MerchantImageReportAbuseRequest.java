/*
 * Reports one media item to the "MerchantImageReportAbuse" component, sending its id under
 * "MediaID" and returning false from enableCache.
 */
package com.syretix.android2.api.request.mid_tier.image;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.MidTierResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantImageReportAbuseRequest extends CallAPIWithCacheableMidTier<MidTierResponse> {

	public MerchantImageReportAbuseRequest(String mediaid) {
		mediaId = mediaid;
	}

	@Override
	protected String serviceComponent() {
		return "MerchantImageReportAbuse";
	}

	@Override
	protected HashMap<String, String> getParameters() {
		HashMap<String, String> map = super.getParameters();
		map.put("MediaID", mediaId);
		return map;
	}

	@Override
	protected void onMidTierResponseReceived(JSONObject jsonResponse) throws JSONException {
		// The JSON reply is ignored. A no-argument MidTierResponse goes straight to the inherited
		// responseHandler field rather than through handleResponse as the sibling requests do.
		MidTierResponse response = new MidTierResponse();
		responseHandler.handleResponse(response);
	}

	private String mediaId;

	@Override
	protected boolean enableCache() {
		return false;
	}
}
