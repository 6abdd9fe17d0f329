/*
 * Collects app analytics through one shared ADMS_Measurement object, and for some screens also
 * logs named events to Flurry. init() builds the TrackingHelper, which keeps the application
 * context and the measurement object in static fields. The constructor sets account, server,
 * channel and currency from string resources, then reapplies a campaign value saved in the user
 * session. Each public static method passes the shared measurement object to a page-specific
 * TrackingOn* helper, which fills in the variables for one screen or tap. The method then ends
 * with either a page-view send or a click send. Every static tracking method depends on init()
 * having run first.
 */
package com.syretix.android2.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.flurry.android.FlurryAgent;
import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.type.SortType;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;

/**
 * TrackingHelper is responsible for the tracking.
 * 
 */
public class TrackingHelper {

    /**
     * Upper bound for both dump loops in toString. Each loop runs 1 through 40 inclusive, so one
     * dump makes 80 eVar and prop lookups on top of the fixed fields.
     */
    private static final int MAX_NUMBER = 40;
    /**
     * Static and shared by every wrapper below. Each TrackingOn* helper writes into this one
     * object, and the trigger methods then send from it, so events are built and sent on it one
     * after another.
     */
    private static ADMS_Measurement app;
    /**
     * Holds the application context rather than an Activity. Keeping it in a static field
     * therefore does not tie tracking to one screen. It is used for string resources and the
     * user-session store.
     */
    private static Context context;

    /**
     * Assigned both by init() and inside the constructor. It stays null until one of them runs,
     * and every static tracking method dereferences it to send.
     */
    private static TrackingHelper instance;
    /**
     * Only returns what init() or the constructor stored. It never creates the helper, so it
     * returns null before init().
     */
    public static synchronized TrackingHelper getInstance() {
        return instance;
    }
    
    /**
     * Must run before any static tracking call, typically from the Application's onCreate as the
     * constructor Javadoc says. Calling it again builds a new helper, which reconfigures the
     * shared measurement object and replaces the stored instance.
     */
    public static void init(Application application){
        instance = new TrackingHelper(application);
    }
    
    /**
     * Constructor, initiate Omniture, set the application context.
     * <b>You should call init() in onCreate() of you app when it's created</b>
     */
    public TrackingHelper(Application application) {
        // save application context
        context = application.getApplicationContext();
        
        // initiate ADMS_Measurement, this class should only be initiated once. We don't
        // forcing a singleton here but DO NOT instantiate ADMS_Measurement yourself.
        app = ADMS_Measurement.sharedInstance(context);

        // configure basic parameters
        setBasicProperty();
        
        // retrieve appia stored from local
        setAppia((String) AppUtils.getUserSession(context, "appia_install",""));
        // The order in the constructor matters. context must be set before sharedInstance and the
        // resource lookups. app must be set before setAppia, which would otherwise throw
        // IllegalStateException. Assigning instance here as well as in init() means a helper
        // created directly with new is also the one the static methods use.
        instance = this;
    }

    /**
     * Set the basic properties for each event and page
     */
    public void setBasicProperty() {
        // configurations, all of the following parameters only accepts
        // 'String', make sure to DO NOT a parameter as 'null' or 'not String'
        app.configureMeasurement(context.getString(R.string.omniture_tracking_account), 
        		context.getString(R.string.omniture_tracking_server));
        // Link-track events and variables are given empty Strings rather than null, following the
        // rule above that these setters accept only String values.
        app.setLinkTrackEvents("");
        app.setLinkTrackVars("");
        // Channel and currency code come from string resources alongside the account and server,
        // so changing them means editing resources, not this method.
        app.setChannel(context.getString(R.string.omniture_tracking_channel));
        app.setCurrencyCode(context.getString(R.string.omniture_tracking_currency_code));

        // Turns off the library's own debug logging. This class still writes its own variable dump
        // through Logger.logD on every send.
        app.setDebugLogging(false);
    }

    /**
     * Stored appia to local and set it as campaign
     * @param appia
     * @throws IllegalStateException 
     * @throws IllegalArgumentException 
     */
    public static void setAppia(String appia) {
        // A null value is rejected before anything is stored. The session key therefore never
        // holds null, and the constructor can read it back with a plain String cast.
        if(appia == null) {
            throw new IllegalArgumentException("invalid appia");
        }

        // app is static and is assigned only in the constructor. A call to this static method
        // before init() therefore stops here with a clear message instead of failing later on a
        // null app.
        if(app == null){
            throw new IllegalStateException("please call init() first");
        }
        
        // stored appia to local
        AppUtils.storeUserSession(context, "appia_install", appia);
        // The value is saved before it is applied. The saved copy is what the constructor reads
        // and reapplies on the next init(), so a campaign set now also tags sends after
        // re-initialisation.
        app.setCampaign(appia);
    }

    /**
     * Set activity which is needed for page view tracking
     *
     * @param act
     *            the activity which is showing up, typically, use 'this'
     */
    public void startActivity(Activity act) {
    	// Hands the visible activity to the library for page-view tracking. stopActivity takes no
    	// argument, so the two calls are meant to be made in matching pairs as activities come and
    	// go.
    	app.startActivity(act);
    }

    public void stopActivity() {
    	app.stopActivity();
    }

    /**
     * Trigger a tracking event
     */
    private void triggerPageEvent(){
    	// Logs the full variable dump before sending. Each page event therefore walks all 80 eVar
    	// and prop slots through toString. No page name is set here, so the send carries whatever
    	// the TrackingOn* helper called just before put on app.
    	Logger.logD("", instance.toString());
    	app.track();
    }

