/*
 * Response for a v2 merchant search. The constructor uses the v2 ParseGetListings parser on the
 * whole reply and exposes the resulting GetListings through getResult.
 */
package com.syretix.android2.api.response.mid_tier.search.v2;

import com.syretix.android2.api.datamodel.GetListings;
import com.syretix.android2.api.parser.v2.ParseGetListings;
import com.syretix.android2.api.response.APIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantSearchResponse extends APIResponse {

    private GetListings result;

    public MerchantSearchResponse(JSONObject respJSONObject) throws JSONException {
        result = new ParseGetListings().parse(respJSONObject);
    }
    

    public GetListings getResult() {
        return result;
    }

}
