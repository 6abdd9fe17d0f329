/*
 * Shows nearby business results for one of nine category tiles, either as map pins or as a list,
 * and flips between the two with a 3D rotation. A category click, pull-to-refresh, location
 * change, condition change or retry all go through getFreshData. It highlights the tile, clears
 * the old results and restarts one shared GetNearByController. The response handler then appends
 * the listings and redraws the markers. Notification listeners are registered in onResume and
 * removed in onPause, and the coffee category is loaded first once the view exists.
 */
package com.syretix.android2.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apptentive.android.sdk.Apptentive;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.model.Marker;
import com.syretix.android2.R;
import com.syretix.android2.adapter.ResultListAdapter;
import com.syretix.android2.animation.Rotate3dAnimation;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.get.result.GetNearByController;
import com.syretix.android2.controller.get.result.GetResultControllerResponse;
import com.syretix.android2.fragment.actionbar.NearbyActionBarFragment;
import com.syretix.android2.fragment.bar.LocationBarFragment;
import com.syretix.android2.fragment.map.GoogleMapFragment;
import com.syretix.android2.fragment.map.MapWrapperLayout;
import com.syretix.android2.fragment.map.ResultInfoWindow;
import com.syretix.android2.fragment.map.SmartMapFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.tracking.TrackingUtil;
import com.syretix.android2.utils.ConvertToLatLng;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.ImageLoader;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.SwipeRefreshLayout2;

import java.util.ArrayList;

public class NearbyResultPageFragment extends BaseFragment {
	
	// auto -> Auto Parts	
	// pub -> Bars & Clubs
	// coffee -> Coffee Restaurants
	// department stores -> Department Stores
	// drugs -> Pharmacies
	// hospitals -> Hospitals
	// hotels -> Hotels & Motels
	// restaurants -> Restaurants
	// banks & atm -> Banks & ATMs
	private static final String KEYWORD_AUTO = "Auto Parts";
	private static final String KEYWORD_BANKS = "Banks & ATMs";
	private static final String KEYWORD_HOTELS = "Hotels & Motels";
	/**
	 * Unlike the other keywords this one is public, so code outside this class can read it.
	 */
	public static final String KEYWORD_COFFEE = "Coffee Restaurants";
	private static final String KEYWORD_RESTAURANTS = "Restaurants";
	private static final String KEYWORD_HOSPITALS = "Hospitals";
	private static final String KEYWORD_BARS = "Bars & Clubs";
	private static final String KEYWORD_DRUGS = "Pharmacies";
	private static final String KEYWORD_DEPARTMENT_STORES = "Department Stores";
	
	/**
	 * Labels sent to tracking for each category click; some differ from the search keywords above,
	 * e.g. hotels is searched as "Hotels & Motels" but tracked as "Hotels".
	 */
	private static final String TRACK_KEYWORD_AUTO = "Auto Parts";
	private static final String TRACK_KEYWORD_BANKS = "Banks & ATMs";
	private static final String TRACK_KEYWORD_HOTELS = "Hotels";
	private static final String TRACK_KEYWORD_COFFEE = "Coffee";
	private static final String TRACK_KEYWORD_RESTAURANTS = "Restaurants";
	private static final String TRACK_KEYWORD_HOSPITALS = "Hospitals";
	private static final String TRACK_KEYWORD_BARS = "Bars&Night Clubs";
	private static final String TRACK_KEYWORD_DRUGS = "Drug Stores";
	private static final String TRACK_KEYWORD_DEPARTMENT_STORES = "Department Stores";
	
	private View mContainer;
	private View mLayoutList;
	private View mLayoutMap;
	private SmartMapFragment mMapFragment;
	private GetNearByController mController;
	private ArrayList<Listing> mData;
	private ResultListAdapter mAdapter;
	/**
	 * True from the start of a request until its response or error; while true, markers are not
	 * drawn and switching to the map shows the loading dialog again.
	 */
	private boolean isLoading = false;
	private ListView resultListView;
	/**
	 * Id of the highlighted category tile; 0 means none, a value that select and unselect skip.
	 */
	private int lastResId = 0;
	private TextView emptyView;
	private Rotate3dAnimation rotate;
	
