/*
 * Holds images parsed from a coupon JSON reply by ParseImages; a JSONException from the parser
 * propagates to the caller.
 */
package com.syretix.android2.api.response.mid_tier.groupon;

import com.syretix.android2.api.datamodel.groupon.Image;
import com.syretix.android2.api.parser.groupon.ParseImages;
import com.syretix.android2.api.response.APIResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantCouponImageResponse extends APIResponse {
    private ArrayList<Image> images;

    public MerchantCouponImageResponse(JSONObject json) throws JSONException {
        images = new ParseImages().parse(json);
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}
