/*
 * Packs one page of reviews, with its offset and total, into a BVReviews model that is built
 * together with the response and returned by getReviews.
 */
package com.syretix.android2.controller.bazaarvoice;

import com.syretix.android2.api.datamodel.bazaarvoice.Review;
import com.syretix.android2.controller.BusinessResponse;
import com.syretix.android2.model.BVReviews;

import java.util.ArrayList;

public class GetReviewControllerResponse extends BusinessResponse {
	private BVReviews reviews = new BVReviews();
	
	public GetReviewControllerResponse(int offset, int total, ArrayList<Review> reviews) {
		this.reviews.setOffset(offset);
		this.reviews.setTotal(total);
		this.reviews.setReviews(reviews);
	}

	public BVReviews getReviews() {
		return reviews;
	}
}
