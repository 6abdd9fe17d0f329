/*
 * Fetches fuel price entries for the point, fuel type and radius given at construction, and passes
 * them to onSuccess in a GetGasInfoControllerResponse. Each execute sends a new request with the
 * same parameters. There is no busy flag here, so overlapping execute calls start overlapping
 * requests.
 */
package com.syretix.android2.controller.gasbuddy;

import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.api.request.mid_tier.gasbuddy.GasRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.gasbuddy.GasResponse;
import com.syretix.android2.controller.BusinessController;

import java.util.ArrayList;

public class GetGasInfoController extends BusinessController<GetGasInfoControllerResponse> {
	private float latitude;
	private float longitute;
	private GasInfo.FuelType fuelType;
	private int radius;

	public GetGasInfoController(float latitude, float longitute, GasInfo.FuelType fuelType, int radius) {
		this.latitude = latitude;
		this.longitute = longitute;
		this.fuelType = fuelType;
		this.radius = radius;
	}

	@Override
	protected void execute() {
		getGas();
	}
	
	private void getGas() {
		GasRequest request = new GasRequest(latitude, longitute, fuelType, radius);

		request.start(new APIResponseHandler<GasResponse>() {
			@Override
			public void handleResponse(GasResponse response) {
				ArrayList<GasInfo> infos = response.getGasInfos();
				GetGasInfoControllerResponse controllerResponse = new GetGasInfoControllerResponse(infos);
				onSuccess(controllerResponse);
			}

			@Override
			public void handleError(Long errorCode, String errorMessage) {
				// Unlike the other controllers here, the error code is passed on as its plain int
				// value instead of going through getErrorCode.
				onError(errorCode.intValue(), errorMessage);
			}
		});
	}
}
