/*
 * Turns a coupon JSON object into a Coupon model by copying six required fields and an optional
 * list of restriction strings. A missing required key makes getBoolean or getString throw
 * JSONException, which reaches the caller instead of a partly filled Coupon.
 */
package com.syretix.android2.api.parser;

import com.syretix.android2.api.datamodel.Coupon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse Coupon
 */
public class ParseCoupon {

    public Coupon parseCoupon(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        
        Coupon ret = new Coupon();
        ret.setHasCoupon(json.getBoolean("HasCoupon"));
        ret.setExpiration(json.getString("Expiration"));
        ret.setProvider(json.getString("Provider"));
        ret.setUrl(json.getString("Url"));
        ret.setOffer(json.getString("Offer"));
        ret.setThumbnail(json.getString("Thumbnail"));
        
        // Restrictions must be present, since getJSONObject throws otherwise, but its inner
        // "string" array is optional; when that array is absent, setRestrictions is never called.
        JSONArray restrictionArray = json.getJSONObject("Restrictions")
                .optJSONArray("string");
        if (restrictionArray != null) {
            ArrayList<String> restrictions = new ArrayList<String>();
            for (int i = 0; i < restrictionArray.length(); i++) {
                restrictions.add(restrictionArray.getString(i));
            }
            ret.setRestrictions(restrictions);
        }
        
        return ret;
    }
}
