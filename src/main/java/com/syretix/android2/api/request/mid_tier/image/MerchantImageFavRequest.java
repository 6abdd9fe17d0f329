/*
 * Sends a favourite action for one media item to the "MerchantImageFav" component, with its id
 * under "MediaID", and returns false from enableCache. The reply body is not read:
 * onMidTierResponseReceived hands a freshly built no-argument MidTierResponse to handleResponse,
 * so the handler receives nothing taken from the reply.
 */
package com.syretix.android2.api.request.mid_tier.image;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.MidTierResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantImageFavRequest extends CallAPIWithCacheableMidTier<MidTierResponse> {

	public MerchantImageFavRequest(String mediaid) {
		mediaId = mediaid;
	}

	@Override
	protected String serviceComponent() {
		return "MerchantImageFav";
	}

	@Override
	protected HashMap<String, String> getParameters() {
		HashMap<String, String> map = super.getParameters();
		map.put("MediaID", mediaId);
		return map;
	}

	@Override
	protected void onMidTierResponseReceived(JSONObject jsonResponse) throws JSONException {
		MidTierResponse response = new MidTierResponse();
		handleResponse(response);
	}

	private String mediaId;

	@Override
	protected boolean enableCache() {
		return false;
	}
}
