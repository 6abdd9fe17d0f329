/*
 * Response that carries one resolved location. It takes the ResolvedLocation object out of the
 * reply and parses it with the v2 ParseResolvedLocation.
 */
package com.syretix.android2.api.response.mid_tier.search.v2;

import com.syretix.android2.api.datamodel.ResolvedLocation;
import com.syretix.android2.api.parser.v2.ParseResolvedLocation;
import com.syretix.android2.api.response.APIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResolvedLocationResponse extends APIResponse {

    private ResolvedLocation location;

    public ResolvedLocationResponse(JSONObject respJSONObject) throws JSONException {
        // getJSONObject throws JSONException when ResolvedLocation is missing, so the constructor
        // fails instead of storing a null location.
        location = new ParseResolvedLocation().parse(respJSONObject.getJSONObject("ResolvedLocation"));
    }


    public ResolvedLocation getLocation() {
        return location;
    }
}