    /**
     *
     * @param sPageName
     * 				the name of the page to be used
     */
    private void triggerClickEvent(String sPageName){
    	// The page name is set before trackEvents, so the click is recorded against the screen
    	// named by the caller. The events string sent is read back from app, so it is whatever the
    	// helper just set. The log runs after the send and shows the values that went out.
    	app.setAppState(sPageName);
    	app.trackEvents( app.getEvents() );
    	Logger.logD("", instance.toString());
    }

    @Override
    public String toString() {
        // Builds a newline-separated dump of name-and-value pairs for debug logging. For example,
        // a channel value c produces the line "channel - c". Values that appendValue skips add no
        // line, so a dump lists only what is currently set.
        StringBuilder sb = new StringBuilder();
        appendValue(sb, "account", app.getReportSuiteIDs());
        appendValue(sb, "trackingServer", app.getTrackingServer());
        appendValue(sb, "linkTrackEvents", app.getLinkTrackEvents());
        appendValue(sb, "linkTrackVars", app.getLinkTrackVars());
        appendValue(sb, "channel", app.getChannel());
        appendValue(sb, "currencyCode", app.getCurrencyCode());
        appendValue(sb, "pageName", app.getAppState());

        // Slots are numbered from 1, so i runs from 1 up to and including MAX_NUMBER. With 40 this
        // yields eVar1 through eVar40, and the next loop yields prop1 through prop40.
        for (int i = 1; i <= MAX_NUMBER; i++) {
            appendValue(sb, "eVar" + i, app.getEvar(i));
        }

        for (int i = 1; i <= MAX_NUMBER; i++) {
            appendValue(sb, "prop" + i, app.getProp(i));
        }

        // Products and events come last, after the numbered slots. These are the values a click
        // send passes on through getEvents.
        appendValue(sb, "products", app.getProducts());
        appendValue(sb, "events", app.getEvents());

        return sb.toString();
    }

    private void appendValue(StringBuilder sb, String var, String val) {
    	// Skips any value AppUtils.isEmpty reports as empty, so unset slots leave no line. Each
    	// appended entry ends with a newline, including the last one.
    	if(!AppUtils.isEmpty(val))
    		sb.append(String.format("%s - %s\n", var, val));
    }
    
    /* ********************************************************************************** *
     *                              Homepage specific
     * ********************************************************************************** */
    
    public static void pageviewSplashPage(int idx){
    	// The splash index is passed through unchanged. What the page view records for it is
    	// decided entirely by the splash helper.
    	TrackingOnSplashPage.pageviewSplashPage(app,idx);
    	instance.triggerPageEvent();
    }

    public static void pageviewHomePage() {
    	TrackingOnHomePage.pageviewHomePage(app,context);
    	instance.triggerPageEvent();
    	// The Flurry event is logged after the measurement send and does not depend on it. This is
    	// one of the few wrappers that reports to both services.
    	FlurryAgent.logEvent("Homepage");
    }
    
    /* ********************************************************************************** *
     *                              Global Menu specific
     * ********************************************************************************** */

    public static void clickSettingMenu(String pageName) {
    	TrackingOnGlobalMenu.clickSettingMenu(app);
    	// Settings can be opened from several screens, so the caller supplies the page name the
    	// click is attributed to instead of a fixed one.
    	instance.triggerClickEvent(pageName);
    }
    
    public static void pageviewFAQ() {
    	TrackingOnGlobalMenu.pageviewFAQ(app);
    	instance.triggerPageEvent();
    }
    
    public static void pageviewAbout() {
    	TrackingOnGlobalMenu.pageviewAbout(app);
    	instance.triggerPageEvent();
    }
    
	public static void pageviewShareThisApp(){
    	TrackingOnGlobalMenu.pageviewShareThisApp(app);
    	instance.triggerPageEvent();
    }

    public static void clickShareAppViaEmail() {
    	TrackingOnGlobalMenu.clickShareAppViaEmail(app);
    	// All four share-app channels record the click under the same page name. The chosen
    	// channel is only distinguished by what each TrackingOn* helper sets on app.
    	instance.triggerClickEvent("Share this app");
    }

    public static void clickShareAppViaText() {
    	TrackingOnGlobalMenu.clickShareAppViaText(app);
    	instance.triggerClickEvent("Share this app");
    }

    public static void clickShareAppViaFacebook() {
    	TrackingOnGlobalMenu.clickShareAppViaFacebook(app);
    	instance.triggerClickEvent("Share this app");
    }

    public static void clickShareAppViaTwitter() {
    	TrackingOnGlobalMenu.clickShareAppViaTwitter(app);
    	instance.triggerClickEvent("Share this app");
    }
    
    public static void pageviewTermCondition() {
    	TrackingOnGlobalMenu.pageviewTermCondition(app);
    	instance.triggerPageEvent();
    }

    public static void clickReportIssue() {
    	TrackingOnGlobalMenu.clickGiveFeedback(app);
    	// The helper called is clickGiveFeedback, and the click is attributed to the fixed page
    	// name "Give feedback".
    	instance.triggerClickEvent("Give feedback");
    }
    
    /* ********************************************************************************** *
     *                              Favorite specific
     * ********************************************************************************** */
    
