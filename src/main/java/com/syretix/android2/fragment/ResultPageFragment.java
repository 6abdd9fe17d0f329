/*
 * Shows the results of a what/where search as a scrolling list or, when the header map button is
 * toggled, as markers on a map, both fed from the one shared list mData. A GetResultController
 * fetches pages, and every reply goes to the response handler: on page 1 it drops the old rows,
 * ads and markers, then it appends the page, fixes list or empty-view visibility and either draws
 * markers or sends ad tracking. Searches start from the fragment arguments in onCreateView, from
 * pull-to-refresh, from retry, or from notification listeners that are registered in onResume and
 * removed in onPause. The flags isLoading, hasPreload, updateMap and bFresh coordinate paging,
 * preloading, marker redraws and which kind of request a retry repeats.
 */
package com.syretix.android2.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apptentive.android.sdk.Apptentive;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.model.Marker;
import com.syretix.android2.R;
import com.syretix.android2.adapter.ResultListAdapter;
import com.syretix.android2.animation.Rotate3dAnimation;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.type.SortType;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.get.result.GetResultController;
import com.syretix.android2.controller.get.result.GetResultControllerResponse;
import com.syretix.android2.controller.omniture.TrackingXADController;
import com.syretix.android2.fragment.actionbar.ResultActionBarFragment;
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
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.ConvertToLatLng;
import com.syretix.android2.utils.ImageLoader;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.SwipeRefreshLayout2;
import com.syretix.android2.utils.UpdateViewUtils;

import java.util.ArrayList;

/**
 * This instance is passed as the click listener of the empty view and the action bar, so their
 * taps arrive in onClick below.
 */
public class ResultPageFragment extends BaseFragment {
    /**
     * Tag under which the map child fragment is added; displayMarkerOnMap looks the fragment up
     * again by this tag.
     */
    public static final String TAG_MAP = "google_map";
    private ListView resultListView;
    private TextView emptyView;
    /**
     * Footer row shown only while a further page loads: getMoreData attaches it and onLoadFinish
     * removes it.
     */
    private View listFootView;
    /**
     * The adapter wraps mData itself, so appending to mData and calling notifyDataSetChanged is
     * enough to show new rows; ad listings are kept inside the adapter separately.
     */
    private ResultListAdapter mAdapter;
    private ResultActionBarFragment actionBar;
    private SmartMapFragment mMapFragment;
    private LocationBarFragment locationBarFragment;

    private View mContainer;
    private View mLayoutMap;
    private View mLayoutList;

    /**
     * Shared by the list adapter, map markers, page tracking and image release; it is cleared only
     * when a page-1 reply arrives.
     */
    private ArrayList<Listing> mData;
    private Rotate3dAnimation rotate;
    private GetResultController mController;
    /**
     * Set when new data or a next page is expected, so the next displayMarkerOnMap call redraws
     * the markers; cleared once they are drawn.
     */
    private boolean updateMap = false;
    /**
     * True from the start of a request until its reply or error; it blocks preloading and marker
     * drawing meanwhile.
     */
    private boolean isLoading = false;
    private boolean isShowMap = false;
    /**
     * Id of the last ad listing whose map info window was tracked, so reopening the same window
     * does not count it again.
     */
    private String trackingListingIdOnMap = "";
    /**
     * Ad listing id taken from the first reply after a fresh search; trackingXAD reports it once
     * and then clears it.
     */
    private String trackingListingIdXAD = "";

    /**
     * Size of the last received page. Preload starts once the last visible position passes count
     * minus this value: with 40 rows and a last page of 20, preloading starts when the last
     * visible position exceeds 20.
     */
    private int pagecountLastPage = 0;

    /**
     * Marks that a preload was already requested for the current page; a successful reply resets
     * it, so each page triggers at most one preload.
     */
    private boolean hasPreload = false;

    /**
     * True when the last request was a fresh search and false for a next-page load; retry uses it
     * to repeat the same kind of request.
     */
    Boolean bFresh = false;

    private String from;
    private String what;
    private String where;

    private SwipeRefreshLayout2 srl;

