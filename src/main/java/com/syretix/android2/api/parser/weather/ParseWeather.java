/*
 * Copies the nested Weather object into a WeatherInfo. Any JSONException is printed and swallowed,
 * so the caller gets an object holding only the fields set before the failing key; for example, if
 * Image is missing, the temperatures and weather are set but the image is not.
 */
package com.syretix.android2.api.parser.weather;

import com.syretix.android2.api.datamodel.WeatherInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseWeather {

	public WeatherInfo parser(JSONObject jsonObject){
		if (jsonObject == null){
			return null;
		}
		WeatherInfo weatherInfo = new WeatherInfo();
		try {
			JSONObject weather = jsonObject.getJSONObject("Weather");
			weatherInfo.setTemperatureF((float)weather.getDouble("Temp_f"));
			weatherInfo.setTemperatureC((float)weather.getDouble("Temp_c"));
			weatherInfo.setWeather(weather.getString("Weather"));
			weatherInfo.setImage(weather.getString("Image"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weatherInfo;
	}
}
