/*
 * Requests weather for a latitude and longitude from the "WeatherSearch" mid-tier component,
 * adding a language code taken from the device's default locale. The base class collects
 * getParameters, makes the call and passes the JSON to onMidTierResponseReceived, which wraps it
 * in WeatherSearchResponse. Caching from the cacheable base is turned off for this request.
 */
package com.syretix.android2.api.request.mid_tier.weather;

import com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier;
import com.syretix.android2.api.response.mid_tier.weather.WeatherSearchResponse;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherSearchRequest extends CallAPIWithCacheableMidTier<WeatherSearchResponse> {

    private float lat;
    private float lon;

    public WeatherSearchRequest(float Lat, float Lon) {
        super();

        this.lat = Lat;
        this.lon = Lon;
    }

    @Override
    protected HashMap<String, String> getParameters() {
        HashMap<String, String> params = super.getParameters();
        // String.valueOf on a float gives its shortest decimal form, e.g. 40.4168f becomes
        // "40.4168".
        params.put("lat", String.valueOf(lat));
        params.put("long", String.valueOf(lon));

        // placing language.
        String sLang = null;
        String sCurLang = Locale.getDefault().getLanguage();
        // Java locales report lower-case language codes; most map to their upper-case form, but
        // "es" maps to "SP".
        if (sCurLang.equals("es")) {
            sLang = "SP";
        } else if (sCurLang.equals("eu")) {
            sLang = "EU";
        } else if (sCurLang.equals("ca")) {
            sLang = "CA";
        } else if (sCurLang.equals("it")) {
            sLang = "IT";
        } else if (sCurLang.equals("de")) {
            sLang = "DE";
        } else if (sCurLang.equals("fr")) {
            sLang = "FR";
        } else if (sCurLang.equals("ja")) {
            sLang = "JA";
        }

        // Languages outside the seven listed send no lang parameter at all.
        if (sLang != null) {
            params.put("lang", sLang);
        }

        return  params;
    }

    @Override
    protected String serviceComponent() {
        return "WeatherSearch";
    }

    @Override
    protected void onMidTierResponseReceived(JSONObject jsonResponse) throws JSONException {
        WeatherSearchResponse resp = new WeatherSearchResponse(jsonResponse);
        handleResponse(resp);
    }

    @Override
    protected boolean enableCache() {
        // Returning false opts this request out of the caching its base class offers.
        return false;
    }
}
