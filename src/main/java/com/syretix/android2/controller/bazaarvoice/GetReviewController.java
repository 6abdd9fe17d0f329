/*
 * Loads a product's reviews one page at a time, each request continuing where the last page ended.
 * The fields offset, count and total describe the last page received, with total -1 meaning no
 * page has arrived yet; init seeds them and each response overwrites them. isWork blocks a second
 * request while one is in flight, so execute called during a load does nothing. Once offset plus
 * count reaches total, execute reports error 2 instead of sending a request.
 */
package com.syretix.android2.controller.bazaarvoice;

import com.syretix.android2.api.datamodel.bazaarvoice.Review;
import com.syretix.android2.api.request.mid_tier.bv.MerchantReviewRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.bv.MerchantReviewResponse;
import com.syretix.android2.controller.BusinessController;

import java.util.ArrayList;

public class GetReviewController extends BusinessController<GetReviewControllerResponse> {
	private int offset = 0;
	private int count = 0;
	private int total = -1;
	private String productId;
	private boolean isWork = false;
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	public void init(int offset, int count, int total) {
		this.offset = offset;
		this.count = count;
		this.total = total;
	}
	
	/**
	 * For example, offset 20, count 5 and total 25 give 25 < 25, which is false, so there are no
	 * more pages; with total -1 the result is always true.
	 */
	public boolean hasMore() {
		return (total == -1 || (offset + count) < total) ? true : false;
	}
	
	@Override
	protected void execute() {
		executeGetBV();
	}

	private void executeGetBV() {
		if (!isWork) {
			if (total == -1 || (offset + count) < total) {
				isWork = true;
				// The start position is offset+count, the index just past the reviews already
				// held.
				MerchantReviewRequest request = new MerchantReviewRequest(productId, offset + count);
				request.start(new APIResponseHandler<MerchantReviewResponse>() {
					@Override
					public void handleResponse(MerchantReviewResponse response) {
						ArrayList<Review> reviews = response.getReviews();
						offset = response.getOffset();
						count = reviews.size();
						total = response.getTotalResults();
						GetReviewControllerResponse controllerResponse = new GetReviewControllerResponse(offset, total, reviews);
						onSuccess(controllerResponse);
						// isWork is cleared only after onSuccess returns, so an execute call made
						// inside the success callback is ignored.
						isWork = false;
					}
		
					@Override
					public void handleError(Long errorCode, String errorMessage) {
						onError(getErrorCode(errorCode), errorMessage);
						isWork = false;
					}
				});
			} else {
				onError(2, "");
			}
		}
	}
}
