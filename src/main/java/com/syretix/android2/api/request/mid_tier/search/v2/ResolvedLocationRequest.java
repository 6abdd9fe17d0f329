/*
 * Sends a place string to the "ResolvedLocation" component. It treats a response as valid only if
 * the response carries a location, and invalidData reports the opposite of that flag to the base
 * class.
 */
package com.syretix.android2.api.request.mid_tier.search.v2;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.search.v2.ResolvedLocationResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResolvedLocationRequest extends CallAPIWithCacheableMidTier<ResolvedLocationResponse> {

    private String where = "";

    /**
     * Defaults to false, so invalidData returns true until a response with a location has been
     * handled.
     */
    private boolean hasValidData;

    public ResolvedLocationRequest(String where) {
        this.where = where;
    }

    @Override
    protected String serviceComponent() {
        return "ResolvedLocation";
    }

    @Override
    protected HashMap<String, String> getParameters() {
        HashMap<String, String> parameters = super.getParameters();
        parameters.put("where", where);
        return parameters;
    }

    @Override
    protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException {
        ResolvedLocationResponse response = new ResolvedLocationResponse(respJSONObject);
        // A null location marks the data invalid, but the response is still passed on to
        // handleResponse.
        if (response.getLocation() != null) {
            hasValidData = true;
        } else {
            hasValidData = false;
        }
        handleResponse(response);
    }

    @Override
    protected boolean invalidData() {
        return hasValidData == false;
    }
}
