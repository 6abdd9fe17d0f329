package com.syretix.android2.api.request.mid_tier.tracking;

import com.syretix.android2.api.request.mid_tier.POSTWithMidTier;
import com.syretix.android2.api.response.mid_tier.tracking.TrackingXADResponse;
import com.syretix.android2.utils.DeviceInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a form-encoded POST to the "TrackingXAD" mid-tier component that reports one event of
 * type t for a merchant listing, tagged with the device id. The base class sends the body from
 * getStringContent with the headers from getHeaders, then hands the parsed JSON to
 * onMidTierResponseReceived.
 */
public class TrackingXADRequest extends POSTWithMidTier<TrackingXADResponse> {

    /**
     * Intended values for t; the constructor does not check against them, so any string is sent as
     * given.
     */
    public static final String T_IMP = "imp";
    public static final String T_CLICK = "click";
    public static final String T_DIRECTION = "direction";
    public static final String T_MAP = "map";
    public static final String T_CALL = "call";


    private String listingId;
    private String t;

    public TrackingXADRequest(String Listing_Id, String Imp_Type) {
        listingId = Listing_Id;
        t = Imp_Type;
    }

    @Override
    protected String serviceComponent() {
        return "TrackingXAD";
    }

    @Override
    protected HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = super.getHeaders();
        headers.put("Content-Type","application/x-www-form-urlencoded");

        return headers;
    }

    @Override
    protected String getStringContent() {
        // With t = "click" and listing "123" the body is "uid=<device
        // id>&t=click&MerchantListingID=123", matching the form-encoded Content-Type set above.
        return String.format("uid=%s", DeviceInfo.getDeviceId()) +
                String.format("&t=%s", t) +
                String.format("&MerchantListingID=%s", listingId);
    }

    @Override
    protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException {
        TrackingXADResponse resp = new TrackingXADResponse(respJSONObject);
        // Results go to the shared responseHandler field of the base class rather than through a
        // local hook.
        responseHandler.handleResponse(resp);


    }
}
