/*
 * Wraps the BusinessDetailResults object of a listing-detail response in a GetListingDetail,
 * handing the listing fields to ParseMerchantDetail. Null input gives null. A JSONException is
 * printed and swallowed, so the caller then receives an object with no listing set.
 */
package com.syretix.android2.api.parser;

import com.syretix.android2.api.datamodel.GetListingDetail;
import com.syretix.android2.api.parser.v2.ParseMerchantDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse Listing Detail
 */
public class ParseGetListingDetail {

    public GetListingDetail parse(JSONObject json) {
    	if(json == null){
    		return null;
    	}
    	
    	GetListingDetail ret = new GetListingDetail();
        try {
            JSONObject jsonObject = json.getJSONObject("BusinessDetailResults");
            
            ret.setListing(new ParseMerchantDetail().parseMerchantDetail(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return ret;
    }
}
