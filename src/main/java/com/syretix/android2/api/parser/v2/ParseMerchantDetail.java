/*
 * Maps one merchant detail response into a Listing, with a private helper for each nested section:
 * contact websites, address and review from Location, hours, OpenTable, coupons, business profile,
 * menu and print ad URLs, video ad and media list. Each helper returns null for a missing section,
 * which leaves that Listing field null, and lets JSONException from a missing required key
 * propagate out of parseMerchantDetail. The address and review steps must run before the later
 * lines that read them back through getAddress and getReview.
 */
package com.syretix.android2.api.parser.v2;

import com.syretix.android2.api.datamodel.Address;
import com.syretix.android2.api.datamodel.BpdField;
import com.syretix.android2.api.datamodel.BpdProfile;
import com.syretix.android2.api.datamodel.BpdValue;
import com.syretix.android2.api.datamodel.BpdVertical;
import com.syretix.android2.api.datamodel.Category;
import com.syretix.android2.api.datamodel.ContactInfo;
import com.syretix.android2.api.datamodel.Coupon;
import com.syretix.android2.api.datamodel.CouponInfo;
import com.syretix.android2.api.datamodel.Hours;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.OpenTable;
import com.syretix.android2.api.datamodel.Review;
import com.syretix.android2.api.datamodel.VideoAd;
import com.syretix.android2.api.datamodel.Website;
import com.syretix.android2.api.datamodel.image.MediaList;
import com.syretix.android2.api.parser.ParseCoupon;
import com.syretix.android2.api.parser.ParseImage;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseMerchantDetail {

	/**
	 * Name, ListingId, Type, ProductType and YearsInBusiness are required. Optional strings become
	 * empty, IsFreeListing defaults to false, and absent sections stay null.
	 */
	public Listing parseMerchantDetail(JSONObject json) throws JSONException {
		Listing ret = null;
		if (json == null) {
			return ret;
		}

		ret = new Listing();
		ret.setName(json.getString("Name"));
		ret.setListingId(json.getString("ListingId"));

		JSONObject jsonCategories = json.optJSONObject("Categories");
		if (jsonCategories != null) {
			ret.setCategories(parseCategories(jsonCategories
					.optJSONArray("Category")));
		}
		ret.setContact(parseContctInfo(json.optJSONObject("ContactInfo")));
		ret.setAddress(parseAddress(json.optJSONObject("Location")));

		// The Location object feeds both the address and the review, which reads its score and
		// count from that same object.
		ret.setReview(parseReview(json.optJSONObject("Location")));
		String distance = json.optString("Distance");
		// Distance is stored only when numeric, on the Address built from Location above, so this
		// step must stay after setAddress.
		if (ApiUtils.isNumeric(distance)) {
			ret.getAddress().setDistance(Float.valueOf(distance));
		}
		ret.setLogoUrl(json.optString("LogoUrl"));
		ret.setHours(parseHours(json.optJSONObject("HoursOfOperation")));
		ret.setFree(json.optBoolean("IsFreeListing"));

		ret.setListingType(json.getString("Type"));
		ret.setProductType(json.getString("ProductType"));
		ret.setYearsInBusiness(json.getInt("YearsInBusiness"));
		ret.setOpenTable(parseOpenTable(json.optJSONObject("OpenTable")));
		ret.setCouponInfo(parseCouponInfo(json.optJSONObject("CouponInfo")));
		// Replaces the BazaarVoice id that parseReview took from Location with the top-level
		// value, which may be an empty string.
		ret.getReview().setBVId(
				json.optString("BazaarVoicePhoneNumber"));
		ret.setChainLogoUrl(json.optString("ChainLogoUrl"));
		ret.setBpdProfile(parseBpdProfile(json.optJSONObject("BpdProfile")));
		
		// print ads and   menu
		if (json.optJSONObject("BookScanUrlList")!=null){
			ret.setMenuUrl(parseMenu(json.optJSONObject("BookScanUrlList")));
			ret.setPrintads(parsePrintAds(json.optJSONObject("BookScanUrlList")));
		}
		
		// video ad
		ret.setVideoAd(parseVideo(json.optJSONObject("VideoAdInfo")));
		
		//location id
		ret.setLocationId(json.optString("SinglePlatformID"));
		
		//media list
		ret.setMediaList(parseMediaList(json.optJSONObject("MediaList")));
		
		return ret;
	}

	/**
	 * HasCoupon is required. The coupon list is set only when a Coupons object holding a Coupon
	 * array exists, and each element is parsed by a new ParseCoupon.
	 */
	private CouponInfo parseCouponInfo(JSONObject json) throws JSONException {
		CouponInfo couponInfo = null;
		if (json == null)
			return couponInfo;
		couponInfo = new CouponInfo();
		couponInfo.setHasCoupon(json.getBoolean("HasCoupon"));
		if (json.optJSONObject("Coupons")!=null){
		JSONArray couponArray = json.getJSONObject("Coupons").optJSONArray(
				"Coupon");
			if (couponArray != null) {
				ArrayList<Coupon> coupons = new ArrayList<Coupon>();
				for (int i = 0; i < couponArray.length(); i++) {
					JSONObject coupon = couponArray.getJSONObject(i);
					coupons.add(new ParseCoupon().parseCoupon(coupon));
				}
				couponInfo.setCoupons(coupons);
			}
		}
		return couponInfo;
	}

	/**
	 * Only the websites are read from ContactInfo; its other keys are ignored.
	 */
	private ContactInfo parseContctInfo(JSONObject json) throws JSONException {
		ContactInfo ret = null;
		if (json == null) {
			return ret;
		}

		ret = new ContactInfo();

		if (json.optJSONObject("Websites") != null) {
			ret.setWebsites(parseWebsites(json.getJSONObject("Websites")
					.optJSONArray("Website")));
		}
		return ret;
	}

	/**
	 * Unlike the other list helpers, this returns an empty list rather than null for a null array.
	 * Url is optional, while Name is required and stored as the display URL.
	 */
	private ArrayList<Website> parseWebsites(JSONArray jsonArray)
			throws JSONException {
		ArrayList<Website> websites = new ArrayList<Website>();

		if (jsonArray != null) {
			int count = jsonArray.length();
			for (int i = 0; i < count; ++i) {
				JSONObject json = jsonArray.getJSONObject(i);

				String url = json.optString("Url");

				Website website = new Website();

				website.setUrl(url);
				website.setDisplayUrl(json.getString("Name"));

				websites.add(website);
			}
		}

		return websites;
	}

	private Hours parseHours(JSONObject json) throws JSONException {
		Hours hours = null;

		if (json == null) {
			return hours;
		}

		hours = new Hours();

		// A day missing from the object is stored as an empty string.
		hours.setSunday(json.optString("Sunday"));
		hours.setMonday(json.optString("Monday"));
		hours.setTuesday(json.optString("Tuesday"));
		hours.setWednesday(json.optString("Wednesday"));
		hours.setThursday(json.optString("Thursday"));
		hours.setFriday(json.optString("Friday"));
		hours.setSaturday(json.optString("Saturday"));

		return hours;
	}

	private Address parseAddress(JSONObject json) throws JSONException {
		Address ret = null;

		if (json == null) {
			return ret;
		}

		ret = new Address();

		ret.setAddress1(json.optString("Address1"));
		ret.setAddress2(json.optString("Address2"));
		ret.setCity(json.optString("City"));
		ret.setPhone(json.optString("PhoneNumber"));
		ret.setState(json.optString("State"));
		ret.setZip(json.optString("Zip"));

		// Coordinates stay strings here, unlike ParseResolvedLocation, which converts them to
		// floats.
		ret.setLat(json.optString("Latitude"));
		ret.setLon(json.optString("Longitude"));

		return ret;
	}

	private Review parseReview(JSONObject json) throws JSONException {
		Review review = null;

		if (json == null) {
			return review;
		}

		review = new Review();
		String sAvg = json.optString("AverageReviewScore");
		// The rating is set only when the score passes ApiUtils.isNumeric; TotalReviewsAndRatings
		// defaults to 0.
		if (ApiUtils.isNumeric(sAvg)) {
			review.setRating(Float.valueOf(sAvg));
		}

		review.setReviewCount(json.optInt("TotalReviewsAndRatings"));
		review.setBVId(json.optString("BazaarVoicePhoneNumber"));

		return review;
	}

	private OpenTable parseOpenTable(JSONObject json) throws JSONException {
		OpenTable ret = null;

		if (json == null) {
			return ret;
		}

		ret = new OpenTable();

		// All three OpenTable keys are required, so a partial OpenTable object throws.
		ret.setRestaurantId(json.getString("RestaurantID"));
		ret.setReservationUrl(json.getString("ReservationUrl"));
		ret.setReservationMobileUrl(json.getString("MobileReservationUrl"));

		return ret;
	}

	private BpdProfile parseBpdProfile(JSONObject json) throws JSONException {
		BpdProfile ret = null;

		// No profile is built when the object is missing or when AppUtils.isEmpty reports its
		// ProfileId as empty.
		if (json == null || AppUtils.isEmpty(json.optString("ProfileId"))) {
			return ret;
		}

		ret = new BpdProfile();
		ret.setBpdProfileId(json.getString("ProfileId"));
		ret.setActive(json.getBoolean("Active"));
		// Bal Ids
		JSONArray jsonBalIds = json.getJSONObject("BalIds").optJSONArray("int");
		if (jsonBalIds != null) {
			int count = jsonBalIds.length();
			for (int i = 0; i < count; ++i) {
				ret.addBalIds(String.valueOf(jsonBalIds.getInt(i)));
			}
		}

		// Verticals
		JSONArray jsonVerticals = json.getJSONObject("Verticals").getJSONArray(
				"Vertical");
		// Verticals must be an object holding a Vertical array, because getJSONArray throws
		// otherwise; each element goes to parseBpdVertical in order.
		if (jsonVerticals != null) {
			int count = jsonVerticals.length();
			for (int i = 0; i < count; ++i) {
				ret.addBpdVertical(parseBpdVertical(jsonVerticals
						.getJSONObject(i)));
			}
		}
		return ret;
	}

	/**
	 * Name and XsdName are required. Fields holds a Field array of objects that each hold their
	 * own Field array. The inner fields of all groups are flattened, in order, into one list on
	 * the vertical; for example, groups of 2 and 3 fields give 5.
	 */
	private BpdVertical parseBpdVertical(JSONObject json) throws JSONException {
		BpdVertical ret = null;

		if (json == null) {
			return ret;
		}
		ret = new BpdVertical();
		ret.setVerticalName(json.getString("Name"));
		ret.setXsdName(json.getString("XsdName"));

		// Fields
		JSONArray jsonFields = json.getJSONObject("Fields")
				.optJSONArray("Field");
		if (jsonFields != null) {
			int count = jsonFields.length();
			for (int i = 0; i < count; ++i) {
				JSONObject jsonObj = jsonFields.optJSONObject(i);
				if (jsonObj != null) {
					JSONArray jsonFieldss = jsonObj.optJSONArray("Field");
					if (jsonFieldss != null) {
						for (int j = 0; j < jsonFieldss.length(); j++) {
							JSONObject jsonField = jsonFieldss
									.getJSONObject(j);
							BpdField field = new BpdField();
							field.setFieldName(jsonField
									.getString("Name"));
							field.setType(jsonField.getString("Type"));
							field.setBpdValue(parseBpdValue(jsonField
									.optJSONObject("Value")));
							ret.addBpdField(field);
						}
					}
				}
			}
		}
		return ret;

	}

	/**
	 * Builds one field value from whichever variants are present; StringVal and BooleanVal are
	 * kept as strings and are empty when absent.
	 */
	private BpdValue parseBpdValue(JSONObject json) throws JSONException {
		BpdValue ret = null;

		if (json == null) {
			return ret;
		}

		ret = new BpdValue();

		ret.setStrVal(json.optString("StringVal"));
		// StrListVal
		JSONObject jsonStrListVal = json.optJSONObject("StringListVal");
		// StringListVal.Element is an array of objects, each with a string array; all the strings
		// are appended in order into one list.
		if (jsonStrListVal != null) {
			JSONArray element = jsonStrListVal.getJSONArray("Element");
			if (element != null) {
				for (int i = 0; i < element.length(); i++) {
					JSONArray elementString = element.getJSONObject(i)
							.getJSONArray("string");
					if (elementString != null) {
						int count = elementString.length();
						for (int n = 0; n < count; n++) {
							ret.addStrListVal(elementString.getString(n));
						}
					}
				}
			}
		}
		ret.setBooleanVal(json.optString("BooleanVal"));
		// Url val
		JSONObject jsonUrl = json.optJSONObject("UrlVal");
		if (jsonUrl != null) {
			ret.setUrl(jsonUrl.getString("Location"));
		}
		// Optional url
		JSONObject jsonOptionalUrl = json.optJSONObject("OptionalUrlVal");
		if (jsonOptionalUrl != null) {
			// The optional URL is read only when HasValue is true, and in that case Value.Location
			// is required.
			boolean has = jsonOptionalUrl.getBoolean("HasValue");
			if (has) {
				ret.setOptionalUrlVal(jsonOptionalUrl.getJSONObject("Value")
						.getString("Location"));
			}
		}
		return ret;
	}

	private ArrayList<Category> parseCategories(JSONArray jsonArray)
			throws JSONException {
		ArrayList<Category> categories = null;

		if (jsonArray == null) {
			return categories;
		}

		categories = new ArrayList<Category>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// Each element must be a JSON object, because getJSONObject throws otherwise.
			Category c = parseCategory(jsonArray.getJSONObject(i));
			if (c != null) {
				categories.add(c);
			}
		}

		return categories;
	}

	private Category parseCategory(JSONObject json) throws JSONException {
		Category category = null;

		if (json == null) {
			return category;
		}

		// CategoryId and MobileCategoryId default to 0 when missing; Name is required.
		int id = json.optInt("CategoryId");

		category = new Category();
		category.setId(id);

		category.setMobileCategoryId(json.optInt("MobileCategoryId"));
		category.setName(json.getString("Name"));
		category.setShortName(json.optString("ShortName"));

		return category;
	}

	private ArrayList<String> parsePrintAds(JSONObject json)
			throws JSONException {
		ArrayList<String> list = null;
		if (json != null) {
			// Print ads come from the Url array, and menus below come from MenuUrl; each helper
			// returns null when its array is missing.
			JSONArray array = json.optJSONArray("Url");
			if (array != null) {
				list = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					String url = array.getString(i);
					list.add(url);
				}
			}
		}
		return list;
	}

	private ArrayList<String> parseMenu(JSONObject json) throws JSONException {
		ArrayList<String> list = null;
		if (json != null) {
			JSONArray array = json.optJSONArray("MenuUrl");
			if (array != null) {
				list = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					String url = array.getString(i);
					list.add(url);
				}
			}
		}
		return list;
	}

	private VideoAd parseVideo(JSONObject json) throws JSONException {
		VideoAd videoAd = null;

		if (json == null) {
			return videoAd;
		}

		videoAd = new VideoAd();

		// Every video field is optional and is stored as an empty string when absent.
		videoAd.setUrlMp4(json.optString("VideoAdUrlMP4"));
		videoAd.setUrlSwf(json.optString("VideoAdUrlSWF"));
		videoAd.setUrlThumb(json.optString("VideoAdThumbNail"));
		videoAd.setUrlWmv(json.optString("VideoAdUrlWMV"));
		videoAd.setUrlWebM(json.optString("VideoAdUrlWebM"));
		videoAd.setUrlVideoAdCaption(json.optString("VideoAdCaption"));

		return videoAd;
	}
	
	private MediaList parseMediaList(JSONObject json) throws JSONException {
		MediaList medialist = null;
		if (json==null){
			return medialist;
		}
		medialist = new MediaList();
		JSONArray jsonMedias = json.optJSONArray("Media");
		if (jsonMedias!=null) {
			// One ParseImage serves every element; each Media element must be an object, or
			// getJSONObject throws.
			ParseImage parser = new ParseImage();
			int cnt = jsonMedias.length();
			for (int i=0;i<cnt;i++) {
				JSONObject jsonMedia = jsonMedias.getJSONObject(i);
				if (jsonMedia!=null) {
					medialist.addMedia(parser.parseMedia(jsonMedia));
				}
			}
		}
		medialist.setTotal(medialist.getMedias().size());// total is the number of parsed media
		return medialist;
	}

}
