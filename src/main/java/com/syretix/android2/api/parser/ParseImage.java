/*
 * Converts an image-list JSON object into a Result of MediaList entries, one per merchant listing,
 * each holding Media items with their sized URLs. parse is the entry point and the only method
 * here that catches JSONException. A missing required key anywhere aborts the whole parse, prints
 * the error and leaves the Result without items. parseMedia is public and can be called on a
 * single media object, in which case its exceptions reach the caller.
 */
package com.syretix.android2.api.parser;

import com.syretix.android2.api.datamodel.image.Media;
import com.syretix.android2.api.datamodel.image.MediaList;
import com.syretix.android2.api.datamodel.image.Result;
import com.syretix.android2.api.datamodel.image.Url;
import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseImage {
	
	public Result parse(JSONObject json) {
		Result ret = new Result();
		
		try {
			ArrayList<MediaList> items = parseItems(json);
			// Items are set only when at least one was parsed, so an empty Item array leaves the
			// Result as constructed.
			if(items != null && items.size() > 0){
				ret.setItems(items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	private ArrayList<MediaList> parseItems(JSONObject json) throws JSONException {
		ArrayList<MediaList> items = new ArrayList<MediaList>();
		
		if(json == null){
			return items;
		}
		
		// Item must be an array. Any other value throws, and parse then yields no items.
		JSONArray jsonItems = json.getJSONArray("Item");
		int cnt = jsonItems.length();
		for(int i = 0; i < cnt; i++){
			JSONObject jsonItem = jsonItems.getJSONObject(i);
			if(jsonItem == null){
				continue;
			}
			
			MediaList item = parseItem(jsonItem);
			if(item != null){
				items.add(item);
			}
		}
		
		return items;
	}

	private MediaList parseItem(JSONObject json) throws JSONException {
		MediaList item = new MediaList();
		
		item.setListingId(json.getString("MerchantListingID"));
		
		JSONObject jsonMediaList = json.getJSONObject("MediaList");
		// total is copied from the response and is not checked against the number of Media
		// entries.
		item.setTotal(jsonMediaList.getInt("total"));
		
		JSONArray jsonMedias = jsonMediaList.optJSONArray("Media");
		if(jsonMedias != null){
			int cnt = jsonMedias.length();
			for(int i = 0; i < cnt; i++){
				JSONObject jsonMedia = jsonMedias.getJSONObject(i);
				if(jsonMedia == null){
					continue;
				}
				
				Media media = parseMedia(jsonMedia);
				if(media != null){
					item.addMedia(media);
				}
			}
		}
		
		return item;
	}

	public Media parseMedia(JSONObject jsonMedia) throws JSONException {
		Media media = new Media();
		
		media.setUser(jsonMedia.getString("User"));
		media.setId(jsonMedia.getString("id"));
		media.setProvider(jsonMedia.getString("provider"));
		media.setType(jsonMedia.getString("type"));
		
		JSONArray jsonItems = jsonMedia.getJSONObject("Url").getJSONArray("Item");
		int cnt = jsonItems.length();
		for(int i = 0; i < cnt; i++){
			JSONObject jsonItem = jsonItems.getJSONObject(i);
			if(jsonItem == null){
				continue;
			}
			
			Url url = new Url();
			url.setContent(jsonItem.getString("content"));
			
			// height and width arrive as strings. Only values that ApiUtils.isNumeric accepts are
			// converted, so other values leave the Url's size unset.
			String value = jsonItem.getString("height");
			if(ApiUtils.isNumeric(value)){
				url.setHeight(Integer.valueOf(value));
			}
			
			value = jsonItem.getString("width");
			if(ApiUtils.isNumeric(value)){
				url.setWidth(Integer.valueOf(value));
			}
			
			media.addUrl(url);
		}
		
		return media;
	}
}
