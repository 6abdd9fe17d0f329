/*
 * Response for a merchant image call. Its constructor reads nothing from the JSON it is given, so
 * isSuccess reports the field's initial false.
 */
package com.syretix.android2.api.response.mid_tier.image;

import com.syretix.android2.api.response.APIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantImageBaseResponse extends APIResponse {

    private boolean success = false;

    public MerchantImageBaseResponse(JSONObject jObj) throws JSONException {
    }

    public boolean isSuccess() {
        return success;
    }
}
