/*
 * Asks the "MerchantDetail" mid-tier component for one merchant's details by adding the listing id
 * to the inherited parameters, then wraps the returned JSON in a MerchantDetailResponse and passes
 * it to handleResponse.
 */
package com.syretix.android2.api.request.mid_tier.search;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.search.MerchantDetailResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDetailRequest extends CallAPIWithCacheableMidTier<MerchantDetailResponse> {

        private String listingId;

        public MerchantDetailRequest(String listingId) {
            this.listingId = listingId;
        }

        @Override
        protected String serviceComponent() {
            return "MerchantDetail";
        }

        @Override
        protected HashMap<String, String> getParameters() {
            // The base map is fetched first so the shared parameters stay in it. The listing id is
            // added under "merchantListingID" as given, with no check for null or empty.
            HashMap<String, String> parameters = super.getParameters();
            parameters.put("merchantListingID", listingId);
            return parameters;
        }

        @Override
        protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException {
            MerchantDetailResponse response = new MerchantDetailResponse(respJSONObject);
            handleResponse(response);
        }
    }
