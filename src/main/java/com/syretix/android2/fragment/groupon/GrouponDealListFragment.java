/*
 * Shows deals near a location as a filterable list with swipe-to-refresh, and as map markers on a
 * side reached by a 3D flip. getDeal clears the shared deals list, resets the category, resolves a
 * location and starts a GetDealController. Its callback refills that same list, which the adapter
 * and its filter read. Listeners added in onResume and removed in onPause react to category
 * changes, location changes and searches at given coordinates. The isLoading and updateMap flags
 * let the adapter observer and the fetch callback share marker redraws, so markers are rebuilt
 * only while the map side is showing and the data has changed.
 */
package com.syretix.android2.fragment.groupon;

import android.database.DataSetObserver;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.apptentive.android.sdk.Apptentive;
import com.google.android.gms.maps.model.Marker;
import com.syretix.android2.R;
import com.syretix.android2.adapter.groupon.DealListAdapter;
import com.syretix.android2.animation.Rotate3dAnimation;
import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.groupon.GetDealController;
import com.syretix.android2.controller.groupon.GetDealControllerResponse;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.actionbar.DealActionBarFragment;
import com.syretix.android2.fragment.map.GoogleMapFragment;
import com.syretix.android2.fragment.map.GrouponDealInfoWindow;
import com.syretix.android2.fragment.map.MapWrapperLayout;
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

import java.util.ArrayList;
import java.util.Date;

public class GrouponDealListFragment extends BaseFragment {
    /**
     * Holds the request in flight, so that a new fetch or onDestroy can cancel it.
     */
    private GetDealController controller;

    /**
     * The adapter gets this exact list, so it is cleared and refilled in place and never replaced.
     */
    private ArrayList<Deal> deals;
    private TextView emptyView;
    private DealListAdapter adapter;
    private ListView list;
    private Filter filter;
    private TextView tvCategory;
    private View listFootView;
    /**
     * Label that means "no category"; update() turns it into an empty filter string.
     */
    private String alldeals;
    private View mContainer;
    /**
     * Besides being a button, this view's visibility marks the mode: VISIBLE means the map side is
     * showing.
     */
    private View mListViewTrigger;
    private View mMapsTrigger;
    private View mListViewContainer;
    private View mMapsContainer;
    private Rotate3dAnimation mRotate;
    private SwipeRefreshLayout2 srl;
    private TextView tvLocation;

    /**
     * True while a fetch runs; the observer skips its work then, because the fetch callback
     * redraws when it finishes.
     */
    private boolean isLoading = false;
    /**
     * Set when the markers no longer match the data; displayMarkerOnMap clears it after it redraws
     * them.
     */
    private boolean updateMap = false;

    private SmartMapFragment mMapsFragment;

