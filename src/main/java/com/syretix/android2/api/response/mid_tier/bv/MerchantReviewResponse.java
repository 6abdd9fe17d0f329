/*
 * Parses a paged list of merchant reviews from the DataApiResponse object, keeping the page offset
 * and total count.
 */
package com.syretix.android2.api.response.mid_tier.bv;

import com.syretix.android2.api.datamodel.bazaarvoice.Review;
import com.syretix.android2.api.parser.mid_tier.bv.ParseMerchantReview;
import com.syretix.android2.api.response.APIResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantReviewResponse extends APIResponse {

    private ArrayList<Review> reviews = new ArrayList<>();
    private int offset;
    private int total;

    public MerchantReviewResponse(JSONObject jsonResponse) throws JSONException {

        try {
            JSONObject jsonDataApiResponse = jsonResponse.getJSONObject("DataApiResponse");
            // Offset and TotalResults are required; if either is missing, the catch below leaves
            // the counts at 0 and no reviews.
            offset = jsonDataApiResponse.getInt("Offset");
            total = jsonDataApiResponse.getInt("TotalResults");

            // Results is optional; without it the list stays empty while offset and total are
            // still set.
            JSONObject jsonResults = jsonDataApiResponse.optJSONObject("Results");
            if (jsonResults != null) {
                JSONArray jsonReview = jsonResults.getJSONArray("Review");
                int count = jsonReview.length();
                if (count > 0) {
                    ParseMerchantReview parser = new ParseMerchantReview();

                    for (int i = 0; i < count; i++) {
                        reviews.add(parser.parse(jsonReview.getJSONObject(i)));
                    }
                }
            }
        } catch (Exception e) {
            // malformed response, keep what was parsed.
        }
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalResults() {
        return total;
    }

    public ArrayList<Review> getReviews() {
        // Returns the live list, not a copy.
        return reviews;
    }

}
