/*
 * Parses a two-level category tree from categoryBrowseResponse.categories.category into
 * MerchantCategory roots, each holding its sub-categories. It returns null for null input or when
 * the category array is absent. Missing required keys throw JSONException to the caller.
 */
package com.syretix.android2.api.parser;

import com.syretix.android2.fragment.editprofile.MerchantCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse MerchantCategory
 */
public class ParseMerchantCategory {

	public List<MerchantCategory> parse(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		
	    List<MerchantCategory> ret = null;
		JSONObject jsonObject1 = json.getJSONObject("categoryBrowseResponse");
		JSONObject jsonObject2 = jsonObject1.getJSONObject("categories");
		JSONArray jsonArray = jsonObject2.optJSONArray("category");
		if (jsonArray != null) {
			ret = new ArrayList<MerchantCategory>();

			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonRoot = jsonArray.getJSONObject(i);

				// category root
				MerchantCategory categoryRoot = parseCategoryItem(jsonRoot);
				
				// sub categories
				JSONArray array = jsonRoot.getJSONArray("category");
				// Every root must have its own category array, since getJSONArray throws
				// otherwise. Nesting below the sub-categories is not read.
				List<MerchantCategory> categories = new ArrayList<MerchantCategory>();
				int size1 = array.length();
				for (int j = 0; j < size1; j++) {
					categories.add(parseCategoryItem(array.getJSONObject(j)));
				}
				categoryRoot.setSubCategories(categories);
				ret.add(categoryRoot);
			}
		}
	    return ret;
	  }

	/**
	 * Reads categoryId and name, both of which are required; null input gives null.
	 */
	private MerchantCategory parseCategoryItem(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		MerchantCategory category = new MerchantCategory();
		category.setId(json.getString("categoryId"));
		category.setName(json.getString("name"));
		return category;
	}
}
