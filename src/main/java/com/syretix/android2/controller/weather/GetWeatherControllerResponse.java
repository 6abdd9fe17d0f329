/*
 * Carries the WeatherInfo from a weather search to the caller, storing and returning the same
 * reference without copying or checking it.
 */
package com.syretix.android2.controller.weather;

import com.syretix.android2.api.datamodel.WeatherInfo;
import com.syretix.android2.controller.BusinessResponse;

public class GetWeatherControllerResponse extends BusinessResponse {

	private WeatherInfo weatherInfo ;
	

		public GetWeatherControllerResponse(WeatherInfo weatherInfo) {
		super();
		
		this.weatherInfo = weatherInfo;
	}



		public WeatherInfo getWeatherInfo() {
		return weatherInfo;
	}
}
