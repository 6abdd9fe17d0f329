/*
 * Requests the merchant category list, which takes no parameters, and hands the categories to
 * onSuccess in a GetMerchantCategoryControllerResponse. Errors go to onError after the inherited
 * getErrorCode converts the code. There is no busy flag, so each execute starts its own
 * independent request.
 */
package com.syretix.android2.controller.get.profile;

import com.syretix.android2.api.request.mid_tier.merchant_category.MerchantCategoryRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.merchant_category.MerchantCategoryResponse;
import com.syretix.android2.controller.BusinessController;

public class GetMerchantCategoryController extends BusinessController<GetMerchantCategoryControllerResponse> {

	@Override
	protected void execute() {
		executeGetMerchantCategory();
	}

	private void executeGetMerchantCategory() {
		MerchantCategoryRequest request = new MerchantCategoryRequest();
		request.start(new APIResponseHandler<MerchantCategoryResponse>() {

			@Override
			public void handleResponse(MerchantCategoryResponse response) {
				GetMerchantCategoryControllerResponse controllerResponse = new GetMerchantCategoryControllerResponse(response.getCategories());
				onSuccess(controllerResponse);
			}

			@Override
			public void handleError(Long errorCode, String errorMessage) {
				onError(getErrorCode(errorCode), errorMessage);
			}
		});
	}

}
