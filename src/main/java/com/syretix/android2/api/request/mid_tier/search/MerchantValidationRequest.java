/*
 * Checks a place string against the "MerchantSearch" component. It sends a zero-size page with a
 * fixed search term, so only the response's detail code matters. A detail code of "OK" marks the
 * data valid. Any other code marks it invalid and calls sendLog, and in both cases the response
 * then goes to handleResponse.
 */
package com.syretix.android2.api.request.mid_tier.search;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.search.MerchantVallidationResponse;
import com.syretix.android2.utils.DeviceInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantValidationRequest extends CallAPIWithCacheableMidTier<MerchantVallidationResponse> {

    /**
     * The same fixed search term is sent as "what" on every validation request.
     */
    private static final String WHAT = "zzzzzzxxxxxxxzzxzxzxzxzxzxzxzxzxzxz";

    private String where = "";
    private boolean hasValidData;

    public MerchantValidationRequest(String where) {
        this.where = where;
    }

    @Override
    protected String serviceComponent() {
        return "MerchantSearch";
    }

    @Override
    protected HashMap<String, String> getParameters() {
        HashMap<String, String> parameters = super.getParameters();

        // A page size of 0 asks for no listings.
        parameters.put("pageSize", "0");
        parameters.put("pageNumber", "1");

        parameters.put("what", WHAT);
        parameters.put("where", where);

        parameters.put("uid", DeviceInfo.getDeviceId().replaceAll("-", ""));

        return parameters;
    }

    @Override
    protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException {
        MerchantVallidationResponse response = new MerchantVallidationResponse(respJSONObject);
        // Comparing from the literal side means a null detail code counts as not OK instead of
        // throwing.
        if ("OK".equals(response.getDetailCode())) {
            hasValidData = true;
        } else {
            hasValidData = false;
            sendLog(4, 0, "");
        }
        handleResponse(response);
    }

    @Override
    protected boolean invalidData() {
        return hasValidData == false;
    }
}
