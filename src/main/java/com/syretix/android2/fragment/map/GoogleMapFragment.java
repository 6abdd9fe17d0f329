/*
 * Wraps the SupportMapFragment's map so screens can place markers that carry data objects, receive
 * clicks together with that data, move the camera, and draw a directions route in a RouteOverlay
 * view laid over the map. When the view is created, the map view is pushed onto GoogleMapUtils'
 * back stack, its SurfaceViews are made transparent, and the map is configured. mMarkerCluster
 * links each added marker to its data, and every listener wrapper looks markers up there. Most
 * public methods refresh the map field through isMapReady and silently do nothing while getMap()
 * returns null. cleanUpMaps clears the markers and the bookkeeping that goes with them.
 */
package com.syretix.android2.fragment.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syretix.android2.R;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.model.Routes;
import com.syretix.android2.model.Step;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GoogleMapFragment extends SupportMapFragment {

    private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int DEFAULT_ZOOM = 16;

    private ImageView mCompass;
    private ImageView mRefreshBtn;

    private ArrayList<Step> mapsDirections = new ArrayList<Step>();

    private BitmapDescriptor defaultIcon;
    private MapsUiSettings mapsUiSettings;

    private GoogleMap map;

    private RouteOverlay overlayView;

    /**
     * Positions passed to addMarker, in insertion order; moveCameraShowAllMarker reads only index
     * 0, and cleanUpMaps empties the list.
     */
    private List<LatLng> mListOfLatLng = new ArrayList<LatLng>();
    /**
     * Replaced wholesale by setIgnorePoints and emptied by cleanUpMaps.
     */
    private List<Integer> mListOfIgnore = new ArrayList<Integer>();

    /**
     * Marker at currentLocation, created lazily on the first addMarker call; the info window
     * adapter returns null for it instead of asking the app adapter.
     */
    private Marker mCurrentMarker;
    /**
     * First marker added since the last cleanup, or the overlay's reorient marker once a route is
     * drawn; the compass button centers on it.
     */
    private Marker mFirstMarker;

    /**
     * Data object for each marker added through addMarker; values may be null (the route end
     * marker). Markers not in the map, such as mCurrentMarker, resolve to null in every listener.
     */
    private Map<Marker, Object> mMarkerCluster = new HashMap<Marker, Object>();
    private Routes mRoutes;
    // Last response
    private GetDirectionsResponse polylineDataRange = null;

    /**
     * Latch for the three-argument moveCamera: it is set to true there and never reset in this
     * class, so that scroll happens at most once per fragment instance.
     */
    private boolean isCameraAnimated = false;

    /**
     * Fallback target used by moveCameraDefault while the camera still sits at 0,0.
     */
    private LatLng defaultLocation;
    private LatLng currentLocation;

    public interface OnMapMarkerClickListener {
        public boolean onMapMarkerClick(Marker marker, Object data);
    }

    public interface OnMapInfoWindowClickListener {
        public void onMapInfoWindowClick(Marker marker, Object data);
    }

    public interface OnMyMapClickListener {
        public void onMyMapClick(LatLng latLng);
    }

    public interface MapInfoWindowAdapter {
        public View getMapInfoWindow(Marker marker, Object data, MapWrapperLayout wrapper);

        public View getMapInfoContents(Marker marker, Object data, MapWrapperLayout wrapper);
    }

    // Google Directions
    private GetDirectionsRequest request;

    /**
     * Height in pixels of the default marker bitmap, handed to MapWrapperLayout.init; it stays 0
     * until setupMap runs with a ready map.
     */
    private int markerOffset = 0;

    /**
     * Receives fetched directions; a response is applied only while the fragment is still attached
     * to an activity, and handleError does nothing.
     */
    private APIResponseHandler<GetDirectionsResponse> mResponseHandler = new APIResponseHandler<GetDirectionsResponse>() {
        @Override
        public void handleResponse(GetDirectionsResponse response) {
            if (getActivity() != null) {
                // The route is drawn first, then copied into mRoutes so the Routes object the
                // caller passed to anmimatePolyLine holds the fetched data.
                showPolyline(response);
                setRoutes(response);
            }
        }

        @Override
        public void handleError(Long errorCode, String errorMessage) {

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh random id is used on every call, so saveBackStack always sees an unknown id: the
        // previous top map view is detached and this one is pushed.
        GoogleMapUtils.getInstance().saveBackStack(UUID.randomUUID().toString(), view,
                (ViewGroup) view.getParent());
        // Recursively gives every SurfaceView under the fragment's view a transparent background.
        setMapTransparent((ViewGroup) getView());
        setupMap(view);
    }

    /**
     * Depth-first walk; only SurfaceView leaves are changed, and nested ViewGroups are searched
     * rather than recolored.
     */
    private void setMapTransparent(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMapTransparent((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                child.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    private void setupMap(View view) {
        // If the map is not ready yet, defaultIcon, markerOffset and the optional buttons all stay
        // unset.
        if (isMapReady()) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setAllGesturesEnabled(true);
            uiSettings.setMyLocationButtonEnabled(true);
            uiSettings.setCompassEnabled(false);

            /** DEFAULT ICON AND ANCHOR POINT FOR MAKER */
            Bitmap defaultBitmap = ImageLoader.getInstance(getActivity()).getBitmap(
                    R.drawable.marker);
            markerOffset = defaultBitmap.getHeight(); // add offset for infowindow
            defaultIcon = BitmapDescriptorFactory.fromBitmap(defaultBitmap);

            // The UI settings are read here, during onViewCreated, so setMapsUiSettings must be
            // called before then to affect these buttons.
            if (getMapsUiSettings().isReorientButtonEnabled()) {
                addReorientButton((ViewGroup) getView());
            }

            if (getMapsUiSettings().isRefreshButtonEnabled()) {
                addRefreshButton((ViewGroup) getView());
            }
        }
    }

    /**
     * Lazily creates default settings, so callers never get null.
     */
    public MapsUiSettings getMapsUiSettings() {
        if (mapsUiSettings == null) {
            mapsUiSettings = new MapsUiSettings();
        }
        return mapsUiSettings;
    }

    public void setMapsUiSettings(MapsUiSettings mapsUiSettings) {
        this.mapsUiSettings = mapsUiSettings;
    }

    /**
     * Does nothing while currentLocation is unknown; mCurrentMarker then stays null and addMarker
     * tries again on its next call.
     */
    private void addCurrentMarker() {
        if (currentLocation != null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(ImageLoader.getInstance(
                    getActivity()).getBitmap(R.drawable.current_location_marker)));
            markerOption.position(currentLocation);
            mCurrentMarker = map.addMarker(markerOption);
        }
    }

    /**
     * Registers a wrapper only if the map is ready at call time; otherwise the listener is
     * dropped.
     */
    public void setOnMapInfoWindowClickListener(final OnMapInfoWindowClickListener listener) {
        if (isMapReady()) {
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    listener.onMapInfoWindowClick(marker, mMarkerCluster.get(marker));
                }
            });
        }
    }

    public void setMapInfoWindowAdapter(final MapInfoWindowAdapter adapter,
            final MapWrapperLayout mapWrapperLayout) {
        if (isMapReady()) {
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null for the current-location marker makes the map fall back to
                    // getInfoContents and then to its default window.
                    return mCurrentMarker != null && mCurrentMarker.equals(marker) ? null
                            : adapter.getMapInfoWindow(marker, mMarkerCluster.get(marker),
                                    mapWrapperLayout);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return mCurrentMarker != null && mCurrentMarker.equals(marker) ? null
                            : adapter.getMapInfoContents(marker, mMarkerCluster.get(marker),
                                    mapWrapperLayout);
                }
            });
        }
    }

    public void setOnMapMarkerClickListener(final OnMapMarkerClickListener listener) {
        if (isMapReady()) {
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return listener.onMapMarkerClick(marker, mMarkerCluster.get(marker));
                }
            });
        }
    }

    public void setOnMyMapClickListener(final OnMyMapClickListener listener) {
        if (isMapReady()) {
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                @Override
                public void onMapClick(LatLng latLng) {
                    // A click whose LatLng exactly equals the position of any added marker is
                    // swallowed. The comparison is exact equality of the coordinates.
                    Set<Marker> markers = mMarkerCluster.keySet();
                    for (Marker m : markers) {
                        if (m.getPosition().equals(latLng)) {
                            return;
                        }
                    }
                    listener.onMyMapClick(latLng);
                }
            });
        }
    }

    /**
     * Besides testing, it stores getMap() in the map field, which other methods such as
     * updateCameraPosition and initMapWrapperLayout use without checking.
     */
    private boolean isMapReady() {
        map = getMap();
        return map != null;
    }

    public void moveCamera(LatLng latlng, int level) {
        if (isMapReady() && latlng != null) {
            CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(latlng, level);
            map.moveCamera(cameraPosition);
        }
    }

    public void moveCamera(LatLng latlng) {
        if (isMapReady() && latlng != null) {
            CameraUpdate cameraPosition = CameraUpdateFactory.newLatLng(latlng);
            map.moveCamera(cameraPosition);
        }
    }

    /**
     * Acts only when the camera target is exactly 0,0 (the map's starting position) and a default
     * location has been set.
     */
    public void moveCameraDefault() {
        if (isMapReady()) {
            LatLng target = map.getCameraPosition().target;
            if (target.latitude == 0 && target.longitude == 0) {
                if (defaultLocation != null) {
                    moveCamera(defaultLocation, DEFAULT_ZOOM);
                }
            }
        }
    }

    /**
     * Centers on latlng without animation, then scrolls down by the distance between half the
     * visible height and the point's projected y. Example: with a map view 1200 px tall, latlng
     * lands at y=600; a visible height of 800 gives |400−600| = 200 px of scroll.
     */
    public void moveCamera(LatLng latlng, int level, int mapsHeight) {
        if (!isCameraAnimated && isMapReady() && latlng != null) {
            isCameraAnimated = true;
            moveCamera(latlng, level);

            // Track from start of polyline to end of maps visible area
            Point mPoint = map.getProjection().toScreenLocation(latlng);
            CameraUpdate cameraPosition = CameraUpdateFactory.scrollBy(0,
                    Math.abs((mapsHeight / 2) - mPoint.y));
            map.animateCamera(cameraPosition);
        }
    }

    /**
     * Centers on the first recorded marker position at zoom 16 with a 30° tilt; it does nothing if
     * no marker was added.
     */
    public void moveCameraShowAllMarker() {
        if (isMapReady()) {
            if (mListOfLatLng.size() > 0) {
                updateCameraPosition(mListOfLatLng.get(0), 16);
            }
        }
    }

    /**
     * The LatLng parameter is the camera target; there is no isMapReady check here, so map must
     * already be set by the caller.
     */
    private void updateCameraPosition(LatLng builder, float level) {
        if (builder != null) {
            CameraPosition.Builder temp = new CameraPosition.Builder();
            temp.target(builder);
            temp.zoom(level);
            temp.bearing(0);
            temp.tilt(30);
            CameraPosition cameraPosition = temp.build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    public void animateCamera(LatLng latlng, int level) {
        if (isMapReady() && latlng != null) {
            CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(latlng, level);
            map.animateCamera(cameraPosition);
        }
    }

    public void gotoCurrentLocation() {
        if (currentLocation != null) {
            animateCamera(currentLocation, 16);
        }
    }

    /**
     * A null or empty list just clears the current ignore points.
     */
    public void setIgnorePoints(ArrayList<Integer> list) {
        mListOfIgnore.clear();
        if (list != null && list.size() > 0) {
            mListOfIgnore.addAll(list);
        }
    }

    /**
     * Returns null if the map is not ready or latLng is null. A null icon means defaultIcon, and
     * the first successful call also places the current-location marker.
     */
    public Marker addMarker(LatLng latLng, BitmapDescriptor icon, Object object) {
        Marker marker = null;
        if (isMapReady() && latLng != null) {
            if (mCurrentMarker == null) {
                addCurrentMarker();
            }
            mListOfLatLng.add(latLng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(icon == null ? defaultIcon : icon);
            marker = map.addMarker(markerOption.position(latLng));
            mMarkerCluster.put(marker, object);
            if (mFirstMarker == null) {
                mFirstMarker = marker;
            }
        }
        return marker;
    }

    public Marker getFirstMarker() {
        return mFirstMarker;
    }

    public void showFirstInfoWindow() {
        if (mFirstMarker != null) {
            if (!mFirstMarker.isInfoWindowShown()) {
                mFirstMarker.showInfoWindow();
            }
        }
    }

    /**
     * If the end string does not parse, the camera falls back to the default location instead. A
     * new directions request is made when routes is null or has an empty status; otherwise the
     * given routes are drawn directly. mRoutes is assigned only on the request path.
     */
    public void anmimatePolyLine(String startLoc, String endLoc, Routes routes) {
        LatLng endLatLng = parseLatLng(endLoc);
        if (endLatLng == null) {
            // set default location if a valid end location is not provided.
            moveCameraDefault();
        } else {
            showPolyEndMarker(endLatLng);
        }

        if (routes == null || AppUtils.isEmpty(routes.getStatus())) {
            mRoutes = routes;
            request = new GetDirectionsRequest(startLoc, endLoc);
            request.start(mResponseHandler);
        } else {
            showPolyline(new GetDirectionsResponse(routes));
        }
    }

    /**
     * Reads a "latitude,longitude" string; returns null if it is not in that form.
     */
    private static LatLng parseLatLng(String loc) {
        // Example: "12.5, 100.25" splits into two parts, which are trimmed and parsed; "12.5"
        // gives one part and returns null, and "a,b" fails parsing and returns null.
        if (loc == null) {
            return null;
        }
        String[] parts = loc.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()),
                    Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Both arguments are dereferenced directly, so they must be non-null; an end point of exactly
     * 0,0 counts as absent.
     */
    public void anmimatePolyLine(LatLng startLatLng, LatLng endLatLng, Routes routes) {
        if (endLatLng.latitude == 0 && endLatLng.longitude == 0) {
            // set default location if a valid end location is not provided.
            moveCameraDefault();
        } else {
            showPolyEndMarker(endLatLng);
        }

        if (routes == null || AppUtils.isEmpty(routes.getStatus())) {
            mRoutes = routes;
            request = new GetDirectionsRequest(startLatLng.latitude, startLatLng.longitude,
                    endLatLng.latitude, endLatLng.longitude);
            request.start(mResponseHandler);
        } else {
            showPolyline(new GetDirectionsResponse(routes));
        }
    }

    /**
     * Posting defers the work to the UI thread after the queued layout, so the visible rect has
     * real dimensions. getView is checked again because the view may be gone by the time the task
     * runs.
     */
    private void showPolyEndMarker(final LatLng endLatLng) {
        if (getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    Rect mapsRect = new Rect(); // sizes of map fragment
                    if (getView() != null) {
                        getView().getGlobalVisibleRect(mapsRect);
                        // Height of the on-screen part of the map, which the three-argument
                        // moveCamera uses to compute its scroll.
                        int mapsHeight = (mapsRect.bottom - mapsRect.top);

                        BitmapDescriptor endMarkerIcon = BitmapDescriptorFactory
                                .fromBitmap(ImageLoader.getInstance(getActivity()).getBitmap(
                                        R.drawable.poly_end_marker));
                        addMarker(endLatLng, endMarkerIcon, null);

                        moveCamera(endLatLng, DEFAULT_ZOOM, mapsHeight);
                    }
                }
            });
        }
    }

    /**
     * Records the response before drawing, so getPolylineDataRange reflects the route being shown.
     */
    private void showPolyline(GetDirectionsResponse response) {
        setPolylineDataRange(response);
        Routes routes = response.getDirections();
        addRouteOverlay(routes);
    }

    /**
     * Copies field by field instead of replacing mRoutes, so the caller's own Routes instance
     * receives the fetched data; this does nothing if either side is null.
     */
    private void setRoutes(GetDirectionsResponse response) {
        Routes routes = response.getDirections();
        if (routes != null && mRoutes != null) {
            mRoutes.setBounds(routes.getBounds());
            mRoutes.setLegs(routes.getLegs());
            mRoutes.setOverViewPloyLine(routes.getOverViewPloyLine());
            mRoutes.setStatus(routes.getStatus());
            mRoutes.setSummary(routes.getSummary());
            mRoutes.setWarnings(routes.getWarnings());
            mRoutes.setWayPointOrder(routes.getWayPointOrder());
        }
    }

    /**
     * One overlay instance is reused. It is initialized with the new routes, and mFirstMarker
     * switches to its reorient marker. The overlay is laid out at full size right away, then
     * removed and re-added so it appears exactly once as the last child, on top of the map.
     */
    private void addRouteOverlay(Routes routes) {
        ViewGroup viewGroup = (ViewGroup) getView();
        if (routes != null && viewGroup != null) {
            if (isMapReady()) {
                if (overlayView == null) {
                    overlayView = new RouteOverlay(getActivity());
                }
                overlayView.initialize(map, routes);
                mFirstMarker = overlayView.getReorientMarker();
                overlayView.layout(0, 0, viewGroup.getWidth(), viewGroup.getHeight());
                viewGroup.removeView(overlayView);
                viewGroup.addView(overlayView);
            }
        }
    }

    /**
     * Turns off all gestures and the on-map controls.
     */
    public void freezeMaps() {
        if (isMapReady()) {
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
        }
    }

    /**
     * Removes every map object and resets the marker bookkeeping; isCameraAnimated, overlayView
     * and polylineDataRange are left as they are. System.gc is called even when the map is not
     * ready.
     */
    public void cleanUpMaps() {
        if (isMapReady()) {
            map.clear();
            mapsDirections.clear();

            // Need to reset this list.
            mListOfLatLng.clear();
            mListOfIgnore.clear();

            mMarkerCluster.clear();

            mFirstMarker = null;
            mCurrentMarker = null;
        }
        System.gc();
    }

    /**
     * Added at most once per fragment instance, in the top-left corner; the margins come from the
     * same dimension resources the refresh button uses.
     */
    private void addReorientButton(ViewGroup root) {
        if (mCompass == null) {
            mCompass = new ImageView(getActivity());
            mCompass.setImageResource(R.drawable.reorient);
            mCompass.setOnClickListener(onCompassClick);
            FrameLayout.LayoutParams mCompassLayoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                    Gravity.LEFT | Gravity.TOP);
            int marginTop = (int) getResources().getDimension(R.dimen.inner_reorient_margin_top);
            int marginLeft = (int) getResources().getDimension(R.dimen.inner_reorient_margin_left);
            mCompassLayoutParams.setMargins(marginLeft, marginTop, marginLeft, marginTop);
            root.addView(mCompass, mCompassLayoutParams);
        }
    }

    private void addRefreshButton(ViewGroup root) {
        if (mRefreshBtn == null) {
            mRefreshBtn = new ImageView(getActivity());
            mRefreshBtn.setImageResource(R.drawable.refresh_button);
            mRefreshBtn.setOnClickListener(onRefreshButtonClick);
            FrameLayout.LayoutParams mRefreshButtonLayoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.TOP);
            int marginTop = (int) getResources().getDimension(R.dimen.inner_reorient_margin_top);
            int marginLeft = (int) getResources().getDimension(R.dimen.inner_reorient_margin_left);
            mRefreshButtonLayoutParams.setMargins(marginLeft, marginTop, marginLeft, marginTop);
            root.addView(mRefreshBtn, mRefreshButtonLayoutParams);
        }
    }

    /**
     * Posts the current camera target as a new search location with accuracy 0, then a separate
     * refresh notification, in that order. Coordinates are narrowed to float.
     */
    private View.OnClickListener onRefreshButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getMap() != null) {
                CameraPosition cameraPosition = getMap().getCameraPosition();
                LatLng currTarget = cameraPosition.target;
                if (currTarget != null) {
                    Bundle bundle = new Bundle();
                    bundle.putFloat("search location lat", (float) currTarget.latitude);
                    bundle.putFloat("search location lon", (float) currTarget.longitude);
                    bundle.putFloat("search location accuracy", 0f);
                    NotificationCenter.getInstance().postNotification(
                            new Notification("update listing conditions", bundle));
                    NotificationCenter.getInstance().postNotification(
                            new Notification("refresh in map"));
                }
            }
        }
    };
    
    /**
     * Shows the first marker's info window unless gas mode is on, then animates the camera to that
     * marker; it does nothing without a first marker.
     */
    private View.OnClickListener onCompassClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isMapReady()) {
                if (mFirstMarker != null) {
                    // show first marker info window when compass is clicked,
			        // except for gas stations
			        if(!getMapsUiSettings().isGasEnable()){
			            showFirstInfoWindow();			            
			        }
			        // then, animate as usual
                    CameraUpdate cameraPosition = CameraUpdateFactory.newLatLng(mFirstMarker
                            .getPosition());
                    map.animateCamera(cameraPosition);
                }
            }
        }
    };

    /**
     * Uses the map field as last set by isMapReady and the markerOffset from setupMap, which is 0
     * if setupMap never found a ready map.
     */
    public void initMapWrapperLayout(MapWrapperLayout mapWrapperLayout) {
        mapWrapperLayout.init(map, markerOffset);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which truncates to
     * 15.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void onPolyRepeat() {
        if (overlayView != null) {
            overlayView.onPolyRepeat();
        }
    }

    public void onPolyCancel() {
        if (overlayView != null) {
            overlayView.onPolyCancel();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any in-flight directions request so its handler does not run after the fragment
        // is destroyed.
        if (request != null) {
            request.cancel(true);
        }
        super.onDestroy();
    }

    public GetDirectionsResponse getPolylineDataRange() {
        return polylineDataRange;
    }

    public void setPolylineDataRange(GetDirectionsResponse polylineDataRange) {
        this.polylineDataRange = polylineDataRange;
    }

    /**
     * Set a callback to listen to camera event changes.
     */
    public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener cameraChangeListener) {
        if (isMapReady()) {
            map.setOnCameraChangeListener(cameraChangeListener);
        }
    }

    /**
     * Reset the polyline beyond the visible height of map fragment if permitted.
     */
    public void resetPolyline(int visibleMapHeight) {
        if (overlayView != null) {
            overlayView.reset(visibleMapHeight);
        }
    }

    /**
     * A null location is ignored and the previous value is kept; setDefaultLocation behaves the
     * same.
     */
    public void setCurrentLocation(Location currentLocation) {
        if (currentLocation != null) {
            this.currentLocation = new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude());
        }
    }

    public void setDefaultLocation(Location defaultLocation) {
        if (defaultLocation != null) {
            this.defaultLocation = new LatLng(defaultLocation.getLatitude(),
                    defaultLocation.getLongitude());
        }
    }
}
