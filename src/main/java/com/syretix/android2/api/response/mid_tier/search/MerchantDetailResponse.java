/*
 * Response for a merchant detail call that keeps two views of one reply. One is the Listing taken
 * from the parsed GetListingDetail. The other is the raw text of the BusinessDetailResults object,
 * which getJson returns.
 */
package com.syretix.android2.api.response.mid_tier.search;

import com.syretix.android2.api.datamodel.GetListingDetail;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.parser.ParseGetListingDetail;
import com.syretix.android2.api.response.APIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDetailResponse extends APIResponse {


    private Listing detail;

    private String json;

    public MerchantDetailResponse(JSONObject respJSONObject) throws JSONException {


        GetListingDetail detailResults = new ParseGetListingDetail().parse(respJSONObject);
        detail = detailResults.getListing();
        // getJSONObject throws JSONException when this key is absent or not an object, so
        // construction can fail here even after the parser succeeded.
        JSONObject jsonObject = respJSONObject.getJSONObject("BusinessDetailResults");
        // Stores the sub-object re-serialized as a string, not the original response text.
        json = jsonObject.toString();
    }

    public Listing getDetail() {
        return detail;
    }

    public String getJson() {
        return json;
    }
}
