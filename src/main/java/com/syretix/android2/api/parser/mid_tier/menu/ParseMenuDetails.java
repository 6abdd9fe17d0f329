/*
 * Turns a menus response into a list of MenuDetail objects, each holding its entries, with each
 * entry holding its prices. parse walks the menus array and passes each menu's entries array to
 * parseEntry, which passes each entry's prices array to parsePrice. The helpers throw
 * JSONException up to parse, which catches it once for the whole walk.
 */
package com.syretix.android2.api.parser.mid_tier.menu;

import com.syretix.android2.api.datamodel.Entry;
import com.syretix.android2.api.datamodel.MenuDetail;
import com.syretix.android2.api.datamodel.Price;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseMenuDetails {

	/**
	 * Returns null when json is null or has no menus array. A JSONException from any menu, entry
	 * or price stops the loop and is only printed, so the caller gets the menus added before the
	 * failing one; for example, a missing title in the third menu yields a list of two.
	 */
	public ArrayList<MenuDetail> parse(JSONObject json) {
		ArrayList<MenuDetail> MenuDetailList = null;
		if (json != null) {
			JSONArray jsonArray = json.optJSONArray("menus");
			if (jsonArray != null) {
				MenuDetailList = new ArrayList<MenuDetail>();
				try {
					int len = jsonArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject jsonMenu = jsonArray.getJSONObject(i);
						MenuDetail menuDetail = new MenuDetail();
						// name is read with getInt and stored as its decimal string, so 7 becomes
						// "7"; a value that cannot be read as a number throws.
						menuDetail.setName(String.valueOf(jsonMenu.getInt("name")));
						menuDetail.setTitle(jsonMenu.getString("title"));
						menuDetail.setDesc(jsonMenu.optString("desc"));
						menuDetail.setFootnote(jsonMenu.optString("footnote"));
						// state and id are required like title, while desc, footnote and the
						// fields below become empty strings when missing.
						menuDetail.setState(jsonMenu.getString("state"));
						menuDetail.setEntries(parseEntry(jsonMenu.optJSONArray("entries")));
						menuDetail.setId(jsonMenu.getString("id"));
						
						//others
						menuDetail.setDisclaimer(jsonMenu.optString("disclaimer"));
						menuDetail.setAttributionImage(jsonMenu.optString("attributionImage"));
						menuDetail.setAttributionImageLink(jsonMenu.optString("attributionImageLink"));
						menuDetail.setSecuareAttributionImage(jsonMenu.optString("secuareAttributionImage"));
						menuDetail.setSecuareAttributionImageLink(jsonMenu.optString("secuareAttributionImageLink"));
						
						
						MenuDetailList.add(menuDetail);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return MenuDetailList;
	}

	private ArrayList<Entry> parseEntry(JSONArray jsonArray)
			throws JSONException {
		ArrayList<Entry> entries = null;
		if (jsonArray != null) {
			entries = new ArrayList<Entry>();
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Entry entry = new Entry();
				entry.setTitle(json.getString("title"));
				entry.setName(json.getString("name"));
				entry.setType(json.getString("type"));
				// Entry orderNum is required and read as an int, while Price orderNum below is
				// optional and kept as a string.
				entry.setOrderNum(json.getInt("orderNum"));
				entry.setDesc(json.optString("desc"));
				entry.setSpicy(json.optString("spicy"));
				entry.setPrices(parsePrice(json.optJSONArray("prices")));
				entry.setId(json.optString("id"));

				entries.add(entry);
			}
		}
		return entries;
	}

	private ArrayList<Price> parsePrice(JSONArray jsonArray)
			throws JSONException {
		ArrayList<Price> prices = null;
		if (jsonArray != null) {
			prices = new ArrayList<Price>();
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Price price = new Price();
				price.setTitle(json.optString("title"));
				price.setOrderNum(json.optString("orderNum"));
				// optDouble gives NaN for a missing or non-numeric price, and the float cast keeps
				// it NaN.
				price.setPrice((float)json.optDouble("price"));
				price.setUnit(json.optString("unit"));
				price.setCalories(json.optString("calories"));
				prices.add(price);
			}
		}
		return prices;
	}
}
