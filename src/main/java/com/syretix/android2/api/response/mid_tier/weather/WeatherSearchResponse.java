/*
 * Response for a weather search. It passes the whole reply to ParseWeather and keeps the
 * WeatherInfo it returns for getWeatherInfo.
 */
package com.syretix.android2.api.response.mid_tier.weather;

import com.syretix.android2.api.datamodel.WeatherInfo;
import com.syretix.android2.api.parser.weather.ParseWeather;
import com.syretix.android2.api.response.APIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherSearchResponse extends APIResponse {

    private WeatherInfo weatherInfo;

    public WeatherSearchResponse(JSONObject jObj) throws JSONException {
        weatherInfo = new ParseWeather().parser(jObj);
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }
}
