/*
 * Loads the full details of one listing by its listing id. The id is read from the Listing passed
 * to the constructor at the moment execute runs, not when the controller is built. A response
 * reaches onSuccess as both the parsed detail and the raw JSON text, and errors pass through the
 * inherited getErrorCode before onError.
 */
package com.syretix.android2.controller.get.profile;

import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.request.mid_tier.search.MerchantDetailRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.search.MerchantDetailResponse;
import com.syretix.android2.controller.BusinessController;

public class GetProfileController extends
		BusinessController<GetProfileControllerResponse> {
	private Listing listing;

	public GetProfileController(Listing listing) {
		super();
		this.listing = listing;
	}

	@Override
	protected void execute() {
		executeGetProfile();
	}

	private void executeGetProfile() {
		MerchantDetailRequest request = new MerchantDetailRequest(listing.getListingId());
		request.start(new APIResponseHandler<MerchantDetailResponse>() {

			@Override
			public void handleResponse(MerchantDetailResponse response) {
				GetProfileControllerResponse controllerResponse = new GetProfileControllerResponse(response.getDetail(), response.getJson());
				onSuccess(controllerResponse);
			}

			@Override
			public void handleError(Long errorCode, String errorMessage) {
				onError(getErrorCode(errorCode), errorMessage);
			}
		});
	}

}
