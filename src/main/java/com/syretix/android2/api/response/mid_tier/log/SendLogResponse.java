/*
 * Response for a mid-tier log call. The constructor hands the whole JSON object to
 * ParseMerchantStatic and keeps the product statistics list it builds, which getProductStatistics
 * returns as stored.
 */
package com.syretix.android2.api.response.mid_tier.log;

import com.syretix.android2.api.datamodel.bazaarvoice.ProductStatistic;
import com.syretix.android2.api.parser.mid_tier.bv.ParseMerchantStatic;
import com.syretix.android2.api.response.mid_tier.MidTierResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLogResponse extends MidTierResponse {

    private ArrayList<ProductStatistic> bvProductStatistics;

    /**
     * A JSONException from the parser leaves the constructor, so the caller gets no response
     * object at all.
     */
    public SendLogResponse(JSONObject jObj) throws JSONException {
        bvProductStatistics = new ParseMerchantStatic().parse(jObj);
    }

    public ArrayList<ProductStatistic> getProductStatistics() {
        return bvProductStatistics;
    }
}
