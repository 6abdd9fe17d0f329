/*
 * Caches the current weather in the user session. preloadWeather requests weather for the current
 * location, stores the response and fetches its image through ImageLoader. getWeatherCache reads
 * the stored temperature, description and image back, using 0 and empty strings when nothing is
 * stored. Both storeWeather overloads write those three keys, but only the (Context, WeatherInfo)
 * one also records update time and coordinates and returns early on a null context.
 */
package com.syretix.android2.utils;

import android.content.Context;
import android.location.Location;

import com.syretix.android2.api.datamodel.WeatherInfo;
import com.syretix.android2.api.request.mid_tier.weather.WeatherSearchRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.weather.WeatherSearchResponse;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.locationmanager.LocationUtils;

import java.io.IOException;

public class WeatherUtils {
	public static void preloadWeather(final Context context) {
		Location location = LocationUtils.getInstance().getLocation(false);
		// With no location nothing is requested and the cache keeps its previous values.
		if (location != null) {

			Logger.logD("", "preload weather");

			WeatherSearchRequest request = new WeatherSearchRequest(
					(float) location.getLatitude(),
					(float) location.getLongitude());
			request.start(new APIResponseHandler<WeatherSearchResponse>() {

				// Errors are ignored, so a failed request leaves the earlier cached weather in
				// place.
				@Override
				public void handleError(Long errorCode, String errorMessage) {
				}

				@Override
				public void handleResponse(WeatherSearchResponse response) {
					WeatherUtils.storeWeather(response.getWeatherInfo(), context);

					// The bitmap is discarded; the call only warms ImageLoader. Out-of-memory and
					// I/O failures are printed and swallowed so they don't reach the response
					// handler's caller.
					try {
						ImageLoader.getInstance(context).getBitmap(
								response.getWeatherInfo().getImage());
					} catch (OutOfMemoryError e) {
						e.printStackTrace();

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public static void storeWeather(WeatherInfo weatherInfo, Context context) {
		// An empty description writes nothing, so a blank response cannot overwrite a good cache.
		if (!AppUtils.isEmpty(weatherInfo.getWeather())) {
			AppUtils.storeUserSession(context, "weather temp f",
					weatherInfo.getTemperatureF());
			AppUtils.storeUserSession(context, "weather", weatherInfo
					.getWeather());
			AppUtils.storeUserSession(context, "weather image", weatherInfo
					.getImage());
		}
	}

	public static void storeWeather(Context context, WeatherInfo weatherInfo) {
		if (context == null) {
			return;
		}

		if (AppUtils.isEmpty(weatherInfo.getWeather())) {
			return;
		}

		AppUtils.storeUserSession(context, "weather temp f", weatherInfo
				.getTemperatureF());
		AppUtils.storeUserSession(context, "weather", weatherInfo.getWeather());
		AppUtils.storeUserSession(context, "weather image", weatherInfo
				.getImage());
		AppUtils.storeUserSession(context, "weather update time", AppUtils
				.getCurrentTime());
		AppUtils.storeUserSession(context, "weather location",
				getCurrentLocationString());
	}

	/**
	 * Formats with %f, six decimals each, e.g. "40.712800,-74.006000"; empty string when no
	 * location is known.
	 */
	private static String getCurrentLocationString() {
		Location location = LocationUtils.getInstance().getLocation(false);

		if (location == null) {
			return "";
		} else {
			return String.format("%f,%f", location.getLatitude(), location
					.getLongitude());
		}
	}

	public static WeatherInfo getWeatherCache(Context context) {
		WeatherInfo weatherInfo = new WeatherInfo();
		// The stored temperature must be a float: the cast to Float fails on any other stored
		// type. Keys must match those written by storeWeather.
		weatherInfo.setTemperatureF((Float) AppUtils.getUserSession(context,
				"weather temp f", 0.0f));
		weatherInfo.setWeather((String) AppUtils.getUserSession(context,
				"weather", ""));
		weatherInfo.setImage((String) AppUtils.getUserSession(context,
				"weather image", ""));
		return weatherInfo;
	}
}