    public static void pageviewFavoritesPage() {
    	// The favorites page view is filled in by the home-page helper, not by a
    	// favorites-specific class.
    	TrackingOnHomePage.pageviewFavoritePage(app);
    	instance.triggerPageEvent();
    }
    
    /* ********************************************************************************** *
     *                              Nearby specific
     * ********************************************************************************** */
    
    public static void clickNearbyCategory(String category) {
    	// The category string goes to the helper unchanged. The click is always attributed to the
    	// nearby result page, whatever category was tapped.
    	TrackingOnNearbyPage.clickCategory(app, category);
    	instance.triggerClickEvent("Nearby search result page");
    }
    
    public static void pageviewSearchResult(String advertID, String what, String where, 
    		String searchId, int pageNumber, SortType sortType,
    		String features, String from, String searchType, int all,
    		int paid, float responseTime, int radius, String narrow, boolean hasAds) {
    	// Every search argument goes to the helper unchanged, together with the stored application
    	// context. Nothing is checked here, so null strings or zero counts reach the helper as
    	// passed.
    	TrackingOnResultPage.pageviewSearchResult(app, context, advertID, what, where, 
    			searchId, pageNumber, sortType, features, from, searchType, 
    			all, paid, responseTime, radius, narrow, hasAds);
    	instance.triggerPageEvent();
    }

    public static void pageviewSearchResultInMapView(String advertID, String what, String where, 
    		String searchId, int pageNumber, SortType sortType,
    		String features, String from, String searchType, int all,
    		int paid, float responseTime, int radius, String narrow, boolean hasAds) {
    	// Takes the same arguments as pageviewSearchResult but calls the map-view helper. The list
    	// and map views of one search are therefore reported as separate page views.
    	TrackingOnResultPage.pageviewSearchResultInMapView(app, context, advertID, what, where, 
    			searchId, pageNumber, sortType, features, from, searchType, 
    			all, paid, responseTime, radius, narrow, hasAds);
    	instance.triggerPageEvent();
    }
    
    public static void clickSearchResultRefine() {
    	TrackingOnResultPage.clickRefine(app);
    	// The refine tap and the refine page view below are two separate sends. The click is
    	// recorded on the search result page, and the page view is recorded when the refine screen
    	// appears.
    	instance.triggerClickEvent("Search result page");
    }
    
    public static void pageviewSearchResultRefine() {
    	TrackingOnResultPage.pageviewRefine(app);
    	instance.triggerPageEvent();
    }
    
    public static void pageviewSearchResultInMap(String advertID, boolean hasAds) {
    	TrackingOnResultPage.pageviewSearchResultFromListView(app, advertID, hasAds);
    	instance.triggerPageEvent();
    }
    
    /**
     * Trigger a page view event for the search result map view
     * @param advertID
     * @param hasAds
     */
    public static void pageviewSearchResultFromMapView(String advertID, boolean hasAds) {
    	// Only the advert id and the ads flag are passed. Any other search context the map view
    	// reports must already be on app from earlier sends.
    	TrackingOnResultPage.pageviewSearchResultFromMapView(app, advertID, hasAds);
    	instance.triggerPageEvent();
    }
    
    public static void clickTooltipOfSearchResult(Listing listing, boolean isAds) {
    	// The isAds flag is passed to the tooltip helper, so ad and organic tooltips share one
    	// wrapper and one page name.
    	TrackingOnResultPage.clickTooltip(app, listing, isAds);
    	instance.triggerClickEvent("Nearby search result page");
    }
    
    public static void clickPinOfSearchResult(Listing listing) {
    	TrackingOnResultPage.clickMapPin(app, listing);
    	instance.triggerClickEvent("Nearby search result page");
    }
    
    public static void clickTooltipOfNearbySearchResult(Listing listing) {
    	TrackingOnNearbyPage.clickTooltip(app, listing);
    	instance.triggerClickEvent("Search result page in Map view");
    }
    
    public static void clickPinOfNearbySearchResult(Listing listing) {
    	TrackingOnNearbyPage.clickMapPin(app, listing);
    	instance.triggerClickEvent("Search result page in Map view");
    }
    
    public static void clickCallOnSearchResult(Listing listing) {
    	TrackingOnResultPage.clickCall(app, listing);
    	instance.triggerClickEvent("Search result page");
    	// Only the list-view call also logs Call_from_List to Flurry. The map-view and nearby-map
    	// call wrappers below send to the measurement service alone.
    	FlurryAgent.logEvent("Call_from_List");
    }
    
    public static void clickCallOnSearchResultMap(Listing listing) {
    	TrackingOnResultPage.clickCallInMapView(app, listing);
    	instance.triggerClickEvent("Search result page in Map View");
    }
    
    public static void clickCallOnNearbyMap(Listing listing) {
    	TrackingOnNearbyPage.clickCall(app, listing);
    	instance.triggerClickEvent("Nearby search result page");
    }
    
    public static void clickRouteOnSearchResult(Listing listing) {
    	TrackingOnResultPage.clickRoute(app, listing);
    	instance.triggerClickEvent("Search result page");
    	// As with calls, only the list-view route click adds the Flurry event Route_from_List.
    	FlurryAgent.logEvent("Route_from_List");
    }
    
    public static void clickRouteOnSearchResultMap(Listing listing) {
    	TrackingOnResultPage.clickRouteInMapView(app, listing);
    	instance.triggerClickEvent("Search result page in Map view");
    }
    
