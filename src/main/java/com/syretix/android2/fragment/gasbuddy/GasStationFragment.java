/*
 * Shows gas stations near a location as a list and as map markers, flipping between the two views
 * with a 3D rotation. loadGasStationsData reads the fuel type and radius from the user session,
 * then getGasStations clears the previous results, markers and map, resolves a location, cancels
 * any running request and hands off to getFreshData, whose callbacks fill gasInfos, sort it,
 * refresh the adapter and redraw markers. gasInfos is the single list given to the adapter, sorted
 * by the comparators and read by the click and marker code. updateMap marks the markers stale
 * until the map view is visible. Notification listeners registered in onResume and removed in
 * onPause start reloads while the fragment is on top.
 */
package com.syretix.android2.fragment.gasbuddy;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.apptentive.android.sdk.Apptentive;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.syretix.android2.R;
import com.syretix.android2.adapter.gasbuddy.GasStationAdapter;
import com.syretix.android2.animation.Rotate3dAnimation;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo.FuelType;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.gasbuddy.GetGasInfoController;
import com.syretix.android2.controller.gasbuddy.GetGasInfoControllerResponse;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.actionbar.GasActionBarFragment;
import com.syretix.android2.fragment.map.GasBuddyInfoWindow;
import com.syretix.android2.fragment.map.GasBuddyMarkerView;
import com.syretix.android2.fragment.map.GoogleMapFragment.MapInfoWindowAdapter;
import com.syretix.android2.fragment.map.GoogleMapFragment.OnMapInfoWindowClickListener;
import com.syretix.android2.fragment.map.GoogleMapFragment.OnMapMarkerClickListener;
import com.syretix.android2.fragment.map.GoogleMapFragment.OnMyMapClickListener;
import com.syretix.android2.fragment.map.MapWrapperLayout;
import com.syretix.android2.fragment.map.SmartMapFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.notification.NotificationCenter.NotificationListener;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.tracking.TrackingUtil;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.SetFont.TYPE;
import com.syretix.android2.utils.SwipeRefreshLayout2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Display all gas stations within the radius, and show them in google map view and list view.
 */
public class GasStationFragment extends BaseFragment {

    private GasStationAdapter adapter;
    /**
     * Results of the current search, cleared at the start of each request and appended to in
     * handleResponse; list positions in the item click listener index straight into it.
     */
    private ArrayList<GasInfo> gasInfos;
    private ListView listView;
    private View listFootView;
    private GetGasInfoController controller;
    private TextView emptyView;
    private TextView infoBanner;
    /**
     * Starts as Regular and is replaced from the user session in loadGasStationsData; byPrice
     * reads it on every compare, and it is also passed to the adapter, the info windows and the
     * banner.
     */
    private FuelType fuelType = FuelType.Regular;
    /**
     * Search radius, defaulting to 5 and reloaded from the session; the banner shows it next to
     * the miles text.
     */
    private int radius = 5;
    /**
     * True means the distance sort has not been applied, so fresh results keep the order the
     * response delivered them in; false means each new result set is sorted by distance.
     */
    private boolean isSoryByPrice = true;
    private SwipeRefreshLayout2 srl;
    
    /**
     * Set on every new request and cleared only after displayMarkerOnMap draws the markers, so
     * results that arrive in list mode are drawn later when showMap runs.
     */
    private boolean updateMap = false;//denotes whether map need to be updated

    private View mShowList;
    private View mShowMap;
    private View mResetMap;
    private View mRadioGroup;
    private View mContainer;
    private View mLayoutMap;
    private View mLayoutList;

    private SmartMapFragment mMapFragment;

    /**
     * The marker whose icon was swapped for the highlight drawable; its original icon is looked up
     * again when another marker or the map is clicked.
     */
    private Marker mLastMarker; // save the current marker
    private Rotate3dAnimation rotate;

