/*
 * Builds a cached mid-tier request for static data on several products at once. The ids are joined
 * into one filter value, and the parsed MerchantStaticResponse goes through handleResponse to the
 * cache and the waiting handlers.
 */
package com.syretix.android2.api.request.mid_tier.bv;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.bv.MerchantStaticResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merchant static request
 */
public class MerchantStaticRequest extends CallAPIWithCacheableMidTier<MerchantStaticResponse>
{
    private ArrayList<String> productIds;

    public MerchantStaticRequest(ArrayList<String> productIds)
    {
        this.productIds = productIds;
    }

    @Override
    protected String serviceComponent()
    {
        return "MerchantStatic";
    }
    
    @Override
    protected HashMap<String, String> getUnescapeParameters()
    {
        HashMap<String, String> unescapeParams = super.getUnescapeParameters();
        
        // A null or empty list adds no filter at all, so the request goes out unfiltered.
        if (productIds != null)
        {
        	int size = productIds.size();
        	if (size > 0)
        	{
        		// The first id is appended before the loop so commas go only between ids. For
        		// example, ids "7" and "9" give ProductId:eq:7,9.
        		StringBuilder sb = new StringBuilder();
        		sb.append(productIds.get(0));
        		for (int i = 1; i < size; i++)
        		{
        			sb.append(",").append(productIds.get(i));
        		}
        		unescapeParams.put("filter", "ProductId:eq:" + sb.toString());
        	}
        }


        return unescapeParams;
    }

    @Override
    protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException
    {
        MerchantStaticResponse response = new MerchantStaticResponse(respJSONObject);
        // Passing the result on here also stores it in the cache and releases the callers queued
        // on the same URL.
        handleResponse(response);
    }

}
