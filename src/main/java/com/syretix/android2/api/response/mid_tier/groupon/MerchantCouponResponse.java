/*
 * Holds deals ParseDeals builds from a coupon JSON reply; getDeals returns that same list, not a
 * copy.
 */
package com.syretix.android2.api.response.mid_tier.groupon;

import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.parser.groupon.ParseDeals;
import com.syretix.android2.api.response.APIResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class MerchantCouponResponse extends APIResponse {

    private ArrayList<Deal> deals;

    public MerchantCouponResponse(JSONObject json) {
        deals = new ParseDeals().parse(json);
    }

    public ArrayList<Deal> getDeals() {
        return deals;
    }
}
