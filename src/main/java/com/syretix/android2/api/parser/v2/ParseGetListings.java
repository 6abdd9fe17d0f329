/*
 * Builds a GetListings result from a search response by reading the SearchResults object: the
 * resolved location, the filter groups, the query type, the total count and then two listing
 * lists. The in-area list and the ads list are both parsed by one ParseListings instance, and the
 * location is handed to ParseResolvedLocation. A missing required key throws JSONException to the
 * caller.
 */
package com.syretix.android2.api.parser.v2;

import com.syretix.android2.api.datamodel.AdsListings;
import com.syretix.android2.api.datamodel.Filter;
import com.syretix.android2.api.datamodel.FilterItem;
import com.syretix.android2.api.datamodel.GetListings;
import com.syretix.android2.api.datamodel.InAreaListings;
import com.syretix.android2.api.datamodel.Refinements;
import com.syretix.android2.api.datamodel.ResolvedLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseGetListings {
	/**
	 * Returns null only for null json. Otherwise SearchResults and Filters must be objects and
	 * UserQueryType and TotalListings must be present, or this throws. The detail code is always
	 * set to OK here.
	 */
	public GetListings parse(JSONObject json) throws JSONException {
		GetListings ret = null;

		if (json != null) {
			JSONObject jsonObject = json.getJSONObject("SearchResults");

			ret = new GetListings();
			ret.setDetailCode("OK");
			parseLocation(ret, jsonObject.optJSONObject("ResolvedLocation"));
			ret.setRefinements(parseRefinements(jsonObject
					.getJSONObject("Filters")));
			ret.setSearchType(jsonObject.getString("UserQueryType"));
			ret.setTotalListings(jsonObject.getInt("TotalListings"));

			ParseListings parseListings = new ParseListings();
			JSONObject jsonInAreaListings = jsonObject
					.optJSONObject("ListingList");
			// An absent ListingList or AlsoLike object leaves that section unset rather than
			// empty.
			if (jsonInAreaListings != null) {
				InAreaListings inarea = new InAreaListings();
				inarea.setListings(parseListings.parse(jsonInAreaListings));
				ret.setInAreaListings(inarea);
			}
			JSONObject ads = jsonObject.optJSONObject("AlsoLike");
			if (ads != null) {
				AdsListings adsListings = new AdsListings();
				adsListings.setListings(parseListings.parse(ads));
				ret.setAdsListings(adsListings);
			}
		}
		return ret;
	}

	/**
	 * Each object in FilterGroup becomes one Filter: the group's Key is its parameter name and
	 * each FilterItem's Key is an item's parameter value. Entries that are not objects are
	 * skipped; a missing Key or Title throws and aborts the whole parse.
	 */
	private Refinements parseRefinements(JSONObject json) throws JSONException {
		Refinements ret = null;

		if (json == null) {
			return ret;
		}
		ret = new Refinements();
		JSONArray jsonFilters = json.optJSONArray("FilterGroup");
		if (jsonFilters != null) {
			int cnt = jsonFilters.length();
			for (int i = 0; i < cnt; i++) {
				JSONObject jsonFilter = jsonFilters.optJSONObject(i);
				if (jsonFilter != null) {
					Filter filter = new Filter();

					JSONArray filterItems = jsonFilter
							.optJSONArray("FilterItem");
					if (filterItems != null) {
						int cntj = filterItems.length();
						for (int j = 0; j < cntj; j++) {
							JSONObject jsonFilterItem = filterItems
									.optJSONObject(j);
							if (jsonFilterItem != null) {
								FilterItem item = new FilterItem();

								item.setParameterValue(jsonFilterItem
										.getString("Key"));
								item.setTitle(jsonFilterItem.getString("Title"));

								filter.addFilterItem(item);
							}

						}
					}

					filter.setParameterName(jsonFilter.getString("Key"));
					filter.setTitle(jsonFilter.getString("Title"));

					ret.addFilter(filter);
				}
			}
		}
		return ret;
	}

	private void parseLocation(GetListings getListings, JSONObject json)
			throws JSONException {
		if (json != null) {
			ResolvedLocation location = new ParseResolvedLocation().parse(json);
			getListings.setResolvedLocation(location);
		}
	}

}
