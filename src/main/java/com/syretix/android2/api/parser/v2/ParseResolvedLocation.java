/*
 * Builds a ResolvedLocation from a location object, converting Lat and Long to floats.
 */
package com.syretix.android2.api.parser.v2;

import com.syretix.android2.api.datamodel.ResolvedLocation;
import com.syretix.android2.api.utils.ApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseResolvedLocation {

	/**
	 * json must not be null. Coordinates that fail ApiUtils.isNumeric stay unset, and
	 * NormalizedName, City and StateName are required.
	 */
	public ResolvedLocation parse(JSONObject json) throws JSONException {
		ResolvedLocation ret = new ResolvedLocation();

		String lat = json.optString("Lat");
		if (ApiUtils.isNumeric(lat)) {
			ret.setLat(Float.valueOf(lat));
		}

		String lon = json.optString("Long");
		if (ApiUtils.isNumeric(lon)) {
			ret.setLon(Float.valueOf(lon));
		}

		ret.setName(json.getString("NormalizedName"));
		ret.setCity(json.getString("City"));

		ret.setState(json.getString("StateName"));
		return ret;

	}

}
