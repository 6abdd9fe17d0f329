/*
 * Records Adobe ADMS analytics for the nearby-search screen. Each static method first passes the
 * ADMS_Measurement instance to the inherited setApp. It then stages the page name, props, eVars
 * and products through TrackingBase setters, and always sets the comma-separated events string
 * last. Methods that take a Listing hand it to setProp15_16_17 and build the products value with
 * TrackingUtil.getProduct. pageviewNearbyPage instead uses the advertID it is given as the
 * products value.
 */
package com.syretix.android2.tracking;

import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.utils.AppUtils;

public class TrackingOnNearbyPage extends TrackingBase {

	/**
	 * Records one view of the result list, with counts sent as decimal strings. For example,
	 * totalCount 20 and adCount 3 give prop 8 "20", prop 12 "17" (non-ad results) and prop 13 "3".
	 */
	public static void pageviewNearbyPage(ADMS_Measurement app, Context context,
										  String advertID, String keyWord, String searchId,
										  int totalCount, int adCount, float responseTime, int radius, boolean haveRotationAd) {
		setApp(app);
		setPageName("Nearby search result page");

		// The substitution has to happen before prop/eVar 4 is set below, so an empty keyword is
		// recorded as "Everything" rather than as empty.
		if(AppUtils.isEmpty(keyWord)){
			keyWord = "Everything";
		}

		setProp2n3(context);
		setProp(6, searchId);
		setProp(8, String.valueOf(totalCount));
		setProp(12, String.valueOf(totalCount - adCount));
		setProp(13, String.valueOf(adCount));
		// The float is formatted by String.valueOf, so 1.5f is sent as "1.5".
		setProp(14, String.valueOf(responseTime));
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setPropAndEVar(4, keyWord);
		setPropAndEVar(10, "kword");
		setPropAndEVar(11, "nearby");
		setPropAndEVar(24, String.valueOf(radius));
		setProducts(advertID);

		// With haveRotationAd true the events become "event1,event2,event68,ProdView"; with false
		// they stay "event1,event2".
		StringBuilder event = new StringBuilder();
		event.append("event1,event2");
		if (haveRotationAd) {
			event.append(",event68,ProdView");
		}
		setEvents(event.toString());
	}
	
	public static void clickCategory(ADMS_Measurement app, String categoryName) {
		setApp(app);
		set1();
		set28();
		setPropAndEVar(26, categoryName);
		setEvents("event19");
	}
	
	public static void clickMapPin(ADMS_Measurement app, Listing listing) {
		setApp(app);
		set1();
		set28();
		setProp15_16_17(listing);
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event73,ProdView,event68");
	}
	
	public static void clickTooltip(ADMS_Measurement app, Listing listing) {
		setApp(app);
		set1();
		set28();
		setProp15_16_17(listing);
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event23");
	}

	public static void clickCall(ADMS_Measurement app, Listing listing) {
		setApp(app);
		set1();
		set28();
		setProp15_16_17(listing);
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event47");
	}

	public static void clickRoute(ADMS_Measurement app, Listing listing) {
		setApp(app);
		set1();
		set28();
		setProp15_16_17(listing);
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event48");
	}

	public static void pageviewDirection(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Direction page");
		setProp15_16_17(listing);
		setEVar20();
		setEVar21();
		setEVar22();
		set1();
		set28();
		set29();
		set30();
		set31();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	/**
	 * listing must be non-null, since getAddress() is called on it directly. Its city and getIdx
	 * value go to prop/eVar 18 and 19 alongside the listing props.
	 */
	public static void clickNavigator(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setPropAndEVar(18, listing.getAddress().getCity());
		setPropAndEVar(19, String.valueOf(listing.getIdx()));
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event71");
	}

	/**
	 * Carries no listing or page name, only the set1/set28 group and event55.
	 */
	public static void clickRefresh(ADMS_Measurement app) {
		setApp(app);
		set1();
		set28();
		setEvents("event55");
	}
}
