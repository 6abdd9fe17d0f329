/*
 * Looks up weather for a coordinate through a WeatherSearchRequest. execute starts the request
 * with an inline handler. A response's WeatherInfo is wrapped in a GetWeatherControllerResponse
 * for onSuccess. An error passes its code, narrowed with intValue, and its message to onError.
 */
package com.syretix.android2.controller.weather;

import com.syretix.android2.api.datamodel.WeatherInfo;
import com.syretix.android2.api.request.mid_tier.weather.WeatherSearchRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.weather.WeatherSearchResponse;
import com.syretix.android2.controller.BusinessController;

public class GetWeatherController extends
		BusinessController<GetWeatherControllerResponse> {

	private float latitude;
	private float longitude;

	public GetWeatherController(float latitude, float longitude) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected void execute() {
		getWeatherInfo();

	}

	private void getWeatherInfo() {
		
		WeatherSearchRequest request = new WeatherSearchRequest(latitude, longitude);
		// execute returns nothing itself; callers get the outcome only through the onSuccess or
		// onError call made from this handler.
		request.start(new APIResponseHandler<WeatherSearchResponse>() {

			@Override
			public void handleResponse(WeatherSearchResponse response) {
				WeatherInfo info = response.getWeatherInfo();
				onSuccess(new GetWeatherControllerResponse(info));
			}

			@Override
			public void handleError(Long errorCode, String message) {
				onError(errorCode.intValue(), message);
			}
			
		});
		
	}

}
