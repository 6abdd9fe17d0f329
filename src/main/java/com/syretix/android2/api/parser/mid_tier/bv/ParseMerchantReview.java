package com.syretix.android2.api.parser.mid_tier.bv;

import com.syretix.android2.api.datamodel.bazaarvoice.Review;
import com.syretix.android2.api.utils.ApiConstants;
import com.syretix.android2.api.utils.ApiUtils;

import org.json.JSONObject;

/** parse one {@link Review} of a MerchantReview response */
public class ParseMerchantReview {
	/**
	 * SubmissionTime is ISO-8601 text such as "2026-11-02T10:15:00Z"; the review keeps its date
	 * part as "11/2/2026". Text that does not parse is kept as it is.
	 */
	public Review parse(JSONObject json) {
		Review review = new Review();
		review.setRating((float) json.optDouble("Rating", 0));
		review.setTitle(json.optString("Title"));
		review.setReviewText(json.optString("ReviewText"));
		review.setNickName(json.optString("UserNickname"));
		String time = json.optString("SubmissionTime");
		if(!ApiUtils.isEmpty(time)){
			review.setDateString(ApiUtils.changeDateFormate(time, ApiConstants.DATE_FORMAT_COUPON, ApiConstants.DATE_FORMAT_1));
		}
		return review;
	}
}
