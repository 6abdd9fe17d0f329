/*
 * Records Adobe ADMS analytics for a business profile and the screens opened from it: map,
 * directions, info, menu, gallery, sharing, favourites, reviews and the edit form. Every method
 * takes a Listing except pageviewProfilePage, which also takes a searchId, and each one starts by
 * passing the ADMS_Measurement to setApp. Page views stage a page name plus the full set1,
 * set28–set31 and setEVar20–22 group. Click handlers mostly stage only setProp15_16_17, set1 and
 * set28. Both kinds derive the products value through TrackingUtil.getProduct, and each method
 * sets its events string last.
 */
package com.syretix.android2.tracking;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.syretix.android2.api.datamodel.Listing;

public class TrackingOnProfilePage extends TrackingBase {
	/**
	 * The main profile view also records searchId and the listing's city and getIdx in prop/eVar
	 * 6, 18 and 19, and sends "event1,event7,ProdView,event68". listing must be non-null because
	 * getAddress() is dereferenced.
	 */
	public static void pageviewProfilePage(ADMS_Measurement app, String searchId, Listing listing) {
		setApp(app);
		setPageName("Profile page");
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setPropAndEVar(6, searchId);
		setPropAndEVar(18, listing.getAddress().getCity());
		setPropAndEVar(19, String.valueOf(listing.getIdx()));
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1,event7,ProdView,event68");
	}

	/**
	 * Like most click handlers below, this sets no page name, and the action is told apart only by
	 * its event number, here event51.
	 */
	public static void clickWebsiteURL(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event51");
	}
	
	public static void clickMapViewIcon(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event8");
	}
	
	/**
	 * Page views stage the whole set1, set28–set31 and eVar 20–22 group in addition to the page
	 * name and products, and count event1.
	 */
	public static void pageviewMapView(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Profile map view"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}
	
	/**
	 * Stages exactly what clickRoute stages, event37 included, so both routes record the same
	 * values.
	 */
	public static void clickRouteOnMapView(ADMS_Measurement app, Listing listing){
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event37");
	}
	
	public static void clickRoute(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event37");
	}
	
	public static void pageviewDirection(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Direction page");
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	/**
	 * Uses the same page name, fields and event1 as pageviewDirection, so views from the map are
	 * recorded identically.
	 */
	public static void pageviewDirectionInMap(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Direction page");
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}
	
	/**
	 * Besides the listing props, records city and getIdx in prop/eVar 18 and 19, which requires
	 * listing and its address to be non-null.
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
	 * Records the same values as clickNavigator, event71 included.
	 */
	public static void clickNavigatorInMap(ADMS_Measurement app, Listing listing) {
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
	 * Sends event36, while the nearby-page clickCall sends event47, so calls are split by the
	 * screen they come from.
	 */
	public static void clickCall(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event36");
	}

	/**
	 * The info view pairs event10 with event1.
	 */
	public static void pageviewProfileInfo(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Profile info");
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1,event10");
	}

    /**
     * Stages the same fields as pageviewProfileInfo, but the events are "event68,ProdView" with
     * neither event1 nor event10.
     */
    public static void pageviewProfileInfoWithAd(ADMS_Measurement app, Listing listing) {
        setApp(app);
        setPageName("Profile info");
        setProp15_16_17(listing);
        set1();
        set28();
        set29();
        set30();
        set31();
        setEVar20();
        setEVar21();
        setEVar22();
        setProducts(TrackingUtil.getProduct(listing));
        setEvents("event68,ProdView");
    }

	public static void clickYouMayAlsoLike(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event57");
	}

	public static void clickEditMerchant(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event52");
	}

	/**
	 * Stages the page-view group and event1 without calling setPageName.
	 */
	public static void clickEditMerchant2(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	/**
	 * The page name "Business Profile Edit Page" differs from the "Edition" name used by
	 * pageviewEditionMerchant, which is otherwise identical.
	 */
	public static void pageviewEditMerchant(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Business Profile Edit Page"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	public static void pageviewEditionMerchant(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Business Profile Edition Page"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	/**
	 * 'fields' lists the fields that were filled in on the edit form.
	 */
	public static void clickSubmitOnEditMerchant(ADMS_Measurement app, Listing listing, String fields) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		// String.valueOf turns a null fields argument into the text "null" instead of throwing, so
		// prop/eVar 34 still receives a string.
		setPropAndEVar(34, String.valueOf(fields)) ;
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event53");
	}

	/**
	 * Cancel on the edit form is event54, distinct from the event53 that submit sends.
	 */
	public static void clickCancelOnEditMerchant(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event54");
	}

	/**
	 * The info-screen buttons each send their own event: website event11, menu event12,
	 * reservation event13, video event21 and print ads event22.
	 */
	public static void clickWebsiteOnProfileInfo(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event11");
	}

	public static void clickMenuOnProfileInfo(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event12");
	}

	/**
	 * The menu opened from the info screen is recorded as its own page view with event1.
	 */
	public static void pageviewMenu(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Menu page"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	public static void clickReservationOnProfileInfo(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event13");
	}

	public static void clickVideoOnProfileInfo(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event21");
	}

	public static void clickPrintAdsOnProfileInfo(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event22");
	}

	public static void pageviewPrintAds(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Print ad"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	/**
	 * Opening the gallery is event9; the two gallery page views below differ only in page name.
	 */
	public static void clickGallery(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event9");
	}

	public static void pageviewGalleryList(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Profile gallery"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	public static void pageviewGalleryThumbnail(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Profile thumb gallery"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	/**
	 * The share screen view sends only event1; the chosen channel is recorded by the share
	 * handlers.
	 */
	public static void pageviewProfileShare(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Profile share"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}
	 
	/**
	 * The four share handlers differ only in the label written to prop/eVar 23: "Email", "Text",
	 * "Facebook" or "Twitter". All of them send event14, so the label is what separates channels.
	 */
	public static void clickShareViaEmail(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setPropAndEVar(23, "Email");
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event14");
	}
	
	public static void clickShareViaText(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setPropAndEVar(23, "Text");
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event14");
	}
	
	public static void clickShareViaFacebook(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setPropAndEVar(23, "Facebook");
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event14");
	}
	
	public static void clickShareViaTwitter(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setPropAndEVar(23, "Twitter");
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event14");
	}

	/**
	 * Adding to favourites is event15, and removing is event56 in clickRemoveFromFav.
	 */
	public static void clickAddToFav(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event15");
	}

	public static void clickRemoveFromFav(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event56");
	}

	/**
	 * The review page view pairs event16 with event1, unlike the other review pages below, which
	 * send event1 alone.
	 */
	public static void pageviewProfileReview(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Profile review"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1,event16");
	}

	public static void pageviewSeeAllReviews(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("See all reviews"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	public static void pageviewReviewFilter(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Select review filter"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	public static void pageviewSubmitReview(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setPageName("Submit review page"); 
		setProp15_16_17(listing);
		set1();
		set28();
		set29();
		set30();
		set31();
		setEVar20();
		setEVar21();
		setEVar22();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event1");
	}

	/**
	 * Posting a review is event34. No page name is set, so it counts as a click on the submit
	 * review page.
	 */
	public static void clickPostReview(ADMS_Measurement app, Listing listing) {
		setApp(app);
		setProp15_16_17(listing);
		set1();
		set28();
		setProducts(TrackingUtil.getProduct(listing));
		setEvents("event34");
	}
}
