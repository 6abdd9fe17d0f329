/*
 * Response for a merchant search that returns listings. ParseGetListings fills result from the
 * reply, while useCache is a separate flag the caller sets afterwards.
 */
package com.syretix.android2.api.response.mid_tier.search;

import com.syretix.android2.api.datamodel.GetListings;
import com.syretix.android2.api.parser.ParseGetListings;
import com.syretix.android2.api.response.APIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantSearchWithImageResponse extends APIResponse {

    private GetListings result;

    public MerchantSearchWithImageResponse(JSONObject respJSONObject) throws JSONException {
        result = new ParseGetListings().parse(respJSONObject);
    }
    
    public GetListings getResult() {
        return result;
    }


    /**
     * Not read from the JSON. It stays false until setUseCache is called on the built response.
     */
    private boolean useCache = false;

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
}
