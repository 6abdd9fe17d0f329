/*
 * Response for a merchant category call. The constructor runs ParseMerchantCategory over the full
 * reply and stores the category list, which getCategories returns without further processing.
 */
package com.syretix.android2.api.response.mid_tier.merchant_category;

import com.syretix.android2.api.parser.ParseMerchantCategory;
import com.syretix.android2.api.response.APIResponse;
import com.syretix.android2.fragment.editprofile.MerchantCategory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantCategoryResponse extends APIResponse {
    private List<MerchantCategory> categories;

    /**
     * Any JSONException thrown while parsing propagates, so no partially filled response is
     * produced.
     */
    public MerchantCategoryResponse(JSONObject respJSONObject) throws JSONException {
        categories = new ParseMerchantCategory().parse(respJSONObject);
    }

    public List<MerchantCategory> getCategories() {
        return categories;
    }
}
