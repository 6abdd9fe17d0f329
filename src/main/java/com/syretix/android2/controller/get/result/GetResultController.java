/*
 * Runs a paged merchant search built from a ListingSearchCriteria and keeps each result's
 * refinements and resolved location. Setters fill the criteria; execute sends the current page,
 * getMoreResult moves one page on and sends again, and preload asks for the following page without
 * changing any state. Each non-preload response rewrites the refinements, the resolved location
 * and the page count, then calls onSuccess and track. isWork is set while a non-preload request is
 * out and turns getMoreResult into a no-op. pageAdvanced lets an advanced request that fails roll
 * the page number back.
 */
package com.syretix.android2.controller.get.result;

import android.content.Context;
import android.location.Location;

import com.syretix.android2.api.datamodel.Filter;
import com.syretix.android2.api.datamodel.FilterItem;
import com.syretix.android2.api.datamodel.GetListings;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.Refinements;
import com.syretix.android2.api.datamodel.ResolvedLocation;
import com.syretix.android2.api.datamodel.bazaarvoice.ProductStatistic;
import com.syretix.android2.api.request.mid_tier.search.v2.MerchantSearchRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.search.v2.MerchantSearchResponse;
import com.syretix.android2.api.type.SortType;
import com.syretix.android2.controller.BusinessController;
import com.syretix.android2.model.ListingSearchCriteria;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.tracking.TrackingUtil;
import com.syretix.android2.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public class GetResultController extends BusinessController<GetResultControllerResponse> {
	public interface RatingReceiveListener {
		void onRatingReceived(ArrayList<ProductStatistic> summaries);
	}
	
	protected String from;
	protected Location location;
	/**
	 * True while a non-preload request is in flight; set in executeGetResult and cleared in both
	 * non-preload handler branches.
	 */
	protected boolean isWork = false;
	protected Refinements refinements = new Refinements();
	protected String originalLocation = "";
	private String narrowsearcharea = "";
	private ResolvedLocation resolved = new ResolvedLocation();
	private boolean isMap = false;
	/**
	 * Set by getMoreResult just before its request and consumed at the start of executeGetResult,
	 * so only that one request can roll the page number back on error.
	 */
	private boolean pageAdvanced = false;

	public void setMap(boolean isMap) {
		this.isMap = isMap;
	}

	protected ListingSearchCriteria criteria = new ListingSearchCriteria();

	/**
	 * Leaves location null, so a controller built this way sends only what and where until
	 * setLocation is called.
	 */
	protected GetResultController(Context context) {
	}
	
	public GetResultController(Context context, String from, float lat, float lon, float accuracy, String what, String where) {
		this(context);
		this.from = from;
		setLocation(lat, lon, accuracy);
		criteria.setWhat(what);
		criteria.setWhere(where);
	}

	@Override
	protected void execute() {
		executeGetResult(false);
	}

	protected void executeGetResult(final boolean preload) {
		// The flag is copied into a local and the field cleared first, so no later execute or
		// preload call inherits it; the handler keeps the copy for this request only.
		final boolean advanced = pageAdvanced;
		pageAdvanced = false;
		// With no search term nothing is sent and error 3 is reported.
		if (AppUtils.isEmpty(criteria.getWhat())) {
			onError(3, "");
		} else {
			MerchantSearchRequest request;
			// With a location, its coordinates and accuracy are copied into the criteria and the
			// radius is also sent; without one, the radius is left off the request.
			if (location != null) {
				criteria.setLat((float)location.getLatitude());
				criteria.setLon((float)location.getLongitude());
				criteria.setLocationAccuracy(location.getAccuracy());
				request = new MerchantSearchRequest(criteria.getWhat(), criteria.getWhere(), criteria.getLat(), criteria.getLon(), criteria.getLocationAccuracy());
				request.setRadius(criteria.getRadius());
			} else {
				request = new MerchantSearchRequest(criteria.getWhat(), criteria.getWhere());
			}
			// A preload asks for the page after the current one, e.g. page 3 while the criteria
			// stays on page 2; the criteria's page number is not changed.
			if (preload) {
				request.setPageNumber(criteria.getPageNumber() + 1);
			} else {
				request.setPageNumber(criteria.getPageNumber());
			}
			request.setPageSize(criteria.getPageSize());
			request.setFeatures(criteria.getFeatures());
			request.setTypeKey(criteria.getTypeKey());
			request.setTypeValue(criteria.getTypeValue());
			request.setSort(criteria.getSort());
			// Preloads leave isWork untouched, so they never block getMoreResult.
			if (!preload) {
				isWork = true;
			}

			final long start = new Date().getTime(); 
			final boolean isPreload = preload;
			request.start(new APIResponseHandler<MerchantSearchResponse>() {
				@Override
				public void handleResponse(MerchantSearchResponse response) {
					// Responses to a preload are dropped here, leaving refinements, resolved
					// location, page count and isWork as they were.
					if (!isPreload) {
						GetListings result = response.getResult();

						// A zero total empties both lists; otherwise the ads are emptied whenever
						// no in-area listing came back, so ads are never returned without in-area
						// listings.
						if(result.getTotalListings() == 0){
							result.getInAreaListings().clear();
							result.getAdsListings().clear();
						}else{
							//if inAreaListings == 0 clear adslistings.
							if(result.getInAreaListings().getListings().size() == 0)
							{
								result.getAdsListings().clear();
							}
						}

						//convert cuisines to type , add for specific type of search .
						refinements = result.getRefinements();
						// Each known parameter name gets the key used in later type or feature
						// queries; if several type filters match, the last one in the list becomes
						// the type filter, and each NarrowToLocations item's value is added to the
						// narrow locations.
						for(Filter filter: refinements.getFilters()){
							if ("Cuisines".equals(filter.getParameterName())) {
								filter.setParameterKey("cuisine");
								refinements.setTypeFilter(filter);
							}else if("PhysiciansSpecialty".equals(filter.getParameterName())){
								filter.setParameterKey("physician");
								refinements.setTypeFilter(filter);
							}else if("LawyerSpecialty".equals(filter.getParameterName())){
								filter.setParameterKey("lawyer");
								refinements.setTypeFilter(filter);
							}else if("dentists".equals(filter.getParameterName())){
								filter.setParameterKey("");
								refinements.setTypeFilter(filter);
							}else if("Schools".equals(filter.getParameterName())){
								filter.setParameterKey("refine");
								refinements.setTypeFilter(filter);
							}else if("Features".equals(filter.getParameterName())){
								filter.setParameterKey("feature");
								refinements.setFeatureFilter(filter);
							}else if("NarrowToLocations".equals(filter.getParameterName())){
								ArrayList<FilterItem> fitems = filter.getFilterItems();
		
								for(FilterItem filteritem : fitems){
									refinements.addNarrowLocation(filteritem.getParameterValue());
								}
							}
						}
						resolved = result.getResolvedLocation();
		
						// The page count recomputed here from the total is what hasMore and
						// getMoreResult check.
						criteria.calPageCount(result.getTotalListings());
		
						GetResultControllerResponse controllerResponse = new GetResultControllerResponse(result);
						onSuccess(controllerResponse);
						track(start, result);
		
						// isWork is still true while onSuccess and track run, so a getMoreResult
						// call made from onSuccess is ignored.
						isWork = false;
					}
				}
	
				@Override
				public void handleError(Long errorCode, String errorMessage) {
					if (!isPreload) {
						onError(getErrorCode(errorCode), errorMessage);
						// advanced is true only when getMoreResult moved the page before the
						// request. This rolls back that increment.
						if (isWork && advanced) {
							criteria.setPageNumber(criteria.getPageNumber() - 1);	// restore pageNo...
						}
						isWork = false;
					}
				}
			});
	
			// The request is added to the inherited requests collection only after start has been
			// called.
			requests.add(request);
		}
	}

	/**
	 * False until a response has set a page count, and false on the last page: with a page count
	 * of 3, page 2 gives true and page 3 gives false.
	 */
	public boolean hasMore() {
		return (criteria == null || criteria.getPageCount() == 0 || criteria.getPageCount() <= criteria.getPageNumber()) ? false : true;
	}
	
	/**
	 * Does nothing while a request is out; reports error 2 when no page count is known and error 4
	 * on the last page, otherwise moves to the next page before sending.
	 */
	public void getMoreResult() {
		if (!isWork) {
			if (criteria == null || criteria.getPageCount() == 0) {
				onError(2, "");
			} else if (criteria.getPageCount() <= criteria.getPageNumber()) {
				onError(4, "");
			} else {
				criteria.setPageNumber(criteria.getPageNumber() + 1);
				pageAdvanced = true;
				executeGetResult(false);
			}
		}
	}
	
	/**
	 * Sends a request for the next page without touching isWork, pageAdvanced or the page number.
	 */
	public void preload() {
		executeGetResult(true);
	}
	
	/**
	 * Runs only when from is non-empty; listings come from the in-area list only, and hasAds is
	 * true only on page 1 with at least one sponsored listing. The map flag picks the map-view or
	 * list-view page event, and both get the same arguments.
	 */
	protected void track(long start, GetListings result) {
		if (!AppUtils.isEmpty(from)) {
			ArrayList<Listing> listings = new ArrayList<Listing>();
			listings.addAll(result.getInAreaListings().getListings());
			boolean hasAds = false;
			int adsCount = TrackingUtil.getSponsorCount(listings);
			if (criteria.getPageNumber() == 1 && adsCount > 0) {
				hasAds = true;
			}
			if (isMap) {
				TrackingHelper.pageviewSearchResultInMapView(TrackingUtil.getProducts(listings), criteria.getWhat()
						, criteria.getWhere()
						, ""
						, criteria.getPageNumber()
						, criteria.getSort()
						, getFeaturesAndTypes()
						, from
						, result.getSearchType()
						, result.getInAreaListings().getListings().size()
						, adsCount
						, AppUtils.getResponseTime(start)
						, criteria.getRadius()
						, narrowsearcharea
						, hasAds);				
			} else {
				TrackingHelper.pageviewSearchResult(TrackingUtil.getProducts(listings), criteria.getWhat()
						, criteria.getWhere()
						, ""
						, criteria.getPageNumber()
						, criteria.getSort()
						, getFeaturesAndTypes()
						, from
						, result.getSearchType()
						, result.getInAreaListings().getListings().size()
						, adsCount
						, AppUtils.getResponseTime(start)
						, criteria.getRadius()
						, narrowsearcharea
						, hasAds);				
			}
		}
	}
	
	/**
	 * Joins the features and the type value with a comma: "wifi" and "pizza" give "wifi,pizza",
	 * while empty features with "pizza" give just "pizza".
	 */
	private String getFeaturesAndTypes() {
		StringBuilder sb = new StringBuilder();
		sb.append(criteria.getFeatures());
		if (!AppUtils.isEmpty(criteria.getTypeValue())) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(criteria.getTypeValue());
		}
		return sb.toString();
	}

	public String getWhat() {
		return criteria.getWhat();
	}
	
	public String getWhere() {
		return criteria.getWhere();
	}
	
	public void setWhat(String what) {
		criteria.setWhat(what);
	}
	
	public void setWhere(String where) {
		criteria.setWhere(where);
	}
	
	public String getOriginalLocation() {
		return originalLocation;
	}
	
	public void setOriginalLocation(String originalLocation) {
		this.originalLocation = originalLocation;
	}
	
	public int getPageNumber() { 
		return criteria.getPageNumber();
	}
	
	/**
	 * Going back to page 1 with a page count of 0 makes hasMore false and makes getMoreResult
	 * report error 2 until the next response arrives.
	 */
	public void resetPageNumber() {
		criteria.setPageNumber(1);
		criteria.setPageCount(0);
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	public String getSortType(){ 
		return criteria.getSort().toString();
	}
	
	/**
	 * Only the relevance, distance and aroundme names match; any other string leaves the sort as
	 * it was.
	 */
	public void setSortType(String sorttype){
		if(SortType.relevance.toString().equals(sorttype)){
			criteria.setSort(SortType.relevance); 
		}else if(SortType.distance.toString().equals(sorttype)){
			criteria.setSort(SortType.distance);
		}else if(SortType.aroundme.toString().equals(sorttype)){
			criteria.setSort(SortType.aroundme);
		}
	}
	
	public void setSortType(SortType sorttype){
		criteria.setSort(sorttype);
	}
	
	/**
	 * Reuses the existing Location when there is one and creates it on the first call.
	 */
	public void setLocation(float lat, float lon, float accuracy) {
		if (location == null) {
			location = new Location("US");
		}
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(accuracy);
	}
	
	public Location getLocation() {
		return location;
	}
	
	public int getRadius() {
		return criteria.getRadius();
	}
	
	public void setRadius(int radius) {
		criteria.setRadius(radius);
	}

	public String getFeatures() {
		return criteria.getFeatures();
	}
	
	public void setFeatures(String features) {
		criteria.setFeatures(features);
	}
	
	public String getTypeKey() {
		return criteria.getTypeKey();
	}

	public String getTypeValue() {
		return criteria.getTypeValue();
	}
	
	public Refinements getRefinements() { 
		return refinements;
	}
	
	/**
	 * Builds a new Location on every call from the last resolved location; before any response it
	 * reflects a freshly constructed ResolvedLocation.
	 */
	public Location getResolvedLocation(){
		Location loc = new Location("resolved location");
		loc.setLatitude(resolved.getLat());
		loc.setLongitude(resolved.getLon());
		return loc;
	}
	
	public String getNameOfResolvedLocation(){
		return resolved.getName();
	}

	/**
	 * Key and value are set together and both go out with the next request.
	 */
	public void setType(String key, String value) {
		criteria.setTypeKey(key);
		criteria.setTypeValue(value);
	}

	public void setNarrowSearchArea(String narrowsearcharea) {
		this.narrowsearcharea = narrowsearcharea;
	}
}