    public static void clickRouteOnNearbyMap(Listing listing) {
    	TrackingOnNearbyPage.clickRoute(app, listing);
    	instance.triggerClickEvent("Nearby search result page");
    }

    /* ********************************************************************************** *
     *                              Listing profile specific
     * ********************************************************************************** */

    public static void pageviewProfile(String searchId, Listing listing) {
    	// searchId links this profile view to the search that led to it. The Flurry Profile_page
    	// event is logged after the measurement send.
    	TrackingOnProfilePage.pageviewProfilePage(app, searchId, listing);
    	instance.triggerPageEvent();
    	FlurryAgent.logEvent("Profile_page");
    }
    
    
    /* ********************************************************************************** *
     *                              Listing profile - Website specific
     * ********************************************************************************** */
    
    public static void clickProfileDisplayUrl(Listing listing){
    	TrackingOnProfilePage.clickWebsiteURL(app,listing);
    	// Website clicks on the profile page are attributed to "Profile page". The similar website
    	// click from the profile info screen further down uses "Profile info" instead.
    	instance.triggerClickEvent("Profile page");

    }
  
    /* ********************************************************************************** *
     *                              Listing profile Map View specific
     * ********************************************************************************** */
    
    public static void pageviewProfileMap(Listing listing) {
    	TrackingOnProfilePage.pageviewMapView(app, listing);
    	instance.triggerPageEvent();
    	// The profile map view gets its own Flurry event, Profile_Map_View, in addition to the
    	// measurement page view.
    	FlurryAgent.logEvent("Profile_Map_View");
    }

    public static void clickOnProfileRoute(Listing listing) {
    	TrackingOnProfilePage.clickRoute(app, listing);
    	instance.triggerClickEvent("Profile page");
    	FlurryAgent.logEvent("Route_from_Profile");
    }

    public static void clickOnProfileRouteInMap(Listing listing) {
    	TrackingOnProfilePage.clickRouteOnMapView(app, listing);
    	instance.triggerClickEvent("Profile map view");
    	// The profile-page and profile-map route clicks log the same Flurry event name,
    	// Route_from_Profile. Flurry therefore counts them together, while the measurement clicks
    	// carry different page names.
    	FlurryAgent.logEvent("Route_from_Profile");
    }

    public static void clickCallOnProfile(Listing listing) {
    	TrackingOnProfilePage.clickCall(app, listing);
    	instance.triggerClickEvent("Profile page");
    	// Call taps on the profile add the Flurry event Call_from_Profile after the measurement
    	// click send.
    	FlurryAgent.logEvent("Call_from_Profile");
    }

    /* ********************************************************************************** *
     *                              Listing profile Info specific
     * ********************************************************************************** */
    
    public static void pageviewProfileInfo(Listing listing) {
    	TrackingOnProfilePage.pageviewProfileInfo(app, listing);
    	instance.triggerPageEvent();
    }
    
    public static void pageviewProfileInfoWithAd(Listing listing) {
    	// This is a separate wrapper for the info view when an ad is present, so the choice
    	// between the two is made by the caller, not here.
    	TrackingOnProfilePage.pageviewProfileInfoWithAd(app, listing);
    	instance.triggerPageEvent();
    }
    

    /* ********************************************************************************** *
     *                              Listing profile Gallery List specific
     * ********************************************************************************** */
    
    public static void pageviewProfileGallery(Listing listing) {
    	TrackingOnProfilePage.pageviewGalleryList(app, listing);
    	instance.triggerPageEvent();
    }

    public static void clickProfileWebsite(Listing listing){
    	TrackingOnProfilePage.clickWebsiteOnProfileInfo(app,listing);
    	instance.triggerClickEvent("Profile info");
    	// The website tap on the info screen also logs Click_on_Website to Flurry. The menu,
    	// reservation, video and print-ad taps below do not.
    	FlurryAgent.logEvent("Click_on_Website");
    }


    public static void clickProfileMenu(Listing listing){
    	TrackingOnProfilePage.clickMenuOnProfileInfo(app,listing);
    	instance.triggerClickEvent("Profile info");
    }

    public static void clickProfileReservation(Listing listing){
    	TrackingOnProfilePage.clickReservationOnProfileInfo(app,listing);
    	instance.triggerClickEvent("Profile info");
    }

    public static void clickProfileVideo(Listing listing){
    	TrackingOnProfilePage.clickVideoOnProfileInfo(app,listing);
    	instance.triggerClickEvent("Profile info");
    }

    public static void clickProfilePrintAd(Listing listing){
    	TrackingOnProfilePage.clickPrintAdsOnProfileInfo(app,listing);
    	instance.triggerClickEvent("Profile info");
    }
    
    /* ********************************************************************************** *
     *                              listing profile share action specific
     * ********************************************************************************** */

    public static void pageviewProfileShare(Listing listing){
    	TrackingOnProfilePage.pageviewProfileShare(app,listing);
    	instance.triggerPageEvent();
    }
    
    public static void clickProfileShareViaEmail(Listing listing) {
    	TrackingOnProfilePage.clickShareViaEmail(app,listing);
    	// All four profile share channels use the page name "Profile Share". The channel is told
    	// apart only by the helper method each one calls.
    	instance.triggerClickEvent("Profile Share");
    }
    
    public static void clickProfileShareViaText(Listing listing) {
    	TrackingOnProfilePage.clickShareViaText(app,listing);
    	instance.triggerClickEvent("Profile Share");
    	
    }
    
