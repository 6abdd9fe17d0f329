/*
 * Collects the Listing array of a listing-list object into Listing objects, using a new
 * ParseResultListing per element. Returns null when json is null or has no Listing array; elements
 * that are not objects are skipped.
 */
package com.syretix.android2.api.parser.v2;

import com.syretix.android2.api.datamodel.Listing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseListings {
	public ArrayList<Listing> parse(JSONObject json) throws JSONException {
		ArrayList<Listing> ret = null;

		if (json != null) {
			JSONArray array = json.optJSONArray("Listing");
			if (array != null) {
				ret = new ArrayList<Listing>();
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject jsonListing = array.optJSONObject(i);
					if (jsonListing != null) {
						ret.add(new ParseResultListing().parseResult(jsonListing));
					}
				}
			}
		}
		return ret;
	}
}
