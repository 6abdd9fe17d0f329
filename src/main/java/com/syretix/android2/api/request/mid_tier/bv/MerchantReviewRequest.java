/*
 * Builds a cached mid-tier request for one product's reviews. Paging goes in the normal parameters
 * and the product filter in the unescaped ones. A reply with Meta code 200 is parsed into a
 * MerchantReviewResponse, which handleResponse caches and passes to every waiting handler.
 */
package com.syretix.android2.api.request.mid_tier.bv;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.bv.MerchantReviewResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reviews for a particular Merchant
 */
public class MerchantReviewRequest extends CallAPIWithCacheableMidTier<MerchantReviewResponse>
{
    private String productId;
    /**
     * The page size is fixed at 10. Only the offset given to the constructor changes which page is
     * asked for.
     */
    private int limit = 10;
    private int offset;

    public MerchantReviewRequest(String productId, int offset)
    {
        this.productId = productId;
        this.offset = offset;
    }

    @Override
    protected String serviceComponent()
    {
        return "MerchantReview";
    }

    @Override
    protected HashMap<String, String> getParameters()
    {
        HashMap<String, String> params = super.getParameters();

        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        return params;
    }

    
    @Override
    protected HashMap<String, String> getUnescapeParameters()
    {
        HashMap<String, String> unescapeParams = super.getUnescapeParameters();
        // For product id 42 the value is ProductId:eq:42.
        unescapeParams.put("filter", String.format("ProductId:eq:%s", this.productId));
        return unescapeParams;
    }
    
    @Override
    protected void onMidTierResponseReceived(JSONObject respJSONObject) throws JSONException
    {
        MerchantReviewResponse response = new MerchantReviewResponse(respJSONObject);
        // This must be called, or the caller's handler never gets a result.
        handleResponse(response);
    }
}