    /**
     * Builds the layout, embeds the map fragment with this fragment's click and info window
     * listeners, and sets the starting state to list mode. The adapter must already exist here,
     * which onCreate guarantees because it runs first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gas_station, container, false);
        // inflate the footer view for the listview
        listFootView = inflater.inflate(R.layout.layout_list_footer, null);
        // display the smart map fragment
        mMapFragment = new SmartMapFragment();
        mMapFragment.setMapInfoWindowAdapter(infoWindowAdapter);
        mMapFragment.setOnMapInfoWindowClickListener(infoWindowClickListener);
        mMapFragment.setOnMyMapClickListener(onMyMapClickListener);
        mMapFragment.setOnMapMarkerClickListener(onMapMarkerClickListener);
        mMapFragment.getMapsUiSettings().setGasEnable(true);
        mMapFragment.getMapsUiSettings().setReorientButtonEnabled(true);
        mMapFragment.getMapsUiSettings().setRefreshButtonEnabled(true);
        // Asks whoever listens for "action bar add" to show the gas action bar while this screen
        // is active.
        mCenter.postNotification(new Notification("action bar add", new GasActionBarFragment()));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_google_map, mMapFragment);
        transaction.commit();
        // define UI operation
        view.findViewById(R.id.btn_price).setOnClickListener(this);
        view.findViewById(R.id.btn_distance).setOnClickListener(this);
        view.findViewById(R.id.tv_filter).setOnClickListener(this);
        mRadioGroup = view.findViewById(R.id.rg_sort);

        mResetMap = view.findViewById(R.id.btn_reset_map);
        mResetMap.setOnClickListener(this);

        mShowMap = view.findViewById(R.id.tv_map);
        mShowMap.setOnClickListener(this);
        mShowList = view.findViewById(R.id.tv_list);
        mShowList.setOnClickListener(this);
        // Starting state is list mode: sort buttons and the map toggle are visible, while the list
        // toggle and reset button stay hidden until the map is shown.
        mRadioGroup.setVisibility(View.VISIBLE);
        mResetMap.setVisibility(View.INVISIBLE);
        mShowMap.setVisibility(View.VISIBLE);
        mShowList.setVisibility(View.INVISIBLE);

        mContainer = view.findViewById(R.id.layout_container);
        mLayoutMap = view.findViewById(R.id.layout_google_map);
        mLayoutList = view.findViewById(R.id.layout_list);
        mLayoutMap.setVisibility(View.GONE);
        mLayoutList.setVisibility(View.VISIBLE);
        // set info banner text
        infoBanner = (TextView) view.findViewById(R.id.tv_info_banner);
        setInfoBannerText();
        // define list view
        listView = (ListView) view.findViewById(R.id.fragment_gas_station_list);
        // Adding the footer before setAdapter and removing it straight after lets getGasStations
        // add the footer again later; older Android versions only accept footers added before an
        // adapter is set.
        listView.addFooterView(listFootView);
        listView.setAdapter(adapter);
        listView.removeFooterView(listFootView);
        listView.setOnItemClickListener(itemClickListener);
        
        srl = (SwipeRefreshLayout2) view.findViewById(R.id.SwipeRefreshLayout2);
        srl.setListView(listView);
        srl.setColorScheme(R.color.color_dark_gray, R.color.color_hibu_green, R.color.color_hibu_blue, R.color.color_red); 
        // Pull-to-refresh always searches around the device location, because the no-argument
        // getGasStations passes latitude 0.
        srl.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.e(getClass().getSimpleName(), "refresh");
                getGasStations();
            }
        });
        // empty view
        emptyView = (TextView) view.findViewById(R.id.fragment_gas_station_list_empty_view);
        rotate = new Rotate3dAnimation();
        setEmployMaps(true);
        SetFont.setWidgetFont(view, TYPE.MEDIUMCOND);
        return view;
    }

    /**
     * Creates the results list and its adapter once per fragment instance, ahead of onCreateView,
     * so recreated views reuse the same data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gasInfos = new ArrayList<GasInfo>();
        adapter = new GasStationAdapter(gasInfos, fuelType);
    }

    /**
     * Loading waits until the views exist, since getGasStations touches the list view, the refresh
     * layout and the map fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadGasStationsData();
    }

    /**
     * Handles the toolbar buttons. The two sort cases only re-sort, notify the adapter and track
     * when the chosen order differs from the current one, so tapping the active button again does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_filter:
                Fragment fragment = new GasFilterFragment();
                mCenter.postNotification(new Notification("add fragment", fragment));
                TrackingHelper.clickGasResultRefine(); 
                Apptentive.engage(getActivity(), "sigEvent");
                break;
            case R.id.btn_reset_map:
                mMapFragment.gotoCurrentLocation();
                break;
            case R.id.btn_price:
                if (!isSoryByPrice) {
                    Collections.sort(gasInfos, byPrice);
                    adapter.notifyDataSetChanged();
                    isSoryByPrice = true;
                    TrackingHelper.clickGasResultSortByPrice(); 
                }
                break;
            case R.id.btn_distance:
                if (isSoryByPrice) {
                    Collections.sort(gasInfos, byDistance);
                    adapter.notifyDataSetChanged();
                    isSoryByPrice = false;
                    TrackingHelper.clickGasResultSortByDistance(); 
                }
                break;
            case R.id.tv_map:
                TrackingHelper.clickGasResultMap();
                showMap();
                break;
            case R.id.tv_list:
                showList();
                break;
            default:
                break;
        }
    }

    /**
     * mShowList is made visible before displayMarkerOnMap is called because that method only draws
     * when mShowList is visible; reversing the order would leave stale or missing markers on the
     * map.
     */
    private void showMap() {
        mShowMap.setVisibility(View.INVISIBLE);
        mShowList.setVisibility(View.VISIBLE);
        displayMarkerOnMap();
        mRadioGroup.setVisibility(View.INVISIBLE);
        rotate.applyRotation(mContainer, mLayoutList, mLayoutMap, 0, 90);
        TrackingHelper.pageviewGasResultMap(gasInfos);
    }

