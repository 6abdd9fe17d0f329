/*
 * Fetches deals around a coordinate and radius through a MerchantCouponRequest, then reports the
 * result through the BusinessController callbacks. execute calls getDeal, which builds the request
 * from the values the constructor stored and starts it with an inline handler. A response's deal
 * list is wrapped in a GetDealControllerResponse for onSuccess. An error passes its code and
 * message to onError.
 */
package com.syretix.android2.controller.groupon;

import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.request.mid_tier.groupon.MerchantCouponRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.groupon.MerchantCouponResponse;
import com.syretix.android2.controller.BusinessController;

import java.util.ArrayList;

public class GetDealController extends BusinessController<GetDealControllerResponse> {

	private int radius;
	private float latitude;
	private float longitute;

	public GetDealController(float latitude, float longitute, int radius) {
		super();
		this.latitude = latitude;
		this.longitute = longitute;
		this.radius = radius;
	}

	@Override
	protected void execute() {
		getDeal();

	}

	private void getDeal() {
		MerchantCouponRequest request = new MerchantCouponRequest(latitude,
				longitute, radius);
		request.start(new APIResponseHandler<MerchantCouponResponse>() {

			@Override
			public void handleResponse(MerchantCouponResponse response) {
				ArrayList<Deal> deals = response.getDeals();
				onSuccess(new GetDealControllerResponse(deals));

			}

			@Override
			public void handleError(Long errorCode, String message) {
				// The Long code is narrowed with intValue, so only its low 32 bits reach onError.
				onError(errorCode.intValue(), message);

			}

		});

	}

}