    public static void clickProfileShareViaFacebook(Listing listing) {
    	TrackingOnProfilePage.clickShareViaFacebook(app,listing);
    	instance.triggerClickEvent("Profile Share");
    	
    }
    
    public static void clickProfileShareViaTwitter(Listing listing) {
    	TrackingOnProfilePage.clickShareViaTwitter(app,listing);
    	instance.triggerClickEvent("Profile Share");
    	
    }
    
    public static void clickProfileAddFavorites(Listing listing){
    	TrackingOnProfilePage.clickAddToFav(app,listing);
    	// Adding to favorites is also attributed to "Profile Share", the same page name as the
    	// share channels.
    	instance.triggerClickEvent("Profile Share");
    }
    
    /* ********************************************************************************** *
     *                              review specific
     * ********************************************************************************** */
    
    public static void pageviewProfileReview(Listing listing) {
    	TrackingOnProfilePage.pageviewProfileReview(app,listing);
    	instance.triggerPageEvent();
    	// Review views log three different Flurry events depending on the wrapper: Profile_Reviews
    	// here, then Review Detail and See_all_Reviews below.
    	FlurryAgent.logEvent("Profile_Reviews");
    }
    
    public static void pageviewReviewilter(Listing listing) {
    	// The review filter view is reported to Flurry under the name "Review Detail".
    	TrackingOnProfilePage.pageviewReviewFilter(app, listing);
    	instance.triggerPageEvent();
    	FlurryAgent.logEvent("Review Detail");
    }
    
    public static void pageviewSeeAllReviews(Listing listing) {
    	TrackingOnProfilePage.pageviewSeeAllReviews(app, listing);
    	instance.triggerPageEvent();
    	FlurryAgent.logEvent("See_all_Reviews");
    }

    /* ********************************************************************************** *
     *                              Gas specific
     * ********************************************************************************** */
    
    public static void pageviewGasResult(String advertID, String gasType, String location, int pageSize, 
			float responseTime, int radius, boolean sortByPrice) {
    	// Gas search parameters, including the sort-by-price flag, go to the helper unchanged with
    	// the application context.
    	TrackingOnGasPage.pageviewGasResultPage(app, context, advertID, gasType, location, pageSize, 
    			responseTime, radius, sortByPrice);
    	instance.triggerPageEvent();
    }
    
    public static void clickGasResultRefine() {
    	TrackingOnGasPage.clickRefine(app);
    	// The gas result clicks below all use the page name "Gas result page". Refine, sort and
    	// map taps are told apart only by the helper called.
    	instance.triggerClickEvent("Gas result page");
    }
    
    public static void pageviewGasSetting() {
    	// The gas settings view uses the refine-page helper and also passes the context.
    	TrackingOnGasPage.pageviewRefinePage(app, context);
    	instance.triggerPageEvent();
    }
    
    public static void clickGasResultSortByPrice() {
    	TrackingOnGasPage.clickSortByPrice(app);
    	instance.triggerClickEvent("Gas result page");
    }
    
    public static void clickGasResultSortByDistance() {
    	TrackingOnGasPage.clickSortByDistance(app);
    	instance.triggerClickEvent("Gas result page");
    }
    
    public static void clickGasResultMap() {
    	TrackingOnGasPage.clickMap(app);
    	instance.triggerClickEvent("Gas result page");
    }
    
    public static void clickDealResultMap(String advertID) {
    	// Deal map taps pass the advert id directly to the helper, unlike the other deal wrappers,
    	// which derive ids from Deal objects.
    	TrackingOnDealPage.clickMap(app, advertID);
    	instance.triggerClickEvent("Deal listing page");
    }

    public static void pageviewGasResultMap(ArrayList<GasInfo> gasInfos) {
    	// The whole gas list is handed to the helper, which decides what it records from it.
    	TrackingOnGasPage.pageviewGasResultInMapView(app, gasInfos);
    	instance.triggerPageEvent();
    }
    
    public static void clickTooltipOnGasResult(String adverts) {
    	// Gas tooltip and pin taps are attributed to the map-view page name. The tooltip takes an
    	// advert string, while the pin takes the GasInfo object.
    	TrackingOnGasPage.clickTooltip(app, adverts);
    	instance.triggerClickEvent("Search result page in Map view");
    }
    
    public static void clickPinOnGasResult(GasInfo gasInfo) {
    	TrackingOnGasPage.clickMapPin(app, gasInfo);
    	instance.triggerClickEvent("Search result page in Map view");
    }
    
    public static void clickRouteOnGasResult(String adverts, String zone, int position) {
    	// adverts, zone and position are passed through unchanged. position is the row the user
    	// tapped, as given by the caller.
    	TrackingOnGasPage.clickRoute(app, adverts, zone, position);
    	instance.triggerClickEvent("Gas result page");
    }
    
    public static void pageviewGasProfile(String adverts, String zone, int position) {
    	TrackingOnGasPage.pageviewGasInfo(app, adverts, zone, position);
    	instance.triggerPageEvent();
    }
    
    public static void pageviewGasProfileMap(String adverts) {
    	TrackingOnGasPage.pageviewGasInfoMapView(app, adverts);
    	instance.triggerPageEvent();
    }
    
    public static void clickRouteOnGasProfile(String adverts) {
    	TrackingOnGasPage.clickRouteOnGasInfo(app, adverts);
    	// Route and call taps on the gas profile are attributed to "Gas profile page". The
    	// map-view route tap below uses the map page name instead.
    	instance.triggerClickEvent("Gas profile page");
    }
    