    /**
     * Rotates back from the map container to the list; markers stay on the map, so switching again
     * only redraws them if updateMap was set in between.
     */
    private void showList() {
        mShowMap.setVisibility(View.VISIBLE);
        mShowList.setVisibility(View.INVISIBLE);
        mRadioGroup.setVisibility(View.VISIBLE);
        rotate.applyRotation(mContainer, mLayoutMap, mLayoutList, 0, 90);
    }
    /**
     * The list on item click
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        // The footer is added as not selectable, so only rows backed by gasInfos reach this
        // listener.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startGasStationDetailFragment(gasInfos.get(position));
        }
    };

    /**
     * Get gas station info around the current location
     */
    private void getGasStations() {
        // A latitude of 0 tells the two-argument version to look up the device location instead.
        getGasStations(0, 0);
    }

    /**
     * Resets all visible results before the request starts. Only fLat is tested, so any call with
     * latitude 0 uses the device location whatever fLon holds.
     */
    private void getGasStations(float fLat, float fLon) {
        releaseImages();
        gasInfos.clear();
        adapter.notifyDataSetChanged();
        updateMap = true;// set the map dirty
        GasBuddyMarkerView.clearGasBuddyMarkers();
        mMapFragment.cleanUpMaps();
        // Get current location if fLat == 0
        if (fLat == 0) {
            Location location = LocationUtils.getInstance().getLocation(true);
            // With no known location no request is sent: the refresh spinner stops and setNoData
            // shows the empty view because gasInfos was just cleared.
            if (location == null) {
                srl.setRefreshing(false);
                setNoData();
                return;
            }
            fLat = (float) location.getLatitude();
            fLon = (float) location.getLongitude();
        }
        // Cancelling the previous request keeps its late response from appending to the list that
        // was just cleared.
        if (controller != null) {
            controller.cancel();
        }
        dismissLoadingDialog();
        listView.removeFooterView(listFootView);
        // mShowList is visible only in map mode, so the map shows a loading dialog, while list
        // mode shows the footer row as its progress indicator; either is removed in the response
        // or error callback.
        if (mShowList.getVisibility() == View.VISIBLE) {
            showLoadingDialog("");
        }
        else {
            listView.addFooterView(listFootView, null, false);
        }
        getFreshData(fLat, fLon);
    }
    /**
     * Add gas markers on the map.
     * 
     * @param gasInfos
     */
    private void addGasMarkers(ArrayList<GasInfo> gasInfos) {
        // Previous markers have been cleaned up, so the remembered highlighted marker no longer
        // belongs to the map. Markers are only added when Google Play services reports SUCCESS;
        // otherwise the map is left unchanged.
        mLastMarker = null;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status == ConnectionResult.SUCCESS) {
            if (gasInfos != null && gasInfos.size() > 0) {
                for (GasInfo gasInfo : gasInfos) {
                    LatLng position = new LatLng(gasInfo.getLatitude(), gasInfo.getLongitute());
                    GasBuddyMarkerView markerView = new GasBuddyMarkerView(getActivity());
                    markerView.setData(gasInfo.getLogo());
                    BitmapDescriptor bitmapDescriptor = markerView.getBitmapDescriptorOfView();
                    // Each marker is built from a view showing the station logo, and the GasInfo
                    // is attached as the marker's data, which the click listeners later cast back.
                    Marker marker = mMapFragment.addClusterMarker(position, bitmapDescriptor, gasInfo);
                    markerView.setMarker(marker); // set the marker into marker view
                }
                // With results the camera fits every marker; with an empty or null list it moves
                // to the default view.
                mMapFragment.moveCameraShowAllMarker();
            }
            else {
                mMapFragment.moveCameraDefault();
            }
        }
    }

    /**
     * Redraws only when the map is showing and the data changed since the last draw; in list mode
     * the flag stays set so showMap draws later.
     */
    private void displayMarkerOnMap() {
        if (mShowList.getVisibility() == View.VISIBLE && updateMap == true) {
            mMapFragment.cleanUpMaps();
            addGasMarkers(gasInfos);
            updateMap = false;
        }

    }

    /**
     * Start gas station detail fragment
     */
    private void startGasStationDetailFragment(GasInfo gasInfo) {
        // The station is passed to the detail fragment as a parcelable under "gas detail", and the
        // fragment is opened through the "add fragment" notification.
        Bundle bundle = new Bundle();
        bundle.putParcelable("gas detail", gasInfo);
        GasStationDetailFragment fragment = new GasStationDetailFragment();
        fragment.setArguments(bundle);
        NotificationCenter.getInstance().postNotification(new Notification("add fragment", fragment));
    }

    /**
     * Reloads with the session filters, but only while this fragment is on top; otherwise the
     * notification is ignored.
     */
    private NotificationListener reloadGasStations = new NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            if (isTop) {
                loadGasStationsData();
            }
        }
    };

    /**
     * When hidden, it records the change so onResumeFragment reloads once the fragment is back on
     * top; when on top it reloads at once.
     */
    private NotificationListener selectLocation = new NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            if (!isTop) {
                isLocationUpdated = true;
            } else {
                loadGasStationsData();
            }
        }
    };

    /**
     * Orders by the price for the current fuelType, lowest first, so a fuel type change affects
     * the next sort.
     */
    private final Comparator<GasInfo> byPrice = new Comparator<GasInfo>() {
        public final int compare(GasInfo a, GasInfo b) {
            return Double.compare(a.getPrice(fuelType), b.getPrice(fuelType));
        }
    };

    /**
     * Orders by the distance stored in each GasInfo, nearest first.
     */
    private final Comparator<GasInfo> byDistance = new Comparator<GasInfo>() {
        public final int compare(GasInfo a, GasInfo b) {
            return Double.compare(a.getDistance(), b.getDistance());
        }
    };

    /**
     * The information window shown for a clicked marker
     */
    private MapInfoWindowAdapter infoWindowAdapter = new MapInfoWindowAdapter() {
        @Override
        public View getMapInfoWindow(Marker arg0, Object arg1, MapWrapperLayout mapWrapperLayout) {
            return null;
        }

        // Runs when a marker's info window is built: it restores the previously highlighted
        // marker's icon, highlights this one with the default marker drawable, and returns a
        // window filled from the marker's GasInfo.
        @Override
        public View getMapInfoContents(Marker marker, Object data, MapWrapperLayout mapWrapperLayout) {
            // GasBuddyMarkers maps each marker to its own icon; if nothing is stored,
            // changeMarkerIcon falls back to the default drawable.
            if (mLastMarker != null) {
                BitmapDescriptor bitmapDescriptor = GasBuddyMarkerView.GasBuddyMarkers.get(mLastMarker); // get
                // last
                // Bitmap
                // Descriptor
                changeMarkerIcon(mLastMarker, bitmapDescriptor);
            }
            changeMarkerIcon(marker, null); // change background icon to
            // highlight this icon click event
            mLastMarker = marker;
            // save the new mLastMarker
            GasBuddyInfoWindow infoWindow = new GasBuddyInfoWindow(getActivity(), marker, mapWrapperLayout);
            infoWindow.setMarkerInfo((GasInfo) data, fuelType);
            return infoWindow;
        }
    };
    /**
     * Set on information window click listener
     */
    private OnMapInfoWindowClickListener infoWindowClickListener = new OnMapInfoWindowClickListener() {

        // Tapping the info window tracks the tap and opens the detail screen for the station
        // attached to that marker.
        @Override
        public void onMapInfoWindowClick(Marker marker, Object data) {
            GasInfo gasinfo = (GasInfo) data;
            TrackingHelper.clickTooltipOnGasResult(TrackingUtil.generateAdvertsIdOfGas(gasinfo)); 
            startGasStationDetailFragment(gasinfo);
        }
    };

    /**
     * Only tracks the pin tap, skipping tracking when the marker has no GasInfo; returning false
     * leaves the map's default marker handling in place.
     */
    private OnMapMarkerClickListener onMapMarkerClickListener = new OnMapMarkerClickListener() {

        @Override
        public boolean onMapMarkerClick(Marker marker, Object data) {
            GasInfo gasInfo = (GasInfo) data;
            if (gasInfo != null) {
                TrackingHelper.clickPinOnGasResult(gasInfo); 
            }
            // set to false, to keep a default behaviour
            return false;
        }
    };
    /**
     * Restore the icon of the last highlighted marker when the map is clicked
     */
    private OnMyMapClickListener onMyMapClickListener = new OnMyMapClickListener() {

        @Override
        public void onMyMapClick(LatLng latLng) {
            // Puts the last highlighted marker back to its stored icon; mLastMarker itself is
            // kept.
            if (mLastMarker != null) {
                BitmapDescriptor bitmapDescriptor = GasBuddyMarkerView.GasBuddyMarkers.get(mLastMarker); // get
                // last
                // Bitmap
                // Descriptor
                changeMarkerIcon(mLastMarker, bitmapDescriptor);
            }
        }
    };

    /**
     * Searches around a point chosen elsewhere, passed as floats in a Bundle. Bundle.getFloat
     * returns 0 for a missing key, so a bundle without "search location lat" falls back to the
     * device location.
     */
    private NotificationListener reloadResult = new NotificationListener() {

        @Override
        public void notificationReceived(Notification notification) {
            if (isTop) {
                Bundle bundle = (Bundle) notification.getObject();
                float lat = bundle.getFloat("search location lat");
                float lon = bundle.getFloat("search location lon");
                getGasStations(lat, lon);
            }
        }
    };
    /**
     * Listeners are added here and removed in onPause with the same names and objects, so reload
     * notifications only reach a resumed fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        mCenter.addNotificationListener("update gas conditions", reloadGasStations);
        mCenter.addNotificationListener("location selected", selectLocation);
        mCenter.addNotificationListener("update listing conditions", reloadResult);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCenter.removeNotificationListener("update gas conditions", reloadGasStations);
        mCenter.removeNotificationListener("location selected", selectLocation);
        mCenter.removeNotificationListener("update listing conditions", reloadResult);
    }

    /**
     * Reads the fuel type and radius saved by the filter screen, then searches and refreshes the
     * banner. A stored fuel string matching none of the four types leaves fuelType unchanged.
     */
    private void loadGasStationsData() {
        // get the saved filter information from the user session
        String fuelTypeStr = (String) AppUtils.getUserSession(getActivity(), "gas type", FuelType.Regular.toString());
        if (FuelType.Regular.toString().equals(fuelTypeStr)) {
            fuelType = FuelType.Regular;
        }
        else if (FuelType.Midgrade.toString().equals(fuelTypeStr)) {
            fuelType = FuelType.Midgrade;
        }
        else if (FuelType.Premium.toString().equals(fuelTypeStr)) {
            fuelType = FuelType.Premium;
        }
        else if (FuelType.Diesel.toString().equals(fuelTypeStr)) {
            fuelType = FuelType.Diesel;
        }
        radius = (Integer) AppUtils.getUserSession(getActivity(), "gas radius", 5);
        // Retrieve fresh data
        getGasStations();
        // set info banner text
        setInfoBannerText();
    }

    /**
     * Joins the display text, fuel type, "within" text, radius and miles text with single spaces;
     * with defaults the middle reads "Regular" and "5".
     */
    private void setInfoBannerText() {
        infoBanner.setText(getSafeString(R.string.fragment_gas_station_display) + " " + fuelType.toString() + " "
                + getSafeString(R.string.fragment_gas_station_grade_within) + " " + radius + " "
                + getSafeString(R.string.fragment_gas_station_miles));
    }

    /**
     * Change the marker icon.<br>
     * If no descriptor is given, the default marker icon is used.
     * 
     * @param marker
     * @param bitmapDescriptor
     */
    private void changeMarkerIcon(Marker marker, BitmapDescriptor bitmapDescriptor) {
        // A null descriptor selects the default marker drawable, which is also the highlight used
        // for a clicked marker.
        if (bitmapDescriptor == null) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        }
        marker.setIcon(bitmapDescriptor);
    }

    /**
     * Clears the shared marker icon store, stops any pending request and empties the map before
     * the fragment goes away.
     */
    @Override
    public void onDestroy() {
        // Clear the gas marker icon
        GasBuddyMarkerView.clearGasBuddyMarkers();
        if (controller != null) {
        	controller.cancel();
        }
        if (mMapFragment != null) {
        	mMapFragment.cleanUpMaps();
        }
        super.onDestroy();
    }

    /**
     * Shows the empty view instead of the list when there are no results, and the list otherwise.
     */
    private void setNoData() {
        if (gasInfos == null || gasInfos.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The retry dialog reruns the search at the device location.
     */
    @Override
    protected void retry() {
        getGasStations();
    }

    /**
     * Consumes the flag set by selectLocation while hidden, so a location picked elsewhere
     * triggers one reload on return.
     */
    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        if(isLocationUpdated) {
            isLocationUpdated = false;
            loadGasStationsData();
        }
    }

    /**
     * request data
     * 
     * @param fLat
     * @param fLon
     */
    private void getFreshData(float fLat, float fLon) {
        // Records the start time so the tracking call can report how long the response took, and
        // stores the controller so a later search or onDestroy can cancel it.
        final long start = new Date().getTime();
        controller = new GetGasInfoController(fLat, fLon, fuelType, radius);
        controller.start(new BusinessResponseHandler<GetGasInfoControllerResponse>() {

            // The spinner is stopped before the activity check so it never stays on; if the
            // fragment has been detached nothing else is touched.
            @Override
            public void handleResponse(GetGasInfoControllerResponse response) {
                srl.setRefreshing(false);
                if (getActivity() == null) {
                    return;
                }
                dismissLoadingDialog();
                listView.removeFooterView(listFootView);
                // New results are appended to the list cleared in getGasStations, then sorted only
                // in distance mode; price mode keeps the response order.
                gasInfos.addAll(response.getGasInfos());
                if (!isSoryByPrice) {
                    Collections.sort(gasInfos, byDistance);
                }
                adapter.setFuelType(fuelType);
                adapter.notifyDataSetChanged();
                // Redraws markers only if the map is currently showing; otherwise updateMap stays
                // set for the next showMap.
                displayMarkerOnMap();
                TrackingHelper.pageviewGasResult(TrackingUtil.combinGasAdvertsId(gasInfos), fuelType.toString(), LocationUtils.getInstance().getLocationName(), response.getGasInfos().size(), AppUtils.getResponseTime(start), radius, isSoryByPrice);
                Apptentive.engage(getActivity(), "sigEvent");
                setNoData();
            }

            // On failure the list stays as cleared, so setNoData shows the empty view before the
            // retry dialog offers to run the search again.
            @Override
            public void handleError(int errorCode, String errorMessage) {
                srl.setRefreshing(false);
                if (getActivity() == null) {
                    return;
                }
                dismissLoadingDialog();
                listView.removeFooterView(listFootView);
                setNoData();
                showRetryDialog();
            }
        });
    }
}
