/*
 * Builds image and web page URLs by joining fixed path pieces onto server base URLs that
 * setImageServer and setWebsiteServer must store before any URL is built. The desktop web server
 * base is fixed in the class.
 */
package com.syretix.android2.utils;

public class UrlUtils {
	private static final String STOCK_IMAGE_PATH = "image/";
	private static final String STOCK_IMAGE_WEATHER_PATH = "weather/";
	private static final String STOCK_IMAGE_MERCHANT_PATH = "merchant/";

	private static final String YB_DESKTOP_WEBSITE_SERVER = "http://www.listings-directory.example/";

	private static final String WEATHER_CONDITION_LIGHT_PREFIX = "Light";
	private static final String WEATHER_CONDITION_HEAVY_PREFIX = "Heavy";

	private static final String MERCHANT_RESULT_PATH = "150/";
	private static final String MERCHANT_PROFILE_PATH = "720/";

	private static final String URL_PROFILE_FORMAT = "%sprofile/%s_%s.html";
	private static final String URL_SUBMIT_REVIEW_FORMAT = "%ssubmit-review/container.html?bvaction=rr_submit_review&bvproductId=%s";

	private static String YB_IMAGE_SERVER;

	private static String YB_WEBSITE_SERVER;

	public static void setImageServer(String url) {
		YB_IMAGE_SERVER = url;
	}

	public static void setWebsiteServer(String url) {
		YB_WEBSITE_SERVER = url;
	}

	/**
	 * Example: "Heavy Rain" strips to condition "rain" and keeps "heavy_rain" as the name, giving
	 * server + "image/weather/rain/heavy_rain.jpg"; the prefix removal is case-sensitive, so a
	 * lowercase "heavy" stays in the folder name.
	 */
	public static String getWeatherImageURL(String description) {
		String condition = description.replace(WEATHER_CONDITION_LIGHT_PREFIX,
				"").replace(WEATHER_CONDITION_HEAVY_PREFIX, "").trim().replace(
				" ", "_").toLowerCase();
		String imageName = description.toLowerCase().replaceAll(" ", "_");
		return getImageServer() + STOCK_IMAGE_PATH + STOCK_IMAGE_WEATHER_PATH
				+ condition + "/" + imageName + ".jpg";
	}

	/**
	 * An index of -1 means no image and yields an empty string; otherwise index 3 and id "abc"
	 * give server + "image/merchant/150/3/abc.jpg".
	 */
	public static String getResultImageURL(int productIndex, String listingID) {
		return productIndex == -1 ? "" : getImageServer()
				+ STOCK_IMAGE_PATH + STOCK_IMAGE_MERCHANT_PATH
				+ MERCHANT_RESULT_PATH + productIndex + "/" + listingID
				+ ".jpg";
	}

	/**
	 * Same layout as the result image but under the "720/" folder, e.g. server +
	 * "image/merchant/720/3/abc.jpg".
	 */
	public static String getProfileImageURL(int productIndex, String listingID) {
		return productIndex == -1 ? "" : getImageServer()
				+ STOCK_IMAGE_PATH + STOCK_IMAGE_MERCHANT_PATH
				+ MERCHANT_PROFILE_PATH + productIndex + "/" + listingID
				+ ".jpg";
	}

	public static String getImageServer() {
		return YB_IMAGE_SERVER;
	}

	public static String getWebServer() {
		return YB_WEBSITE_SERVER;
	}

	public static String getDesktopWebServer() {
		return YB_DESKTOP_WEBSITE_SERVER;
	}
	
	/**
	 * The website server fills the first %s and the id fills the productId parameter.
	 */
	public static String getSubmitReivewUrl(String bvid) {
		return String.format(URL_SUBMIT_REVIEW_FORMAT, getWebServer(), bvid);
	}

	public static String getProfileUrl(String title, String listingID) {
		return getProfileUrl(title, listingID, false);
	}

	/**
	 * Example: "Blue Sky Cafe & Deli" becomes "blue-sky-cafe-&-deli", then
	 * "blue-sky-cafe-and-deli", giving server + "profile/blue-sky-cafe-and-deli_<listingID>.html".
	 * The "&" must be replaced before the final strip, or it would simply be removed.
	 */
	public static String getProfileUrl(String title, String listingID, boolean isDesktop) {
		
		title = title.toLowerCase();
		title = title.replaceAll(" ", "-");
		title = title.replaceAll("&", "and");
		title = title.replaceAll("[^\\w\\-]", "");	//Keep the word, number and minus, other chars will remove.
		return String.format(URL_PROFILE_FORMAT, isDesktop ?  getDesktopWebServer() : getWebServer(), title, listingID);
	}
	
	public static String getSinglePlatformPhotoUrl(String url, int width, int height) {
		int index = url.lastIndexOf("/");
		return url.substring(0, index) + "/"
				+ String.format("w_%d,h_%d,c_fit", width, height) + url.substring(index);
	}
}