    public static void clickRouteOnGasMap(String adverts) {
    	TrackingOnGasPage.clickRouteInMapView(app, adverts);
    	instance.triggerClickEvent("Search result page in Map view");
    }
    
    public static void clickCallOnGasProfileCall(String adverts) {
    	TrackingOnGasPage.clickCallOnGasInfo(app, adverts);
    	instance.triggerClickEvent("Gas profile page");
    }
    
    /* ********************************************************************************** *
     *                              Deal specific
     * ********************************************************************************** */
    
    public static void pageviewDealList(ArrayList<Deal> deals, String category, String location, int pageSize, 
			float responseTime) {
    	// The deal list is turned into a single id value by TrackingUtil before the helper runs.
    	// The helper never receives the Deal objects themselves.
    	TrackingOnDealPage.pageviewDealResultPage(app, context, TrackingUtil.combinDealAdvertsId(deals), category, 
    			location, pageSize, responseTime);
    	instance.triggerPageEvent();
    }
    
    public static void pageviewDealListMap(ArrayList<Deal> deals) {
    	TrackingOnDealPage.pageviewDealResultInMapView(app, TrackingUtil.combinDealAdvertsId(deals));
    	instance.triggerPageEvent();
    }
    
    public static void clickTooltipOnDealList(Deal deal, int index) {
    	// The location name is read from LocationUtils at the moment of the tap, not captured when
    	// the deals were loaded. The index is passed through as given.
    	TrackingOnDealPage.clickTooltip(app, TrackingUtil.generateAdvertsIdOfDeal(deal), 
    			LocationUtils.getInstance().getLocationName(), index);
    	instance.triggerClickEvent("Search result page in Map view");
    }
    
    public static void pageviewDealListFilter() {
    	// The filter page view passes only app and the context. No deal data reaches the helper
    	// from here.
    	TrackingOnDealPage.pageviewFilterPage(app, context);
    	instance.triggerPageEvent();
    }
    
    public static void pageviewDealProfile(Deal deal, int index) {
    	// This uses the same id derivation and call-time location lookup as the tooltip click, so
    	// a tooltip tap and the profile view it opens carry matching values.
    	TrackingOnDealPage.pageviewDealProfile(app, TrackingUtil.generateAdvertsIdOfDeal(deal), LocationUtils.getInstance()
    			.getLocationName(), index);
    	instance.triggerPageEvent();
    }
    
    public static void clickRouteOnDealProfile(Deal deal) {
    	// Each deal-profile action derives the advert id from the one Deal through TrackingUtil,
    	// and each is attributed to "Deal profile page".
    	TrackingOnDealPage.clickRoute(app, TrackingUtil.generateAdvertsIdOfDeal(deal));
    	instance.triggerClickEvent("Deal profile page");
    }
    
    public static void clickCallOnDealProfile(Deal deal) {
    	TrackingOnDealPage.clickCall(app, TrackingUtil.generateAdvertsIdOfDeal(deal));
    	instance.triggerClickEvent("Deal profile page");
    }
    
    public static void clickDealProfileWebsite(Deal deal) {
    	TrackingOnDealPage.clickWebsite(app, TrackingUtil.generateAdvertsIdOfDeal(deal));
    	instance.triggerClickEvent("Deal profile page");
    }
    
    public static void pageviewDealOption(Deal deal) {
    	TrackingOnDealPage.pageviewDealOption(app, TrackingUtil.generateAdvertsIdOfDeal(deal));
    	instance.triggerPageEvent();
    }
    
    public static void clickDealOptionBuy(Deal deal) {
    	// The buy tap is attributed to the deal option page, not the deal profile page.
    	TrackingOnDealPage.clickBuy(app, TrackingUtil.generateAdvertsIdOfDeal(deal));
    	instance.triggerClickEvent("Deal option page");
    }

    public static void pageviewSubmitReview(Listing listing) {
    	TrackingOnProfilePage.pageviewSubmitReview(app,listing);
    	instance.triggerPageEvent();
    }

    public static void clickProfileSubmitReviewPostReview(Listing listing) {
    	TrackingOnProfilePage.clickPostReview(app,listing);
    	// The post-review tap is attributed to "Submit review page", the screen reported by
    	// pageviewSubmitReview above.
    	instance.triggerClickEvent("Submit review page");

    }
    
    public static void pageviewNarrowSearchArea() {
    	TrackingOnResultPage.pageviewNarrowAreaPage(app);
    	instance.triggerPageEvent();
    }
    
    public static void clickRefreshOnSearchResultMap() {
    	TrackingOnResultPage.clickRefresh(app);
    	// Refresh taps in the result map and the nearby map use different helpers and different
    	// fixed page names.
    	instance.triggerClickEvent("Nearby search result page");
    }
    
    public static void clickRefreshOnNearbyMap() {
    	TrackingOnNearbyPage.clickRefresh(app);
    	instance.triggerClickEvent("Search result page in Map view");
    }

    public static void pageviewBusinessProfileEdit(Listing listing) {
        TrackingOnProfilePage.pageviewEditMerchant(app, listing);
        instance.triggerPageEvent();
    }

    public static void pageviewBusinessProfileEdition(Listing listing) {
        TrackingOnProfilePage.pageviewEditionMerchant(app, listing);
        instance.triggerPageEvent();
    }

