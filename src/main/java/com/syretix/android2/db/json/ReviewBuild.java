/*
 * Converts a Review and its list of Photo entries to and from a flat JSON object keyed by the
 * NODE_ constants. parse and parsePhotos read the object and its photos array. toReviewJson and
 * toPhotoJsonArray write the same keys, so both directions share one key set. Both public methods
 * return null for empty or null input, and they catch JSONException, printing its stack trace
 * instead of throwing.
 */
package com.syretix.android2.db.json;

import com.syretix.android2.db.model.Photo;
import com.syretix.android2.db.model.Review;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewBuild {

	/**
	 * These key names are used both for reading and for writing, so renaming one changes the JSON
	 * format in both directions.
	 */
	private static String NODE_RATING = "rating";
	private static String NODE_TITLE = "title";
	private static String NODE_REVIEW_TEXT = "reviewtext";
	private static String NODE_EMAIL = "email";
	private static String NODE_NICK_NAME = "nickname";
	private static String NODE_PHOTOS = "photos";
	
	private static String NODE_PHOTO_THUMBNAIL = "thumbnail"; 
	private static String NODE_PHOTO_NORMAL = "normal";
	private static String NODE_PHOTO_CAPTION = "caption";
	
	public Review parse(final String json) {
		Review review = null;
		if (AppUtils.isEmpty(json)) {
            
        } else {
        	review = new Review();
			// Fields are set in order, and a missing or mistyped key throws at once. The returned
			// Review keeps only the fields set before the failure; for example, a missing
			// reviewtext key leaves review text, email, nickname and photos unset.
			try {
				JSONObject object = new JSONObject(json);
				review.setRating(object.getInt(NODE_RATING));
				review.setTitle(object.getString(NODE_TITLE));
				review.setReviewText(object.getString(NODE_REVIEW_TEXT));
				review.setUserEmail(object.getString(NODE_EMAIL));
				review.setUserNickname(object.getString(NODE_NICK_NAME));
				//parse photos
				review.setPhotos(parsePhotos(object.getJSONArray(NODE_PHOTOS)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
        }
        return review;
	}
	
	private ArrayList<Photo> parsePhotos(final JSONArray array) throws JSONException{
		ArrayList<Photo> photos = null;
		if(array == null) {
			
		} else {
			photos = new ArrayList<Photo>();
			int size = array.length();
			// Every photo entry needs all three keys. One bad entry throws, which discards the
			// whole list, and parse then leaves the review's photos unset.
			for(int i = 0; i < size; i++) {				
				JSONObject object = array.getJSONObject(i);
				Photo photo = new Photo();
				photo.setThumbnail(object.getString(NODE_PHOTO_THUMBNAIL));
				photo.setNormal(object.getString(NODE_PHOTO_NORMAL));
				photo.setCaption(object.getString(NODE_PHOTO_CAPTION));
				photos.add(photo);
			}
		}
		return photos;
	}
	
	public String toReviewJson(final Review review) {
		String json = null;
		if(review == null) {
			
		} else {
			JSONObject jo = new JSONObject();
			try {
				jo.put(NODE_RATING, review.getRating());
				jo.put(NODE_TITLE, review.getTitle());
				jo.put(NODE_REVIEW_TEXT, review.getReviewText());
				jo.put(NODE_EMAIL, review.getUserEmail());
				jo.put(NODE_NICK_NAME, review.getUserNickname());
				jo.put(NODE_PHOTOS, toPhotoJsonArray(review.getPhotos()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// This runs even after an exception, so the output holds whichever keys were put
			// before the failure.
			json = jo.toString();			
		}
		return json;
	}
	
	private JSONArray toPhotoJsonArray(final ArrayList<Photo> photos) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		// A null list still yields an empty array, which parse later reads back as an empty list
		// rather than null.
		if(photos != null) {
			int size = photos.size();			
			for(int i = 0; i < size; i++) {
				Photo photo = photos.get(i);
				JSONObject jo = new JSONObject();
				jo.put(NODE_PHOTO_THUMBNAIL, photo.getThumbnail());
				jo.put(NODE_PHOTO_NORMAL, photo.getNormal());
				jo.put(NODE_PHOTO_CAPTION, photo.getCaption());
				jsonArray.put(jo);
			}
		}
		return jsonArray;
	}
	
}
