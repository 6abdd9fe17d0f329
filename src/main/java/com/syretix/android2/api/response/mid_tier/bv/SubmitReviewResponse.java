/*
 * Response for a review submission; the constructor ignores the JSON, so instances carry no data.
 */
package com.syretix.android2.api.response.mid_tier.bv;

import com.syretix.android2.api.response.APIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitReviewResponse extends APIResponse {


    public SubmitReviewResponse(JSONObject json) throws JSONException {
    }
}