    public static void clickSubmitOnEditBusinessProfile(Listing listing, String updateInfo) {
        // updateInfo is passed through unchanged alongside the listing. The cancel tap below sends
        // only the listing.
        TrackingOnProfilePage.clickSubmitOnEditMerchant(app, listing, updateInfo);
        instance.triggerClickEvent("Business Profile Edit Page");
    }

    public static void clickCancelOnEditBusinessProfile(Listing listing) {
        TrackingOnProfilePage.clickCancelOnEditMerchant(app, listing);
        instance.triggerClickEvent("Business Profile Edit Page");
    }
    
    public static void clickRemoveOnFavorite(Listing listing) {
        TrackingOnProfilePage.clickRemoveFromFav(app, listing);
        // Removing a favorite is attributed to "Profile Share", the same page name used when
        // adding one.
        instance.triggerClickEvent("Profile Share");
    }
    
    public static void clickAlternativeAds(Listing listing) {
        TrackingOnProfilePage.clickYouMayAlsoLike(app,listing);
        instance.triggerClickEvent("Profile info");
    }

    /* ********************************************************************************** *
    *                              Merchant profile specific
    * ********************************************************************************** */
   
    public static void clickAddMerchant(){
        TrackingOnGlobalMenu.clickAddMerchant(app);
        // The add-merchant entry tap is attributed to "Menu". The submit and cancel taps on the
        // form use "Add merchant information".
        instance.triggerClickEvent("Menu");
    }
    
    public static void pageviewAddMerchant(){
        TrackingOnGlobalMenu.pageviewAddMerchant(app);
        instance.triggerPageEvent();
    }
    
    public static void clickSubmitOnAddMerchant(String updateFields){
        // updateFields goes to the helper unchanged. Cancel sends nothing comparable.
        TrackingOnGlobalMenu.clickSubmitOnAddMerchant(app, updateFields);
        instance.triggerClickEvent("Add merchant information");
    }
    
    public static void clickCancelOnAddMerchant(){
        TrackingOnGlobalMenu.clickCancelOnAddMerchant(app);
        instance.triggerClickEvent("Add merchant information");
    }
    
    /* ********************************************************************************** *
     *                              common specific
     * ********************************************************************************** */
    
    public static void clickOnNotification() {
    	TrackingOnHomePage.clickNotificationIcon(app);
    	// The home icons for notifications, nearby, eat and drink, gas and deals are all
    	// attributed to "Homepage". Only the helper method tells them apart.
    	instance.triggerClickEvent("Homepage");
    }
    
    public static void pageviewNotification() {
    	TrackingOnHomePage.pageviewNotificationPage(app);
    	instance.triggerPageEvent();
    }
    
    public static void clickNotificationItem(Listing listing) {
    	TrackingOnHomePage.clickNotificationItem(app, listing);
    	// Taps on a notification entry carry the listing and are attributed to the "Notifications"
    	// page.
    	instance.triggerClickEvent("Notifications");
    }

    public static void clickOnNearbyIcon() {
    	TrackingOnHomePage.clickNearby(app);
    	instance.triggerClickEvent("Homepage");
    }
    
    public static void clickOnEatAndDrinkIcon() {
    	TrackingOnHomePage.clickEatAndDrink(app);
    	instance.triggerClickEvent("Homepage");
    }
    
    public static void clickOnCheapGasIcon() {
    	TrackingOnHomePage.clickGas(app);
    	instance.triggerClickEvent("Homepage");
    }
    
    public static void clickOnDealIcon() {
    	TrackingOnHomePage.clickDeal(app);
    	instance.triggerClickEvent("Homepage");
    }
    
    public static void clickOnLocationBar(String pageName) {
    	TrackingOnLocationManagePage.clickChangeLocation(app);
    	// The location bar appears on several screens, so the caller names the page the tap came
    	// from.
    	instance.triggerClickEvent(pageName);
    }
    
    public static void pageviewLocationManagement() {
    	TrackingOnLocationManagePage.pageviewLocationManage(app);
    	instance.triggerPageEvent();
    }

    public static void clickOnSelectLocation(String locationType){
    	// locationType is passed through unchanged, and the tap is attributed to "Change location
    	// page".
    	TrackingOnLocationManagePage.clickSelectLocation(app, locationType);
    	instance.triggerClickEvent("Change location page");
    }
    public static void clickOnFavoriteIcon(String pageName) {
    	// The favorite icon reuses the home-page helper but takes the page name from the caller,
    	// since the icon is reachable from more than one screen.
    	TrackingOnHomePage.clickFavorite(app);
    	instance.triggerClickEvent(pageName);
    }

    /**
     * Page view event in nearby
     *
     * @param keyword : the keyword a user tapping on
     * @param searchId : the search id
     * @param all : the number of returned listings
     * @param paid : the number of returned paid listings
     * @param responseTime : api calling latency
     * @param radius : search radius
     * @param products : the products to track
     * @param hasAd : whether ads are shown or not
     */
    public static void pageviewNearby(String keyword, String searchId, int all, int paid, float responseTime,
    		int radius, String products, boolean hasAd) {
    	// The helper takes products before keyword, unlike this method's own parameter order. The
    	// arguments are reordered here, so swapping them would record products as the keyword.
    	TrackingOnNearbyPage.pageviewNearbyPage(app, context, products, keyword, searchId, all, paid, responseTime, radius, hasAd);
    	instance.triggerPageEvent();
    }

