/*
 * Builds tracking configuration from raw JSON text. It first rewrites key spellings, then parses
 * the text and keeps the version string and the config and items objects.
 */
package com.syretix.android2.api.response.search;

import com.syretix.android2.api.response.APIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOmnitureResponse extends APIResponse {
	private String version;
	private JSONObject config;
	private JSONObject items;

	public UpdateOmnitureResponse(String jsonString) throws JSONException {
		// String replace hits every occurrence anywhere in the text, values included. For example,
		// "evar12" becomes "eVar12" and "pagename" becomes "pageName".
		jsonString = jsonString.replace("pagename", "pageName");
		jsonString = jsonString.replace("evar", "eVar");
		JSONObject jObj = new JSONObject(jsonString);
		// optString gives "" for a missing version, and optJSONObject gives null for missing or
		// non-object entries.
		version = jObj.optString("version");
		config = jObj.optJSONObject("config");
		items = jObj.optJSONObject("items");
	}

	public String getVersion() {
		return version;
	}

	public JSONObject getConfig() {
		return config;
	}

	public JSONObject getItems() {
		return items;
	}
}