    /**
     * Applies a category picked elsewhere, but only while isTop is set; otherwise the notification
     * is ignored.
     */
    private NotificationCenter.NotificationListener updateCategory = new NotificationCenter.NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            if (isTop) {
                String cat = (String) notification.getObject();
                update(cat);
            }
        }
    };

    /**
     * Runs on each adapter change. It marks the markers stale, redraws them if the map is showing,
     * and toggles the empty view.
     */
    private DataSetObserver notificate = new DataSetObserver() {

        @Override
        public void onChanged() {
            if (!isLoading) {
                updateMap = true;
                displayMarkerOnMap();
                setNoData();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deals = new ArrayList<Deal>();
        // The adapter is built around the shared deals list and the current stored location.
        adapter = new DealListAdapter(deals, LocationUtils.getInstance().getLocation(false));
        // The filter is taken once and reused by update() for every category change.
        filter = adapter.getFilter();
        alldeals = getString(R.string.fragment_groupon_deal_secondary_nav_bar_text_all_deals);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_groupon_deal_list, null);

        // footview
        listFootView = inflater.inflate(R.layout.layout_list_footer, null);

        // map
        mMapsFragment = new SmartMapFragment();
        // The info window adapter and click listener are set before the map fragment is added.
        mMapsFragment.setMapInfoWindowAdapter(showInfoWindow);
        mMapsFragment.setOnMapInfoWindowClickListener(infoWindowClicklistener);
        mMapsFragment.getMapsUiSettings().setReorientButtonEnabled(true);
        mMapsFragment.getMapsUiSettings().setRefreshButtonEnabled(true);
        // actionbar
        mCenter.postNotification(new Notification("action bar add", new DealActionBarFragment()));

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.layout_google_map, mMapsFragment);
        ft.commit();

        v.findViewById(R.id.layout_deal_filter).setOnClickListener(this);

        tvCategory = (TextView) v.findViewById(R.id.tv_deal_category);

        list = (ListView) v.findViewById(R.id.fragment_deal_list);
        list.addFooterView(listFootView);
        list.setAdapter(adapter);

        srl = (SwipeRefreshLayout2) v.findViewById(R.id.SwipeRefreshLayout2);
        srl.setListView(list);
        srl.setColorScheme(R.color.color_dark_gray, R.color.color_hibu_green, R.color.color_hibu_blue, R.color.color_red);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.e(getClass().getSimpleName(), "refresh");
                getDeal();
            }
        });

        emptyView = (TextView) v.findViewById(R.id.fragment_deal_list_empty_view);
        // The empty text starts with the all-deals label, matching the unfiltered state getDeal
        // sets.
        emptyView.setText(String.format(getString(R.string.no_deal_format), alldeals));

        mContainer = v.findViewById(R.id.layout_container);
        mListViewTrigger = v.findViewById(R.id.tv_deal_list);
        mListViewTrigger.setOnClickListener(this);

        mMapsTrigger = v.findViewById(R.id.tv_deal_map);
        mMapsTrigger.setOnClickListener(this);

        // Starts on the list side: the list trigger is hidden, the map trigger shown and the map
        // container gone.
        mListViewTrigger.setVisibility(View.INVISIBLE);
        mMapsTrigger.setVisibility(View.VISIBLE);

        mListViewContainer = v.findViewById(R.id.layout_list);
        mMapsContainer = v.findViewById(R.id.layout_google_map);
        mMapsContainer.setVisibility(View.GONE);
        mListViewContainer.setVisibility(View.VISIBLE);

        mRotate = new Rotate3dAnimation();

        setEmployMaps(true);

        SetFont.setWidgetFont(v, SetFont.TYPE.BOLDCOND);
        tvLocation=(TextView)v.findViewById(R.id.tv_location);
        SetFont.setCustomizeFont(tvLocation, SetFont.TYPE.LIGHTCOND);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first fetch waits until the view exists, because getDeal touches the list, the
        // triggers and the refresh layout.
        getDeal();
    }

    private GrouponDealInfoWindow infoWindow;
    private Marker prev;
    /**
     * getMapInfoWindow returns null, leaving getMapInfoContents to supply the view for each tapped
     * deal marker.
     */
    public GoogleMapFragment.MapInfoWindowAdapter showInfoWindow = new GoogleMapFragment.MapInfoWindowAdapter() {

        @Override
        public View getMapInfoWindow(Marker arg0, Object tag, MapWrapperLayout viewGroupHack) {
            return null;
        }

        @Override
        public View getMapInfoContents(final Marker marker, Object object, MapWrapperLayout viewGroupHack) {
            final Deal m = (Deal) object;

            // The cached view is dropped only when a different marker is tapped. For the same
            // marker it is reused, so re-showing after an image load returns the filled view
            // instead of starting a new load.
            if (prev!=null && !prev.equals(marker)) {
                infoWindow = null;
            }
            prev = marker;
            if (infoWindow == null) {
                infoWindow = new GrouponDealInfoWindow(getActivity());
                infoWindow.setMarkerInfoWindow(m, new GrouponDealInfoWindow.CallBack() {

                    @Override
                    public void onImageLoaded(GrouponDealInfoWindow view) {
                        // Keeps the view with the loaded image and re-shows the window if it is
                        // still open, so the map redraws it with the image.
                        infoWindow = view;
                        if (null != marker) {
                            if (marker.isInfoWindowShown()) {
                                marker.showInfoWindow();
                            }
                        }
                    }
                });
            }
            return infoWindow;
        }
    };

    /**
     * A tap on an info window opens the deal detail fragment, passing the deal under the "deal
     * detail" key through an "add fragment" notification.
     */
    public GoogleMapFragment.OnMapInfoWindowClickListener infoWindowClicklistener = new GoogleMapFragment.OnMapInfoWindowClickListener() {

        @Override
        public void onMapInfoWindowClick(Marker arg0, Object deal) {
            Deal item = (Deal) deal;
            TrackingHelper.clickTooltipOnDealList(item, item.getIdx());
            Fragment fragment = new GrouponDealDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("deal detail", item);
            fragment.setArguments(bundle);
            NotificationCenter.getInstance().postNotification(new Notification("add fragment", fragment));
        }
    };

    private void getDeal() {
        // Coordinates 0,0 mean "use the current location".
        getDeal(0, 0);
    }

    private void getDeal(final float fLat, final float fLon) {
        isLoading = true;

        // In map mode a loading dialog is shown. In list mode the footer is re-attached instead,
        // and it is removed first so it never appears twice.
        if (mListViewTrigger.getVisibility() == View.VISIBLE) {
            showLoadingDialog("");
        } else {
            list.removeFooterView(listFootView);
            list.addFooterView(listFootView);
        }

        // Images must be released before the clear, because releaseImages walks the deals list.
        releaseImages();
        deals.clear();
        adapter.notifyDataSetChanged();

        // Resets the category label and the filter to all deals for each new fetch.
        update(alldeals);
        updateMap = true;
        mMapsFragment.cleanUpMaps();

        float lat = fLat;
        float lon = fLon;

        // A latitude of 0 is taken as "no coordinates". For example, getDeal() passes 0,0 and the
        // current location is read here. With no location the loading state is undone, the empty
        // view is shown and no request is sent.
        if (lat == 0) {
            Location loc = LocationUtils.getInstance().getLocation(true);
            if (loc != null) {
                lat = (float) loc.getLatitude();
                lon = (float) loc.getLongitude();
            } else {// 没位置
                isLoading = false;
                srl.setRefreshing(false);
                dismissLoadingDialog();
                list.removeFooterView(listFootView);
                setNoData();
                return;
            }
        }

        // Start time, used to report the response time to tracking.
        final long start = new Date().getTime();

        // Any earlier request is cancelled before a new one is started.
        if (controller != null) {
            controller.cancel();
        }
        controller = new GetDealController(lat, lon, 100);
        controller.start(new BusinessResponseHandler<GetDealControllerResponse>() {

            @Override
            public void handleResponse(GetDealControllerResponse response) {
                // Refreshing stops in every case. The rest runs only while an activity is
                // attached, since dialogs and views need it.
                srl.setRefreshing(false);

                if (getActivity() != null) {
                    // isLoading is cleared before notifyDataSetChanged, so the observer that call
                    // fires is not skipped.
                    isLoading = false;
                    dismissLoadingDialog();
                    list.removeFooterView(listFootView);
                    deals.addAll(response.getDeals());
                    adapter.notifyDataSetChanged();
                    displayMarkerOnMap();

                    TrackingHelper.pageviewDealList(deals, tvCategory.getText().toString(), LocationUtils.getInstance()
                            .getLocationName(), response.getDeals().size(), AppUtils.getResponseTime(start));

                    Apptentive.engage(GrouponDealListFragment.this.getActivity(), "sigEvent");
                    setNoData();
                }
            }

            @Override
            public void handleError(int id, String message) {
                srl.setRefreshing(false);

                if (getActivity() != null) {
                    isLoading = false;
                    dismissLoadingDialog();
                    list.removeFooterView(listFootView);
                    // On failure the empty view is shown, then a retry dialog; retry() below
                    // starts a new fetch.
                    setNoData();
                    showRetryDialog();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // These removals must mirror the registrations in onResume, so no listener outlives the
        // visible period.
        mCenter.removeNotificationListener("update deal category", updateCategory);
        mCenter.removeNotificationListener("location selected", selectLocation);
        mCenter.removeNotificationListener("update listing conditions", reloadResult);
        adapter.unregisterDataSetObserver(notificate);
    }

    @Override
    public void onResume() {
        super.onResume();

        mCenter.addNotificationListener("update deal category", updateCategory);
        mCenter.addNotificationListener("location selected", selectLocation);
        mCenter.addNotificationListener("update listing conditions", reloadResult);
        adapter.registerDataSetObserver(notificate);

        updateAddress();
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        // Catches a location change that arrived while the fragment was not on top (see
        // selectLocation).
        if (isLocationUpdated) {

            isLocationUpdated = false;

            updateAddress();
            getDeal();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        switch (id) {
        case R.id.tv_deal_map:
            TrackingHelper.clickDealResultMap(TrackingUtil.combinDealAdvertsId(deals));
            showMaps();
            break;
        case R.id.tv_deal_list:
            showList();
            break;
        case R.id.layout_deal_filter:
            // 跳転到fragment
            Fragment fragment = new GrouponDealFilterFragment();
            mCenter.postNotification(new Notification("add fragment", fragment));
            break;
        }
    }

    private void showMaps() {
        // The triggers are swapped first, so displayMarkerOnMap sees map mode. It redraws only if
        // updateMap is set.
        mListViewTrigger.setVisibility(View.VISIBLE);
        mMapsTrigger.setVisibility(View.INVISIBLE);
        displayMarkerOnMap();
        mRotate.applyRotation(mContainer, mListViewContainer, mMapsContainer, 0, 90);

        TrackingHelper.pageviewDealListMap(deals);
    }

    private void showList() {
        mListViewTrigger.setVisibility(View.INVISIBLE);
        mMapsTrigger.setVisibility(View.VISIBLE);
        // Flips from the map container back to the list container; markers stay as they are.
        mRotate.applyRotation(mContainer, mMapsContainer, mListViewContainer, 0, 90);

    }

    private void update(String category) {
        tvCategory.setText(category);
        // The format may be missing, in which case the empty text keeps its old value.
        String format = getSafeString(R.string.no_deal_format);
        if (!AppUtils.isEmpty(format)) {
            emptyView.setText(String.format(format, category));
        }

        // For example, update("Food") filters by "Food", while update(alldeals) passes "" to clear
        // the filter.
        if (alldeals.equals(category)) {
            filter.filter("");
        } else {
            filter.filter(category);
        }
    }

    private void displayMarkerOnMap() {
        // Markers are built from the filtered deals, so the map matches the list, and only in map
        // mode with stale data.
        if (mListViewTrigger.getVisibility() == View.VISIBLE && updateMap) {
            mMapsFragment.cleanUpMaps();
            mMapsFragment.addMarkers(ConvertToLatLng.convertDeals(LocationUtils.getInstance().getLocation(false),
                    adapter.getDealsAfterFilter()));
            updateMap = false;
        }
    }

    @Override
    protected void releaseImages() {
        for (Deal deal : deals) {
            // Frees each deal's grid image held by the shared ImageLoader before the list is
            // cleared or rebuilt.
            ImageLoader.getInstance(getActivity()).releaseBitmap(deal.getGrid6ImageUrl());
        }
        mMapsFragment.cleanUpMaps();
    }

    @Override
    public void onDestroy() {
        // The pending request is cancelled before teardown, so its callback does not fill a
        // destroyed fragment.
        if (controller != null) {
            controller.cancel();
        }

        if (mMapsFragment != null) {
            mMapsFragment.cleanUpMaps();
        }

        super.onDestroy();
    }

    private void setNoData() {
        // The adapter's count reflects the filter, so a category with no matches shows the empty
        // view even when deals were loaded.
        if (deals == null || adapter.getCount() == 0) {
            list.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            list.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void retry() {
        getDeal();
    }

    private void updateAddress() {
        // Falls back to a "no location" text when no location is stored.
        String sLoc = getString(R.string.home_no_location);
        if (LocationUtils.getInstance().getLocation(false) != null) {
            sLoc = LocationUtils.getInstance().getLocationName();
        }
        tvLocation.setText(sLoc);
    }

    private NotificationCenter.NotificationListener selectLocation = new NotificationCenter.NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            // When not on top, only a flag is set; onResumeFragment refetches once the fragment is
            // back on top.
            if (!isTop) {
                isLocationUpdated = true;
            } else {
                updateAddress();
                getDeal();
            }
        }
    };

    private NotificationCenter.NotificationListener reloadResult = new NotificationCenter.NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            if (isTop) {
                Bundle arg = (Bundle) notification.getObject();
                // Bundle.getFloat returns 0 for a missing key, so a bundle without coordinates
                // makes getDeal fall back to the current location.
                float lat = arg.getFloat("search location lat");
                float lon = arg.getFloat("search location lon");

                getDeal(lat, lon);
            }
        }
    };

}