    public static void pageviewDirectionFromResultListing(Listing listing){
    	// The direction page views below differ only in which helper they call. Listing-based ones
    	// pass the Listing, while gas and deal ones pass an advert string.
    	TrackingOnResultPage.pageviewDirection(app, listing);
    	instance.triggerPageEvent();
    }

    public static void pageviewDirectionFromResultListingMap(Listing listing){
    	TrackingOnResultPage.pageviewDirectionFromMapView(app, listing);
    	instance.triggerPageEvent();
    }

    public static void pageviewDirectionFromNearbyMap(Listing listing){
    	TrackingOnNearbyPage.pageviewDirection(app, listing);
    	instance.triggerPageEvent();
    }

    public static void pageviewDirectionFromResultListingProfile(Listing listing){
    	TrackingOnProfilePage.pageviewDirection(app, listing);
    	instance.triggerPageEvent();
    }

    public static void pageviewDirectionFromResultListingProfileMap(Listing listing){
    	TrackingOnProfilePage.pageviewDirection(app, listing);
    	instance.triggerPageEvent();
    }

    public static void pageviewDirectionFromGasResult(String adverts) {
    	TrackingOnGasPage.pageviewDirection(app, adverts);
    	instance.triggerPageEvent();
    }

    public static void pageviewDirectionFromGasMap(String adverts) {
    	TrackingOnGasPage.pageviewDirectionFromMapView(app, adverts);
    	instance.triggerPageEvent();
    }

    public static void pageviewDirectionFromGasProfile(String adverts) {
    	TrackingOnGasPage.pageviewDirectionFromGasInfo(app, adverts);
    	instance.triggerPageEvent();
    }

    public static void pageviewDirectionFromDealProfile(String adverts) {
    	TrackingOnDealPage.pageviewDirection(app, adverts);
    	instance.triggerPageEvent();
    }

    public static void clickOnMapInSearchResult() {
    	// The map icon tap on the result list is attributed to "Search result page". The matching
    	// page view is sent separately when the map appears.
    	TrackingOnResultPage.clickMap(app);
    	instance.triggerClickEvent("Search result page");
    }

    public static void clickOnMapInProfilePage(Listing listing) {
    	TrackingOnProfilePage.clickMapViewIcon(app, listing);
    	instance.triggerClickEvent("Profile page");
    }

    public static void clickOnEditInProfilePage(Listing listing) {
        // The edit-merchant tap from a profile is attributed to "Profile info", while the edit
        // screen's own submit and cancel use "Business Profile Edit Page".
        TrackingOnProfilePage.clickEditMerchant(app, listing);
        instance.triggerClickEvent("Profile info");
    }
    
    public static void clickOnGalleryInProfilePage(Listing listing) {
        TrackingOnProfilePage.clickGallery(app, listing);
        instance.triggerClickEvent("Profile page");
    }

    public static void pageviewThumbGallery(Listing listing){
    	// The thumbnail gallery, print ad and menu views each send a page view for one listing.
    	TrackingOnProfilePage.pageviewGalleryThumbnail(app, listing);
    	instance.triggerPageEvent();
    }

    public static void pageviewPrintAd(Listing listing){
    	TrackingOnProfilePage.pageviewPrintAds(app, listing);
    	instance.triggerPageEvent();
    }

    public static void pageviewMenu(Listing listing){
    	TrackingOnProfilePage.pageviewMenu(app, listing);
    	instance.triggerPageEvent();
    }

    public static void clickNavigatorInNearbyMap(Listing listing) {
    	TrackingOnNearbyPage.clickNavigator(app, listing);
    	// Every navigator tap below is attributed to "Direction page" whatever screen it came
    	// from. The origin is recorded only through the helper method each wrapper calls.
    	instance.triggerClickEvent("Direction page");
    }

    public static void clickNavigatorInResultList(Listing listing) {
    	TrackingOnResultPage.clickNavigator(app, listing);
    	instance.triggerClickEvent("Direction page");
    }

    public static void clickNavigatorInResultMap(Listing listing) {
    	TrackingOnResultPage.clickNavigatorFromMapView(app, listing);
    	instance.triggerClickEvent("Direction page");
    }

    public static void clickNavigatorInProfile(Listing listing) {
    	TrackingOnProfilePage.clickNavigator(app, listing);
    	instance.triggerClickEvent("Direction page");
    }

    public static void clickNavigatorInProfileMap(Listing listing) {
    	TrackingOnProfilePage.clickNavigatorInMap(app, listing);
    	instance.triggerClickEvent("Direction page");
    }

    public static void clickNavigatorInGasResult(GasInfo gasInfo) {
    	// Gas navigator taps pass the GasInfo object rather than an advert string, unlike the gas
    	// direction page views above.
    	TrackingOnGasPage.clickNavigateInResult(app, gasInfo);
    	instance.triggerClickEvent("Direction page");
    }

    public static void clickNavigatorInGasResultMap(GasInfo gasInfo) {
    	TrackingOnGasPage.clickNavigateInResultMap(app, gasInfo);
    	instance.triggerClickEvent("Direction page");
    }

    public static void clickNavigatorInGasProfile(GasInfo gasInfo) {
    	// This has the same pattern as the other gas navigator wrappers. It needs init() first,
    	// because instance is dereferenced after the helper runs.
    	TrackingOnGasPage.clickNavigateInProfile(app, gasInfo);
    	instance.triggerClickEvent("Direction page");
    }

}