	private SwipeRefreshLayout2 srl;
	
	private String from;
	
	/**
	 * True while the map side is showing; flipped by each click on the header map button.
	 */
	private boolean isShowMap = true;;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_nearby_result_page, null);
		
		// All nine tiles get this fragment as click listener and the same width, so onClick can
		// tell them apart by view id.
		setupLayout(view, R.id.layout_category_coffee);
		setupLayout(view, R.id.layout_category_hotels);
		setupLayout(view, R.id.layout_category_restaurants);
		setupLayout(view, R.id.layout_category_banks);
		setupLayout(view, R.id.layout_category_drugs);
		setupLayout(view, R.id.layout_category_auto);
		setupLayout(view, R.id.layout_category_hospitals);
		setupLayout(view, R.id.layout_category_bars);
		setupLayout(view, R.id.layout_category_department_stores);
		
		mMapFragment = new SmartMapFragment();
		mMapFragment.setMapInfoWindowAdapter(InfoWindowAdapter);
		mMapFragment.setOnMapInfoWindowClickListener(onMapInfoWindowClickListener);
		mMapFragment.setOnMapMarkerClickListener(onMapMarkerClickListener);
		mMapFragment.getMapsUiSettings().setReorientButtonEnabled(true);
		mMapFragment.getMapsUiSettings().setRefreshButtonEnabled(true);
		// The map starts at the same last known location that getFreshData reads with
		// getLocation(false).
		mMapFragment.setDefaultLocation(LocationUtils.getInstance().getLocation(false));
		
		NearbyActionBarFragment actionBar = new NearbyActionBarFragment();
		actionBar.setClickListener(this);
		mCenter.postNotification(new Notification("action bar add", actionBar));
		
		// The location bar and the map are child fragments placed into their containers in one
		// transaction.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();

		LocationBarFragment barFragment = new LocationBarFragment();
		Bundle sBundle = new Bundle();
		sBundle.putString("page name", TrackingUtil.getPageName(this));
		barFragment.setArguments(sBundle); 
		ft.add(R.id.location_bar, barFragment );
		
		ft.add(R.id.layout_google_map, mMapFragment);
		
		ft.commit();
		
		SetFont.setWidgetFont(view.findViewById(R.id.layout_secondary_nav_bar), SetFont.TYPE.MEDIUMCOND);
		
		SetFont.setWidgetFont(view.findViewById(R.id.layout_buttons), SetFont.TYPE.CONDENSED);

		mContainer = view.findViewById(R.id.layout_container);
		mLayoutMap = view.findViewById(R.id.layout_google_map);
		mLayoutList = view.findViewById(R.id.list_container);
		
		mData = new ArrayList<Listing>();
		// mData is created once here and afterwards only cleared or appended to, never replaced.
		mAdapter = new ResultListAdapter(mData, getActivity());
		
		resultListView = (ListView) view.findViewById(R.id.list_result);
				
		resultListView.setAdapter(mAdapter);
		resultListView.setOnScrollListener(lazyload);		
		
		srl = (SwipeRefreshLayout2) view.findViewById(R.id.SwipeRefreshLayout2);
		srl.setListView(resultListView);
		srl.setColorScheme(R.color.color_dark_gray, R.color.color_hibu_green, R.color.color_hibu_blue, R.color.color_red);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        	
        	@Override
            public void onRefresh() {
        		Log.e(getClass().getSimpleName(), "refresh");
        		// A pull-to-refresh reloads the highlighted tile with the controller's current
        		// keyword, so it never changes category.
        		getFreshData(lastResId, mController.getWhat());
            }
        });
		
		// show map first
		mLayoutMap.setVisibility(View.VISIBLE);
		// The map shows first and the list is hidden, matching the initial isShowMap value of
		// true.
		resultListView.setVisibility(View.GONE);
		
		emptyView = (TextView) view.findViewById(R.id.list_result_empty_view);
		SetFont.setCustomizeFont(emptyView, SetFont.TYPE.BOLDCOND);
		
		// The middle part of the no-results message is underlined through HTML; clicks on the
		// whole empty view go to onClick, which passes them to the base class first.
		String sText = getString(R.string.no_result1) + " <u>" + getString(R.string.no_result2) + "</u> " + getString(R.string.no_result3);
		
		emptyView.setText(Html.fromHtml(sText));
		emptyView.setOnClickListener(this);
		
		// Passed to the controller only when it is first created in getFreshData.
		from = "nearby";
		setEmployMaps(true);
		
		rotate = new Rotate3dAnimation();
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		
		FlurryAgent.logEvent("Search_results_page");
		Apptentive.engage(getActivity(),"sigEvent"); // Apptentive SDK
		
		// The first load always uses the coffee tile and keyword; later loads reuse whatever tile
		// was last selected.
		getFreshData(R.id.layout_category_coffee, KEYWORD_COFFEE);
	}
	

	
	private void setupLayout(View v, int id) {
		ViewGroup layout = (ViewGroup) v.findViewById(id);
		layout.setOnClickListener(this);
		ViewGroup.LayoutParams params = layout.getLayoutParams();		
		// Each tile is two sevenths of the screen width with integer division, e.g. 1080 px gives
		// 2160 / 7 = 308 px.
		params.width = DeviceInfo.getScreenWidth() *2 / 7;
		layout.setLayoutParams(params);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// These listeners are active only while resumed, so notifications posted while this
		// fragment is paused are not received here.
		mCenter.addNotificationListener("update listing conditions", reloadResult);
		mCenter.addNotificationListener("location selected", selectLocation);
		mCenter.addNotificationListener("refresh in map", clickRefresh);
	}
	
	@Override
	public void onPause() {		 
		super.onPause();
		
		// The same listener objects as in onResume must be removed, or a paused fragment would
		// keep reacting to notifications.
		mCenter.removeNotificationListener("update listing conditions", reloadResult);
		mCenter.removeNotificationListener("location selected", selectLocation);
		mCenter.removeNotificationListener("refresh in map", clickRefresh);
		
	}
	
	@Override
	public void onResumeFragment() {
		super.onResumeFragment();
		
		// A location picked while this fragment was not on top only sets isLocationUpdated; the
		// reload waits until here.
		if (isLocationUpdated && mController != null) {
			// The flag is cleared before the reload so that each deferred location change triggers
			// a single reload.
			isLocationUpdated = false;
			getFreshData(lastResId, mController.getWhat());
		}
	}
	
	private void getFreshData(int resId, String what) {
		Location loc = LocationUtils.getInstance().getLocation(false);
		
		// With the current location in use, its latitude, longitude and accuracy go to the
		// controller; otherwise all three are 0 and only the location name describes the search
		// area.
		if (LocationUtils.getInstance().isUsingCurrentLocation()) {
			getFreshData(resId, what, LocationUtils.getInstance().getLocationName(), 
					(float) loc.getLatitude(), 
					(float) loc.getLongitude(),
					loc.getAccuracy()
					);
		} else {
			getFreshData(resId, what, LocationUtils.getInstance().getLocationName(), 
					(float) 0, 
					(float) 0,
					(float) 0
					);
		}
	}
	
	private void getFreshData(int resId, String what, String where, float lat, float lon, float accuracy) {
		// The previous tile is unhighlighted before the new one is highlighted; when both ids
		// match, the tile stays selected because select runs last.
		unselect(lastResId);
		select(resId);
		lastResId = resId;
		
		// Logo bitmaps are released before mData is cleared, because releaseImages walks mData to
		// find their URLs.
		releaseImages();
		mData.clear();
		mAdapter.clearAdsData();
		// Set before the request starts, so displayMarkerOnMap draws nothing until the response or
		// error arrives.
		isLoading = true;
		mMapFragment.cleanUpMaps();
		
		// The controller is created once and then reused, with its keyword, place and coordinates
		// overwritten; resetPageNumber makes every fresh load start again from the first page.
		if (mController == null) {
			mController = new GetNearByController(getActivity(), from, lat, lon, accuracy, what, where);
		} else {
			mController.setWhat(what);
			mController.setWhere(where);
			mController.setLocation(lat, lon, accuracy);
		}
		
		mController.resetPageNumber();
		
		showLoadingDialog("");
		
		mController.start(response); 
	}

	/**
	 * Walks only the tile's direct children: image views go to level 0 and text views to the
	 * unselected color; an id of 0 or one not found in the view changes nothing.
	 */
	private void unselect(int resId) {
		if (resId != 0) {
			ViewGroup root = (ViewGroup) getView().findViewById(resId);

			if (root != null) {
				int cnt = root.getChildCount();
				for (int i = 0; i < cnt; i++) {
					View child = root.getChildAt(i);
					if (child instanceof ImageView) {
						((ImageView) child).setImageLevel(0);
					}
					if (child instanceof TextView) {
						((TextView) child)
								.setTextColor(getColor(R.color.nearby_category_texture_unselected));
					}
				}
			}
		}
	}

	/**
	 * Mirror of unselect: image level 1 and the selected text color mark the active tile.
	 */
	private void select(int resId) {
		if (resId != 0) {
			ViewGroup root = (ViewGroup) getView().findViewById(resId);

			if (root != null) {
				int cnt = root.getChildCount();
				for (int i = 0; i < cnt; i++) {
					View child = root.getChildAt(i);
					if (child instanceof ImageView) {
						((ImageView) child).setImageLevel(1);
					}
					if (child instanceof TextView) {
						((TextView) child)
								.setTextColor(getColor(R.color.nearby_category_texture_selected));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Each category id reloads with its search keyword and logs its tracking label; the header
		// map id flips between map and list; any other id is handled only by the base class.
		int id = v.getId();
		
		if (id == R.id.layout_category_auto) {
			getFreshData(id, KEYWORD_AUTO);
			TrackingHelper.clickNearbyCategory(TRACK_KEYWORD_AUTO);

		} else if (id == R.id.layout_category_banks) {
			getFreshData(id, KEYWORD_BANKS);
			TrackingHelper.clickNearbyCategory(TRACK_KEYWORD_BANKS);

		} else if (id == R.id.layout_category_bars) {
			getFreshData(id, KEYWORD_BARS);
			TrackingHelper.clickNearbyCategory(TRACK_KEYWORD_BARS);
			
		} else if (id == R.id.layout_category_coffee) {
			getFreshData(id, KEYWORD_COFFEE);
			TrackingHelper.clickNearbyCategory(TRACK_KEYWORD_COFFEE);

		} else if (id == R.id.layout_category_department_stores) {
			getFreshData(id, KEYWORD_DEPARTMENT_STORES);
			TrackingHelper.clickNearbyCategory(TRACK_KEYWORD_DEPARTMENT_STORES);

		} else if (id == R.id.layout_category_drugs) {
			getFreshData(id, KEYWORD_DRUGS);
			TrackingHelper.clickNearbyCategory(TRACK_KEYWORD_DRUGS);

		} else if (id == R.id.layout_category_hospitals) {
			getFreshData(id, KEYWORD_HOSPITALS);
			TrackingHelper.clickNearbyCategory(TRACK_KEYWORD_HOSPITALS);

		} else if (id == R.id.layout_category_hotels) {
			getFreshData(id, KEYWORD_HOTELS);
			TrackingHelper.clickNearbyCategory(TRACK_KEYWORD_HOTELS);

		} else if (id == R.id.layout_category_restaurants) {
			getFreshData(id, KEYWORD_RESTAURANTS);
			TrackingHelper.clickNearbyCategory(TRACK_KEYWORD_RESTAURANTS);

		} 
		else if (id == R.id.header_map) {
			isShowMap = !isShowMap;
			if (isShowMap) {
				showMap();
			} else {
				showList();
			}
			
		}
	}
	
	private void showMap() {
		// Markers are drawn from the current results before flipping to the map; if a request is
		// still running, the loading dialog is shown again.
		displayMarkerOnMap();
		
		rotate.applyRotation(mContainer, mLayoutList, mLayoutMap, 0, 90);
		
		if (isLoading) {
			showLoadingDialog("");
		}
	}
	
	private void showList() {
		// Whether the list or the empty message is visible is decided before the rotation reveals
		// the list side.
		showListOrEmptyView();
		
		rotate.applyRotation(mContainer, mLayoutMap, mLayoutList, 0, 90);
	}
	
	private void showListOrEmptyView() {
		// An empty result hides the list and shows the clickable no-results message instead.
		if (mData != null && mData.size() > 0) {
			resultListView.setVisibility(View.VISIBLE);
			
			emptyView.setVisibility(View.GONE);
		} else {
			resultListView.setVisibility(View.GONE);
			
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void retry() {
		// Reached from the retry dialog shown by handleError; it repeats the last tile and
		// keyword.
		getFreshData(lastResId, mController.getWhat());
	}
	
	/**
	 * Shared by every request started in getFreshData, so only one handler deals with the results.
	 */
	private BusinessResponseHandler<GetResultControllerResponse> response = new BusinessResponseHandler<GetResultControllerResponse>() {

		@Override
		public void handleResponse(GetResultControllerResponse response) {
			
			// The refresh spinner stops in both callbacks, even when the fragment is no longer
			// attached.
			srl.setRefreshing(false);
			
			// A null activity means the fragment is detached, so the dialog, data and map updates
			// are skipped.
			if (getActivity() != null) {
				dismissLoadingDialog();
				isLoading = false;
				
				update(response.getListings(), response.getAdsListings());
				
				// With the list shown, its rows or the empty view follow the new results.
				if (!isShowMap) {
					showListOrEmptyView();
				}
				
				displayMarkerOnMap();
			}
		}

		@Override
		public void handleError(int errorCode, String errorMessage) {
			
			srl.setRefreshing(false);
			
			if (getActivity() != null) {
				dismissLoadingDialog();
				isLoading = false;
				
				displayMarkerOnMap();
				
				// The markers for whatever data is held are redrawn before the retry dialog is
				// offered.
				showRetryDialog();
			}
		}

	};

	/**
	 * Listing indexes are shifted by the number already held, so numbering continues across
	 * appended pages: with 10 held, a listing with index 0 becomes 10. After a fresh load mData is
	 * empty and the indexes stay as received.
	 */
	private void update(ArrayList<Listing> listings, ArrayList<Listing> ads) {

		for (Listing listing : listings) {
			listing.setIdx(listing.getIdx() + mData.size());
		}

		mData.addAll(listings);

		// Ads are handed over together with the size of this batch of listings.
		mAdapter.addAdsData(ads, listings.size());

		mAdapter.notifyDataSetChanged();

	}
	
	private void displayMarkerOnMap() {
		// Skipped while a request is running, so the map never shows a half-cleared result set.
		if (!isLoading && mMapFragment != null) {
			mMapFragment.addMarkers(ConvertToLatLng.convertFromListings(mData, mController.getWhere(), mController.getRadius()));
		}
	}

	private GoogleMapFragment.MapInfoWindowAdapter InfoWindowAdapter = new GoogleMapFragment.MapInfoWindowAdapter() {

		@Override
		public View getMapInfoWindow(Marker marker, Object tag, MapWrapperLayout mapWrapperLayout) {
			return null;
		}

		@Override
		public View getMapInfoContents(Marker marker, Object tag, MapWrapperLayout mapWrapperLayout) {

			ResultInfoWindow infoWindow = new ResultInfoWindow(getActivity(), marker, mapWrapperLayout);

			// The marker tag holds the Listing that the marker was built from.
			Listing listing = (Listing) tag;

			infoWindow.setMarkerInfo(listing);

			infoWindow.setType(ResultInfoWindow.Type.nearby);

			return infoWindow;
		}

	};

	private GoogleMapFragment.OnMapInfoWindowClickListener onMapInfoWindowClickListener = new GoogleMapFragment.OnMapInfoWindowClickListener() {

		@Override
		public void onMapInfoWindowClick(Marker marker, Object tag) {

			Listing listing = (Listing) tag;

			TrackingHelper.clickTooltipOfNearbySearchResult(listing);

			// The profile for the tapped listing opens through an "add fragment" notification,
			// with the listing passed as a parcelable argument.
			Fragment profile = new ProfileFragment();

			Bundle bundle = new Bundle();
			bundle.putParcelable("listing", listing);

			profile.setArguments(bundle); 

			NotificationCenter.getInstance().postNotification(new Notification("add fragment", profile));
		}
	};

	private GoogleMapFragment.OnMapMarkerClickListener onMapMarkerClickListener = new GoogleMapFragment.OnMapMarkerClickListener() {

		@Override
		public boolean onMapMarkerClick(Marker marker, Object tag) {

			Listing listing = (Listing) tag;

			// A marker without a listing tag is not tracked.
			if (listing != null) {

				TrackingHelper.clickPinOfNearbySearchResult(listing);

			}

			return false;
		}
	};

	@Override
	protected void releaseImages() {
		// Each held listing's logo bitmap is released, and then the map markers are cleared.
		for (Listing listing : mData) {
			ImageLoader.getInstance(getActivity()).releaseBitmap(listing.getLogoUrl());
		}
		mMapFragment.cleanUpMaps();
	}

	private NotificationCenter.NotificationListener reloadResult = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {

			// Only the fragment on top reloads; its notification data must be a Bundle with the
			// three search location floats.
			if (isTop) {
				Bundle data = (Bundle) notification.getObject();

				float lat = data.getFloat("search location lat");

				float lon = data.getFloat("search location lon");

				float accuracy = data.getFloat("search location accuracy");

				// The keyword and place name are kept; only the coordinates and accuracy come from
				// the notification.
				getFreshData(lastResId, mController.getWhat(), mController.getWhere(),
						lat,lon, accuracy);

			}

		}

	};
	
	private NotificationCenter.NotificationListener selectLocation = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			
			// When not on top, the reload is deferred to onResumeFragment.
			if (!isTop) {
				isLocationUpdated = true;
				
			} else {		
				getFreshData(lastResId, mController.getWhat());				
			}			
		}		
	};
	
	private NotificationCenter.NotificationListener clickRefresh = new NotificationCenter.NotificationListener() {
		
		@Override
		public void notificationReceived(Notification notification) {
			// Only the fragment on top logs the map refresh click.
			if (isTop) {
				TrackingHelper.clickRefreshOnNearbyMap();
			}
		}
	};
	
	// TODO: lazy load the data
	private AbsListView.OnScrollListener lazyload = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				// 是否还有更多
				if (mController != null && mController.hasMore()) {
				}
				break;

			default:
				break;
			}
		}

	};
	
	@Override
	public void onDestroy() {
		// Cancelling the controller stops a pending request before the fragment goes away.
		if (mController != null) {
			mController.cancel();
		}

		if(mMapFragment != null) {
			mMapFragment.cleanUpMaps();
		}

		super.onDestroy();
	}
	
}