    /**
     * Paging runs only when scrolling stops, and only while the controller reports more results.
     * Both checks below can fire on the same idle event.
     */
    private AbsListView.OnScrollListener lazyload = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (mController != null && mController.hasMore()) {
                        // The last position counts footer rows too, so this means the final row is
                        // on screen; the next page is then requested.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            getMoreData();
                        }
                        // The preload check is skipped while a load is running or a preload is
                        // already pending for this page.
                        if (!isLoading && !hasPreload && view.getLastVisiblePosition() > view.getCount() - pagecountLastPage) {
                            preload();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    /**
     * Gets every reply from mController.start and getMoreResult, whether it is a fresh search or a
     * next page.
     */
    private BusinessResponseHandler<GetResultControllerResponse> response = new BusinessResponseHandler<GetResultControllerResponse>() {
        public void handleResponse(GetResultControllerResponse response) {
            // The pull-to-refresh spinner stops on every reply, successful or not.
            srl.setRefreshing(false);
            // Without an activity the fragment is detached, so no view work is done.
            if (getActivity() != null) {
                if (response.isSuccess()) {
                    onLoadFinish();

                    // The first ad id is kept until trackingXAD uses it; getFreshData resets it to
                    // empty for each new search.
                    if (AppUtils.isEmpty(trackingListingIdXAD)) {
                        trackingListingIdXAD = response.getListingIdXAD();
                    }
                    // Page 1 means a new search: old logos, rows, ads and markers go before the
                    // new page is appended, and updateMap forces a marker redraw.
                    if (mController.getPageNumber() == 1) {
                        releaseImages();
                        mData.clear();
                        mAdapter.clearAdsData();
                        mMapFragment.cleanUpMaps();
                        updateMap = true;
                    }

                    update(response.getListings(), response.getAdsListings());
                    // In map mode the markers are redrawn; in list mode the pending ad impression
                    // is reported.
                    if (isShowingMap()) {
                        displayMarkerOnMap();
                    } else {
                        trackingXAD();
                    }
                    setNoData();
                    // A new search scrolls the list back to its top row.
                    if (mController.getPageNumber() == 1) {
                        resultListView.setSelection(0);
                    }

                    // This page size sets the preload distance used by the scroll listener.
                    pagecountLastPage = response.getListings().size();

                    isLoading = false;
                    // Clearing both flags here lets paging and one new preload run for the next
                    // page.
                    hasPreload = false;
                    if (!TextUtils.isEmpty(where)) {
                        LocationUtils.getInstance().setLocation(false);
                    }
                } else {
                    // A reply that is not a success is handled the same way as a transport error.
                    onSearchError();
                }
            }
        }

        @Override
        public void handleError(int errorCode, String errorMessage) {
            srl.setRefreshing(false);
            onSearchError();
        }

    };

    /**
     * Applies the search conditions posted as a Bundle with "update listing conditions" and starts
     * a fresh search; it acts only while this fragment is on top.
     */
    private NotificationCenter.NotificationListener reloadResult = new NotificationCenter.NotificationListener() {
        public void notificationReceived(Notification notification) {
            if (isTop) {
                Bundle data = (Bundle) notification.getObject();
                String sFrom = "";

                // Only non-empty values replace the controller's settings, so missing keys keep
                // the previous search's values; features and type are the exceptions and are
                // always overwritten.
                sFrom = data.getString("search from");
                if (!AppUtils.isEmpty(sFrom)) {
                    from = sFrom;

                    mController.setFrom(sFrom);
                }

                String what = data.getString("search what");
                if (!AppUtils.isEmpty(what)) {
                    mController.setWhat(what);
                }

                where = data.getString("search where");
                if (!AppUtils.isEmpty(where)) {
                    // The field where follows this search. A cleared value allows the
                    // device-location fallback below.
                    if (where.equalsIgnoreCase("current location")) {
                        where = "";
                    } else {
                        mController.setWhere(where);
                        mController.setOriginalLocation(where);
                    }

                }

                String sorttype = data.getString("search sort type");
                if (!AppUtils.isEmpty(sorttype)) {
                    mController.setSortType(sorttype);
                }

                // getInt gives 0 when the key is missing, so a radius of 0 or less keeps the
                // current radius.
                int radius = data.getInt("search radius");
                if (radius > 0) {
                    mController.setRadius(radius);
                }

                // An empty value clears features, so an earlier feature filter does not carry over
                // into this search.
                String features = data.getString("search features");
                if (!AppUtils.isEmpty(features)) {
                    mController.setFeatures(features);
                } else {
                    mController.setFeatures("");
                }

                String typeKey = data.getString("search type key");
                String typeValue = data.getString("search type vaule");
                mController.setType(typeKey, typeValue);

                // A narrow search area replaces the controller's where; the where field of this
                // fragment keeps the value read above.
                String narrowsearcharea = data.getString("search narrow locations");
                if (!AppUtils.isEmpty(narrowsearcharea)) {
                    mController.setWhere(narrowsearcharea);

                    mController.setNarrowSearchArea(narrowsearcharea);
                }

                // getFloat gives 0 for a missing key, and 0 is taken as "no coordinates". When
                // both are set, the stored latest where is cleared and results sort by distance.
                float lat = data.getFloat("search location lat");
                float lon = data.getFloat("search location lon");
                float accuracy = data.getFloat("search location accuracy");
                if (lat != 0 && lon != 0) {
                    AppUtils.storeUserSession(getActivity(), "latest where", "");

                    mController.setSortType(SortType.distance);
                }

                // Without coordinates, and unless the search came from voice or names a place, the
                // controller's own location supplies lat, lon and accuracy.
                if (lat == 0 && lon == 0 && !"voice".equals(from) && AppUtils.isEmpty(where)) {
                    Location loc = mController.getLocation();
                    if (loc != null) {
                        lat = (float) loc.getLatitude();
                        lon = (float) loc.getLongitude();
                        accuracy = loc.getAccuracy();
                    }
                }

                // The controller's what and where are used, so keys missing from the bundle keep
                // the previous search's values.
                getFreshData(from, mController.getWhat(), mController.getWhere(), lat, lon, accuracy);

                // An empty keyword shows the "everything" placeholder text in the action bar.
                if (AppUtils.isEmpty(mController.getWhat())) {
                    actionBar.updateKeyword(getSafeString(R.string.result_page_searchbar_everything));
                } else {
                    actionBar.updateKeyword(mController.getWhat());
                }
            }
        }
    };

    /**
     * Parses a recognised phrase: "coffee in boston" gives what "coffee" and where "boston" with
     * relevance sort, while a phrase without " in " becomes the whole keyword with distance sort.
     * The search is then posted through doSearch, not started here.
     */
    private NotificationCenter.NotificationListener voiceListener = new NotificationCenter.NotificationListener() {
        public void notificationReceived(Notification notification) {
            if (isTop) {
                String result = (String) notification.getObject();
                String what = "";
                String where = "";
                if (result.contains(" in ")) {
                    String[] strs = result.split(" in ");
                    what = strs[0];
                    where = strs[1];
                    mController.setSortType(SortType.relevance);
                } else {
                    what = result;
                    mController.setSortType(SortType.distance);
                }
                from = "voice";
                doSearch(what, where);
            }
        }
    };

    /**
     * When not on top, only isLocationUpdated is set, so onResumeFragment reloads later; on top,
     * it reloads now with the current keyword and device location.
     */
    private NotificationCenter.NotificationListener selectLocation = new NotificationCenter.NotificationListener() {
        @Override
        public void notificationReceived(Notification notification) {
            if (!isTop) {
                isLocationUpdated = true;
            } else if (mController != null) {
                getFreshData(mController.getWhat());

                if (AppUtils.isEmpty(mController.getWhat())) {
                    actionBar.updateKeyword(getSafeString(R.string.result_page_searchbar_everything));
                } else {
                    actionBar.updateKeyword(mController.getWhat());
                }
            }
        }
    };

    /**
     * Copies the controller's resolved location name and coordinates into LocationUtils without a
     * notification and refreshes the location bar; this part runs whether or not the fragment is
     * on top, and no search is started.
     */
    private NotificationCenter.NotificationListener selectLocationNoSearch = new NotificationCenter.NotificationListener() {
        @Override
        public void notificationReceived(Notification notification) {

            Location resolvedLocation = mController.getResolvedLocation();
            LocationUtils.getInstance().setLocationNoNotification(mController.getNameOfResolvedLocation(), resolvedLocation.getLatitude(), resolvedLocation.getLongitude());
            locationBarFragment.updateAddress();

            if (!isTop) {
                isLocationUpdated = true;
            } else if (mController != null) {
                if (AppUtils.isEmpty(mController.getWhat())) {
                    actionBar.updateKeyword(getSafeString(R.string.result_page_searchbar_everything));
                } else {
                    actionBar.updateKeyword(mController.getWhat());
                }
            }
        }
    };

    /**
     * A new keyword from the action bar: marks the source as "form", sorts by distance and starts
     * a fresh search around the device location.
     */
    private NotificationCenter.NotificationListener keywordupdate = new NotificationCenter.NotificationListener() {
        @Override
        public void notificationReceived(Notification notification) {
            if (isTop) {
                String what = (String) notification.getObject();

                if (!AppUtils.isEmpty(what)) {
                    from = "form";

                    mController.setWhat(what);

                    mController.setSortType(SortType.distance);

                    getFreshData(what);

                    actionBar.updateKeyword(what);
                }
            }
        }
    };

    /**
     * Only records tracking when the map refresh button is pressed; no reload is started here.
     */
    private NotificationCenter.NotificationListener clickRefresh = new NotificationCenter.NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            if (isTop) {
                TrackingHelper.clickRefreshOnSearchResultMap();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the map and location bar child fragments, the list with paging and pull-to-refresh,
     * the empty view and the action bar; if arguments are present it creates the controller and
     * starts the first search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_page, null);
        listFootView = inflater.inflate(R.layout.layout_list_footer, null);

        // The map fragment gets its info-window adapter and click listeners before it is added to
        // the child fragment manager.
        mMapFragment = new SmartMapFragment();
        mMapFragment.setMapInfoWindowAdapter(InfoWindowAdapter);
        mMapFragment.setOnMapInfoWindowClickListener(onMapInfoWindowClickListener);
        mMapFragment.setOnMapMarkerClickListener(onMapMarkerClickListener);

        mMapFragment.getMapsUiSettings().setReorientButtonEnabled(true);
        mMapFragment.getMapsUiSettings().setRefreshButtonEnabled(true);
        mMapFragment.setDefaultLocation(LocationUtils.getInstance().getLocation(false));

        locationBarFragment = new LocationBarFragment();
        Bundle sBundle = new Bundle();
        sBundle.putString("page name", TrackingUtil.getPageName(this));
        locationBarFragment.setArguments(sBundle);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.add(R.id.location_bar, locationBarFragment);
        // The tag lets displayMarkerOnMap find this fragment later.
        ft.add(R.id.layout_google_map, mMapFragment, TAG_MAP);
        ft.commit();

        SetFont.setWidgetFont(view.findViewById(R.id.layout_secondary_nav_bar), SetFont.TYPE.MEDIUMCOND);

        mContainer = view.findViewById(R.id.layout_container);
        mLayoutMap = view.findViewById(R.id.layout_google_map);

        mData = new ArrayList<Listing>();
        mAdapter = new ResultListAdapter(mData, getActivity());

        mLayoutList = view.findViewById(R.id.list_container);
        resultListView = (ListView) view.findViewById(R.id.list_result);
        // Adding a footer before setAdapter makes ListView wrap the adapter, so footers can be
        // added and removed later on older platform versions; removing it at once keeps it hidden
        // until getMoreData needs it.
        resultListView.addFooterView(listFootView);
        resultListView.setAdapter(mAdapter);
        resultListView.removeFooterView(listFootView);
        resultListView.setOnScrollListener(lazyload);

        srl = (SwipeRefreshLayout2) view.findViewById(R.id.SwipeRefreshLayout2);
        srl.setListView(resultListView);
        srl.setColorScheme(R.color.color_dark_gray, R.color.color_hibu_green, R.color.color_hibu_blue, R.color.color_red);
        // Pull-to-refresh repeats the current keyword around the device location; with no location
        // that path only stops the spinner.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e(getClass().getSimpleName(), "refresh");
                getFreshData(mController.getWhat());
            }
        });

        // The layout starts in list mode, which matches isShowMap being false.
        mLayoutMap.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);

        emptyView = (TextView) view.findViewById(R.id.list_result_empty_view);
        SetFont.setCustomizeFont(emptyView, SetFont.TYPE.BOLDCOND);
        // The empty-view text is three strings with the middle one underlined; tapping it opens
        // the filter screen through onClick.
        String sText = getString(R.string.no_result1) + " <u>" + getString(R.string.no_result2) + "</u> " + getString(R.string.no_result3);
        emptyView.setText(Html.fromHtml(sText));
        emptyView.setOnClickListener(this);

        actionBar = new ResultActionBarFragment();
        actionBar.setClickListener(this);

        // Without arguments no controller is made and no search starts; several handlers below
        // check mController for null.
        Bundle data = getArguments();
        if (data != null) {
            from = data.getString("search from");
            what = data.getString("search category");
            where = data.getString("search location");

            actionBar.updateKeyword(what);

            // Coordinates 0,0 with accuracy -1 mean "no coordinates", the same values getFreshData
            // passes for searches by place name.
            mController = new GetResultController(getActivity(), from, 0, 0, -1, what, where);
            mController.setOriginalLocation(where);
            // The controller already exists here, so getFreshData cancels it and resets its
            // parameters rather than creating another.
            getFreshData(what, where);
        }

        rotate = new Rotate3dAnimation();

        setEmployMaps(true);

        // The action bar is handed over by notification rather than added as a child fragment
        // here.
        mCenter.postNotification(new Notification("action bar add", actionBar));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FlurryAgent.logEvent("Search_results_page");
        Apptentive.engage(getActivity(),"sigEvent");
    }

    /**
     * Searches around the device location from LocationUtils and uses its location name as where;
     * with no location it only stops the refresh spinner and no request starts.
     */
    private void getFreshData(String what) {
        Location loc = LocationUtils.getInstance().getLocation(true);
        if (loc != null) {
            float lat = (float) loc.getLatitude();
            float lon = (float) loc.getLongitude();
            float accuracy = loc.getAccuracy();

            getFreshData(from, what, LocationUtils.getInstance().getLocationName(), lat, lon, accuracy);
        } else {
            srl.setRefreshing(false);
        }

    }

    /**
     * A typed place searches by name with no coordinates; an empty where falls back to the device
     * location.
     */
    private void getFreshData(String what, String where) {
        if (AppUtils.isEmpty(where)) {
            getFreshData(what);
        } else {
            getFreshData(from, what, where, 0, 0, -1);
        }

    }

    /**
     * Every fresh search passes here: it sets bFresh, stores the keyword, resets the pending ad
     * id, cancels any running request and then starts page 1 if the network is up.
     */
    private void getFreshData(String from, String what, String where, float lat, float lon, float accuracy) {
        bFresh = true;

        if (!AppUtils.isEmpty(what))
            AppUtils.storeUserSession(getActivity(), "latest what", what);

        isLoading = true;

        trackingListingIdXAD = "";

        if (mController == null) {
            mController = new GetResultController(getActivity(), from, lat, lon, accuracy, what, where);
        } else {
            // Any running request is stopped before its parameters are replaced.
            mController.cancel();
            mController.setFrom(from);
            mController.setWhat(what);
            mController.setWhere(where);
            mController.setLocation(lat, lon, accuracy);
        }

        actionBar.updateKeyword(what);

        // Without network isLoading is reset, so scroll paging and marker drawing are not blocked.
        if (AppUtils.isNetworkEnable(getActivity(), true)) {
            showLoadingDialog("");

            // In list mode the list is shown at once, so an old empty view does not stay on screen
            // while loading.
            if (!isShowingMap()) {
                resultListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            mController.setMap(isShowMap);
            // Resetting the page number makes the reply arrive as page 1, so the handler clears
            // the old results.
            mController.resetPageNumber();
            mController.start(response);
        } else {
            isLoading = false;
            srl.setRefreshing(false);
        }

    }

    /**
     * Requests the next page; the same response handler appends it. The footer is removed before
     * it is added so it never appears twice, and selecting the last adapter row brings the footer
     * into view.
     */
    private void getMoreData() {
        bFresh = false;
        if (mController != null) {
            if (resultListView != null) {
                resultListView.removeFooterView(listFootView);
                resultListView.addFooterView(listFootView);
                resultListView.setSelection(mAdapter.getCount() - 1);
            }

            // updateMap makes the markers redraw once this page arrives.
            updateMap = true;
            isLoading = true;
            mController.getMoreResult();
        }
    }

    /**
     * The flag is set before the request so the scroll listener asks again only after the next
     * reply resets it.
     */
    private void preload() {
        hasPreload = true;
        mController.preload();
    }

    /**
     * Draws markers (only if updateMap is set and nothing is loading), then flips from list to
     * map; a running load shows its dialog again.
     */
    private void showMap() {
        displayMarkerOnMap();

        rotate.applyRotation(mContainer, mLayoutList, mLayoutMap, 0, 90);
        if (isLoading) {
            showLoadingDialog("");
        }
    }

    /**
     * Sets list or empty-view visibility first because setNoData skips it while the map is shown,
     * then sends any ad tracking held back in map mode before flipping to the list.
     */
    private void showList() {
        if (mData != null && mData.size() > 0) {
            resultListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            resultListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        trackingXAD();
        rotate.applyRotation(mContainer, mLayoutMap, mLayoutList, 0, 90);
    }

    private boolean isShowingMap() {
        return isShowMap;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.header_refine:
            case R.id.list_result_empty_view:
                if (UpdateViewUtils.disableView(v)) {

                    ResultFilterFragment fragment = new ResultFilterFragment();

                    // The filter screen receives the controller's current settings; after
                    // filtering, reloadResult reads the chosen values back under the "search ..."
                    // keys.
                    Bundle data = new Bundle();
                    data.putString("search sort type", mController.getSortType());
                    data.putInt("search radius", mController.getRadius());
                    data.putParcelable("search filters feature", mController.getRefinements().getFeatureFilter());
                    data.putString("search features", mController.getFeatures());

                    data.putParcelable("search filters type", mController.getRefinements().getTypeFilter());
                    data.putString("search type vaule", mController.getTypeValue());

                    data.putString("where", mController.getWhere());
                    data.putString("original locations", mController.getOriginalLocation());
                    data.putStringArrayList("narrow locations", mController.getRefinements().getNarrowLocations());

                    fragment.setArguments(data);

                    mCenter.postNotification(new Notification("add fragment", fragment));
                    TrackingHelper.clickSearchResultRefine();

                    Apptentive.engage(getActivity(),"sigEvent");
                }
                break;
            case R.id.header_map:

                // Each tap flips between map and list, and the page-view tracking uses the current
                // mData.
                isShowMap = !isShowMap;

                if (isShowMap) {
                    TrackingHelper.clickOnMapInSearchResult();

                    showMap();
                    TrackingHelper.pageviewSearchResultInMap(TrackingUtil.getProducts(mData), TrackingUtil.hasSponsor(mData));
                } else {
                    showList();
                    TrackingHelper.pageviewSearchResultFromMapView(TrackingUtil.getProducts(mData), TrackingUtil.hasSponsor(mData));
                }

                break;
            case R.id.et_search_text:
                // The autofill screen opens with the current keyword already filled in.
                SearchAutoFillFragment autofill = new SearchAutoFillFragment();
                autofill.setTypeaheadCategory(SearchAutoFillFragment.TYPEAHEAD_CATEGORY.what);
                Bundle data = new Bundle();
                data.putString("latest keyword", mController.getWhat());
                autofill.setArguments(data);
                mCenter.postNotification(new Notification("add fragment", autofill));
                break;
            case R.id.iv_search_mic:
                // The "result search" tag is also the notification name voiceListener listens for.
                mCenter.postNotification(new Notification("voice input", "result search"));
                break;
            default:
                break;
        }

    }

    /**
     * Listeners are active only while the fragment is resumed; most of them also check isTop.
     */
    @Override
    public void onResume() {
        super.onResume();
        mCenter.addNotificationListener("update listing conditions", reloadResult);
        mCenter.addNotificationListener("result search", voiceListener);
        mCenter.addNotificationListener("keyword updated", keywordupdate);
        mCenter.addNotificationListener("location selected", selectLocation);
        mCenter.addNotificationListener("refresh in map", clickRefresh);
        mCenter.addNotificationListener("location selected nosearch", selectLocationNoSearch);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCenter.removeNotificationListener("update listing conditions", reloadResult);
        mCenter.removeNotificationListener("result search", voiceListener);
        mCenter.removeNotificationListener("keyword updated", keywordupdate);
        mCenter.removeNotificationListener("location selected", selectLocation);
        mCenter.removeNotificationListener("refresh in map", clickRefresh);
        mCenter.removeNotificationListener("location selected nosearch", selectLocationNoSearch);
    }

    /**
     * Consumes the isLocationUpdated flag set while the fragment was covered and reloads around
     * the device location.
     */
    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        if (isLocationUpdated && mController != null) {
            isLocationUpdated = false;

            getFreshData(mController.getWhat());
        }
    }

    /**
     * Ends any load: clears isLoading, hides the dialog and removes the paging footer.
     */
    private void onLoadFinish() {
        isLoading = false;
        dismissLoadingDialog();
        resultListView.removeFooterView(listFootView);
    }

    /**
     * Markers redraw only if updateMap is set; a failed first page of a voice search offers a
     * voice retry, other failures show the general retry dialog.
     */
    private void onSearchError() {
        if (getActivity() != null) {
            onLoadFinish();
            if (isShowingMap()) {
                displayMarkerOnMap();
            }

            setNoData();
            if ("voice".equals(from) && mController.getPageNumber() == 1) {
                showVoiceSearchRetryDialog();
            } else {
                showRetryDialog();
            }
        }

    }

    /**
     * bFresh picks between repeating the fresh search with the controller's what and where, and
     * asking again for the next page.
     */
    @Override
    protected void retry() {
        if (bFresh) {
            getFreshData(mController.getWhat(), mController.getWhere());
        } else {
            getMoreData();
        }
    }

    /**
     * Reports the stored ad once; clearing it stops later pages or list views from sending it
     * again until a new search brings a new id.
     */
    private void trackingXAD() {
        if (!AppUtils.isEmpty(trackingListingIdXAD)) {
            TrackingXADController controller = new TrackingXADController(trackingListingIdXAD);
            controller.trackingShowInListView();

            trackingListingIdXAD = "";
        }
    }

    /**
     * The retry button posts a new voice input request, so a new phrase is recognised instead of
     * repeating the old one.
     */
    private void showVoiceSearchRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.result_page_retry_content);
        builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCenter.postNotification(new Notification("voice input", "result search"));
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        AppUtils.showAlertDialog(builder.create());
    }

    /**
     * Shifts each incoming idx by the current row count: with 20 rows held, a listing with idx 3
     * becomes 23. Ads are stored with the page size; a null page changes nothing, and its ads are
     * ignored too.
     */
    private void update(ArrayList<Listing> listings, ArrayList<Listing> ads) {
        if (listings != null) {
            for (Listing temp : listings) {
                temp.setIdx(temp.getIdx() + mData.size());
            }
            mData.addAll(listings);
            mAdapter.addAdsData(ads, listings.size());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only after new data and never during a load; it places markers for all of mData using
     * the controller's where and radius, and clears updateMap even if no map fragment is found.
     */
    private void displayMarkerOnMap() {
        if (updateMap && !isLoading) {
            SmartMapFragment fragment = (SmartMapFragment) getChildFragmentManager().findFragmentByTag(TAG_MAP);

            if (fragment != null) {
                fragment.addMarkers(ConvertToLatLng.convertFromListings(mData, mController.getWhere(), mController.getRadius()));
            }

            updateMap = false;
        }
    }

    /**
     * Builds info-window contents from the Listing held in the marker tag; an ad is tracked only
     * when it differs from the last tracked one, and a non-ad listing clears the record so the
     * same ad is counted again later.
     */
    private GoogleMapFragment.MapInfoWindowAdapter InfoWindowAdapter = new GoogleMapFragment.MapInfoWindowAdapter() {

        @Override
        public View getMapInfoWindow(Marker marker, Object tag, MapWrapperLayout mapWrapperLayout) {
            return null;
        }

        @Override
        public View getMapInfoContents(Marker marker, Object tag, MapWrapperLayout mapWrapperLayout) {
            ResultInfoWindow infoWindow = new ResultInfoWindow(getActivity(), marker, mapWrapperLayout);
            infoWindow.setType(ResultInfoWindow.Type.result);

            Listing listing = (Listing) tag;
            infoWindow.setMarkerInfo(listing);

            if (listing.isXAd()) {
                if (!trackingListingIdOnMap.equals(listing.getListingId())) {
                    trackingListingIdOnMap = listing.getListingId();
                    TrackingXADController controller = new TrackingXADController(trackingListingIdOnMap);
                    controller.trackingShowInMapView();
                }

            } else {
                trackingListingIdOnMap = "";
            }

            return infoWindow;
        }
    };

    /**
     * Tracks taps on ad windows and opens the profile with this listing and its ads, looked up by
     * the page-wide idx set in update.
     */
    private GoogleMapFragment.OnMapInfoWindowClickListener onMapInfoWindowClickListener = new GoogleMapFragment.OnMapInfoWindowClickListener() {

        @Override
        public void onMapInfoWindowClick(Marker marker, Object tag) {
            Listing listing = (Listing) tag;

            if (listing.isXAd()) {
                TrackingXADController controller = new TrackingXADController(listing.getListingId());
                controller.trackingTapOnMapView();
            }

            TrackingHelper.clickTooltipOfSearchResult(listing, TrackingUtil.isSponsor(listing));

            Fragment profile = new ProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("listing", listing);
            bundle.putParcelableArrayList("ads listings", mAdapter.getAdsData(listing.getIdx()));
            profile.setArguments(bundle);
            NotificationCenter.getInstance().postNotification(new Notification("add fragment", profile));
        }
    };

    /**
     * Only records tracking for the tapped pin; a null tag is skipped.
     */
    private GoogleMapFragment.OnMapMarkerClickListener onMapMarkerClickListener = new GoogleMapFragment.OnMapMarkerClickListener() {

        @Override
        public boolean onMapMarkerClick(Marker marker, Object tag) {
            Listing listing = (Listing) tag;

            if (listing != null) {
                TrackingHelper.clickPinOfSearchResult(listing);
            }

            return false;
        }
    };

    /**
     * An empty keyword shows a toast and nothing else; otherwise the query is posted as a "search"
     * notification tagged "voice".
     */
    private void doSearch(String what, String where) {
        if (AppUtils.isEmpty(what)) {
            Toast.makeText(getActivity(), R.string.fragment_search_autofill_error_toast_message, Toast.LENGTH_LONG).show();
        } else {
            mCenter.postNotification(new Notification("search", new String[]{what, where, "voice"}));
        }
    }

    /**
     * Frees each row's logo bitmap and clears the markers; the handler calls this before
     * mData.clear so the old logos are still listed.
     */
    @Override
    protected void releaseImages() {
        for (Listing listing : mData) {
            ImageLoader.getInstance(getActivity()).releaseBitmap(listing.getLogoUrl());
        }

        mMapFragment.cleanUpMaps();
    }

    /**
     * Cancels any running request and clears the map before the base class is destroyed.
     */
    @Override
    public void onDestroy() {

        if (mController != null) {
            mController.cancel();
        }

        if (mMapFragment != null) {
            mMapFragment.cleanUpMaps();
        }

        super.onDestroy();
    }

    /**
     * In map mode the list views are left untouched; showList applies the same rule when switching
     * back.
     */
    private void setNoData() {
        if (!isShowingMap()) {
            if (mData == null || mData.size() == 0) {
                resultListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                resultListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

}
