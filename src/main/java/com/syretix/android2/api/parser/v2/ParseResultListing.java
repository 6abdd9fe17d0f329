/*
 * Turns one listing JSON object into a Listing model by working down through its nested website,
 * location, review, category and media objects. parseResult is the entry point, and each private
 * helper builds one model piece and returns it for parseResult to attach, with no state kept
 * between calls. Fields read with get* are required, so a missing key throws JSONException and
 * abandons the whole listing. Fields read with opt* fall back to an empty string, zero or a stated
 * default.
 */
package com.syretix.android2.api.parser.v2;

import com.syretix.android2.api.datamodel.Address;
import com.syretix.android2.api.datamodel.Category;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.Review;
import com.syretix.android2.api.datamodel.Website;
import com.syretix.android2.api.datamodel.image.Media;
import com.syretix.android2.api.datamodel.image.MediaList;
import com.syretix.android2.api.datamodel.image.Url;
import com.syretix.android2.api.utils.ApiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseResultListing {

	public ParseResultListing() {

	}

	/**
	 * Returns null for a null input. Otherwise Id, Type, ProductType, Provider, Title, IsFree,
	 * LogoUrl, Website, Location and MediaList must all be present, while Review and Categories
	 * may be absent.
	 */
	public Listing parseResult(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null){
			return null;
		}
		Listing listing = new Listing();

		// Parse ListingId
		listing.setListingId(jsonObject.getString("Id"));

		// Parse listing type
		listing.setListingType(jsonObject.getString("Type"));

		//parse product type
		listing.setProductType(jsonObject.getString("ProductType"));

		// Parse Provider
		listing.setProvider(jsonObject.getString("Provider"));

		// Parse Name
		listing.setName(jsonObject.getString("Title"));

		// Parse whether is free
		listing.setFree(jsonObject.getBoolean("IsFree"));

		// Parse Logo URL
		listing.setLogoUrl(jsonObject.getString("LogoUrl"));

		// Parse Listing Website
		listing.getContactInfo().addWebsite(paesrResultWebsite(jsonObject.getJSONObject("Website")));

		// Parse Listing Address
		listing.setAddress(parseResultAddress(jsonObject.getJSONObject("Location")));
		
		// Location is read a second time to get Distance. optString gives an empty string when it
		// is absent, so the numeric check below skips it.
		String distance = jsonObject.getJSONObject("Location").optString("Distance");
		if (ApiUtils.isNumeric(distance)){
			// For example, "2.5" becomes 2.5f. This relies on setAddress above having stored the
			// Address built from Location.
			listing.getAddress().setDistance(Float.valueOf(distance));
		}
		
		// Parse BazaarVoice Review and rate info
		JSONObject reviewJSONObject = jsonObject.optJSONObject("Review");
		if (reviewJSONObject != null){
			listing.setReview(parseReview(reviewJSONObject));
		}
		
		// Parse Listing Categories
		JSONObject categoryItem = jsonObject.optJSONObject("Categories");
		if (categoryItem != null) {
			// A missing Categories object or Category array leaves the categories unset or null.
			listing.setCategories(parseResultCategories(categoryItem.optJSONArray("Category")));
		}

		// Parse MediaList
		listing.setMediaList(parseImages(jsonObject.getJSONObject("MediaList")));
		return listing;
	}

	/**
	 * Returns null when Url is missing or JSON null, and that null is still passed to addWebsite.
	 * The Name field becomes the display URL.
	 */
	private Website paesrResultWebsite(JSONObject jsonObject) throws JSONException {
		// Parse Website Info
		Website website = null;
		if (!jsonObject.isNull("Url")){
			website = new Website();
			website.setUrl(jsonObject.optString("Url"));
			website.setDisplayUrl(jsonObject.optString("Name"));
		}
		return website;
	}

	private Address parseResultAddress(JSONObject addressObject) throws JSONException {
		if (addressObject == null){
			return null;
		}else {
			Address address = new Address();
			address.setAddress1(addressObject.optString("Address"));
			address.setPhone(addressObject.optString("Phone"));
			address.setCity(addressObject.optString("City"));
			address.setState(addressObject.optString("State"));
			address.setZip(addressObject.optString("ZipCode"));
			address.setLat(addressObject.optString("Lat"));
			address.setLon(addressObject.optString("Long"));
			return address;
		}
	}

	/**
	 * Keeps array order and skips null results. Every element must be a JSON object, or
	 * getJSONObject throws.
	 */
	private ArrayList<Category> parseResultCategories(JSONArray categoryArray) throws JSONException {
		if (categoryArray==null){
			return null;
		}
		ArrayList<Category> aryCategory = new ArrayList<Category>();
		for (int i =0; i< categoryArray.length(); i++){
			Category category = parseResultCategory(categoryArray.getJSONObject(i));
			if (category != null) {
				aryCategory.add(category);
			}
		}
		return aryCategory;
	}

	private Category parseResultCategory(JSONObject categoryObject) throws JSONException {
		if (categoryObject == null){
			return null;
		}else {
			// A missing or non-numeric Id becomes 0 and is stored both as the id and as the mobile
			// category id. The content field is required.
			int id = categoryObject.optInt("Id");
			Category category = new Category();
			category.setId(id);
			category.setMobileCategoryId(categoryObject.optInt("Id"));
			category.setName(categoryObject.getString("content"));
			return category;
		}
	}

	/**
	 * total is required. Only a single Media object is read, so the list gets exactly one entry,
	 * and that entry is null when Media is absent or is not an object.
	 */
	private MediaList parseImages(JSONObject mediaList) throws JSONException {
		if (mediaList==null){
			return null;
		}
		int total = mediaList.getInt("total");
		MediaList medias = new MediaList();
		medias.setTotal(total);

		JSONObject mediaObjs = mediaList.optJSONObject("Media");
		medias.addMedia(parseMedia(mediaObjs));
		return medias;
	}

	/**
	 * provider, type, User and Url are required, and only id is optional. A missing Url.Item array
	 * leaves the media's urls null.
	 */
	private Media parseMedia(JSONObject mediaObj) throws JSONException {
		if (mediaObj == null){
			return null;
		}else {
			Media media = new Media();
			media.setId(mediaObj.optString("id"));
			media.setProvider(mediaObj.getString("provider"));
			media.setType(mediaObj.getString("type"));
			media.setUser(mediaObj.getString("User"));

			JSONObject jsonObjectURL = mediaObj.getJSONObject("Url");
			JSONArray jsonArrayURLs = jsonObjectURL.optJSONArray("Item");
			media.setUrls(parseUrls(jsonArrayURLs));
			return media;
		}
	}

	private ArrayList<Url> parseUrls(JSONArray urlsArray) throws JSONException {
		if (urlsArray==null){
			return null;
		}
		ArrayList<Url> urls = new ArrayList<Url>();
		int len = urlsArray.length();
		for (int i=0; i<len; i++){
			Url url = new Url();
			JSONObject jsonObject = urlsArray.getJSONObject(i);
			// Missing height or width become 0, and missing content becomes an empty string.
			url.setHeight(jsonObject.optInt("height"));
			url.setWidth(jsonObject.optInt("width"));
			url.setContent(jsonObject.optString("content"));
			urls.add(url);
		}
		return urls;
	}
	
	private Review parseReview(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null){
			return null;
		}
		Review review = new Review();
		review.setBVId(jsonObject.optString("BazaarVoicePhoneNumber"));
		// A missing or non-numeric count becomes -1 rather than 0.
		review.setReviewCount(jsonObject.optInt("ReviewCount", -1));
		String rateStr = jsonObject.optString("Rating");
		// The rating is set only when it is numeric; for example, "4.5" gives 4.5f.
		if (ApiUtils.isNumeric(rateStr)){
			float rating = Float.valueOf(rateStr);
			review.setRating(Float.valueOf(rating));
		}
		return review;
	}

}
