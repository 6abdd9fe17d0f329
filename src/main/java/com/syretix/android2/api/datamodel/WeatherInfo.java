/*
 * A plain data holder filled through its setters; the two string setters pass their values through
 * ApiUtils.getString, and every field starts at 0 or an empty string until set.
 */
package com.syretix.android2.api.datamodel;

import com.syretix.android2.api.utils.ApiUtils;

/** Current weather at a location: temperatures, condition text and the URL of its image. */
public class WeatherInfo {
    /**
     * Both temperatures default to 0f, so an unset value cannot be told apart from a real reading
     * of zero degrees.
     */
    private float temperatureF = 0f;
    private float temperatureC = 0f;
    private String weather = "";
    private String image = "";

    public float getTemperatureF() { return temperatureF; }
    public void setTemperatureF(float temperatureF) { this.temperatureF = temperatureF; }

    public void setTemperatureC(float temperatureC) { this.temperatureC = temperatureC; }

    public String getWeather() { return weather; }
    public void setWeather(String weather) { this.weather = ApiUtils.getString(weather); }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = ApiUtils.getString(image); }
}
