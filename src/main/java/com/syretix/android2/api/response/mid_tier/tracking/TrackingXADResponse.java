/*
 * Response for an XAD tracking call that keeps no data from the reply.
 */
package com.syretix.android2.api.response.mid_tier.tracking;

import com.syretix.android2.api.response.mid_tier.MidTierResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingXADResponse extends MidTierResponse {

    public TrackingXADResponse(JSONObject jObj) throws JSONException {
    }
}
