/*
 * Extracts per-product review statistics from a "Results" array. For each element it reads the
 * "ProductStatistics" object, takes the product id and three counters from the nested
 * "ReviewStatistics", and adds one ProductStatistic to the list.
 */
package com.syretix.android2.api.parser.mid_tier.bv;

import com.syretix.android2.api.datamodel.bazaarvoice.ProductStatistic;
import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** parse {@link ProductStatistic} entries from a JSON response */
public class ParseMerchantStatic {
	public ArrayList<ProductStatistic> parse(JSONObject jsonResponse) {
		ArrayList<ProductStatistic> ret = new ArrayList<ProductStatistic>();
		try {
			// An absent "Results" key yields an empty list without any exception.
			JSONArray jsonArray = jsonResponse.optJSONArray("Results");
			if(jsonArray != null){
				int count = jsonArray.length();
				for(int i = 0; i < count; i++) {
					// Both nested objects are required; a missing one throws, ends the loop and
					// keeps only the products added before it.
					JSONObject json = jsonArray.getJSONObject(i).getJSONObject("ProductStatistics");
					if(json != null) {
						ProductStatistic product = new ProductStatistic();
						JSONObject jsonNative = json.getJSONObject("ReviewStatistics");
						if(jsonNative != null){
							String val = jsonNative.getString("TotalReviewCount");
							// Values are read as strings and set only when ApiUtils.isNumeric
							// accepts them, so a rejected value leaves that field at its default.
							if(ApiUtils.isNumeric(val)){
								product.setTotalReviewCount(Integer.valueOf(val));
							}
							val = jsonNative.getString("AverageOverallRating");
							if(ApiUtils.isNumeric(val)){
								product.setAverageOverallRating(Float.valueOf(val));
							}
							val = jsonNative.getString("OverallRatingRange");
							if(ApiUtils.isNumeric(val)){
								product.setOverallRatingRange(Integer.valueOf(val));
							}
						}
						// "ProductId" is required, and the product is added only after it is read.
						product.setProductId(json.getString("ProductId"));
						ret.add(product);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
