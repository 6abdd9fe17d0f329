/*
 * Response for a merchant validation call. It parses listings with ParseGetListings and keeps the
 * detail code. Only when that code is OK does it also copy the resolved location's latitude,
 * longitude and name.
 */
package com.syretix.android2.api.response.mid_tier.search;

import com.syretix.android2.api.datamodel.GetListings;
import com.syretix.android2.api.parser.ParseGetListings;
import com.syretix.android2.api.response.APIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantVallidationResponse extends APIResponse {

    /**
     * These defaults (empty strings and zero coordinates) are what the getters return whenever the
     * detail code is not OK.
     */
    private String detailcode = "";

    private float lat = 0;

    private float lon = 0;

    private String normalizedname = "";

    public MerchantVallidationResponse(JSONObject respJSONObject) throws JSONException {
        // Uses the two-argument parse with true, unlike the plain parse call in the image search
        // response.
        GetListings results = new ParseGetListings().parse(respJSONObject, true);
        detailcode = results.getDetailCode();
        // Exact, case-sensitive match that is safe on a null code. For example, a code of "Ok" or
        // null skips the copy, so lat and lon stay 0.
        if ("OK".equals(detailcode)) {
            lat = results.getResolvedLocation().getLat();
            lon = results.getResolvedLocation().getLon();
            normalizedname = results.getResolvedLocation().getName();
        }

    }

    public String getDetailCode() {
        return detailcode;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    public String getNormalizedName() {
        return normalizedname;
    }
}
