/*
 * Holds product statistics parsed from a mid-tier JSON reply by ParseMerchantStatic.
 */
package com.syretix.android2.api.response.mid_tier.bv;

import com.syretix.android2.api.datamodel.bazaarvoice.ProductStatistic;
import com.syretix.android2.api.parser.mid_tier.bv.ParseMerchantStatic;
import com.syretix.android2.api.response.mid_tier.MidTierResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantStaticResponse extends MidTierResponse {

    private ArrayList<ProductStatistic> bvProductStatistics;

    public MerchantStaticResponse(JSONObject json) throws JSONException {
        // A JSONException from the parser propagates to the caller; the returned list is stored
        // and later handed out as is.
        bvProductStatistics = new ParseMerchantStatic().parse(json);
    }

    public ArrayList<ProductStatistic> getProductStatistics() {
        return bvProductStatistics;
    }
}
