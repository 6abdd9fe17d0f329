/*
 * Hosts a child map fragment inside a wrapper layout and forwards marker, polyline, camera and
 * listener calls to it. Before the child exists, most calls are stored instead and applied later.
 * The last marker or polyline request goes into a one-slot buffer, and listeners, a freeze flag
 * and a camera target are kept in fields. The first onResume replays all of these onto the child.
 * The child is only created when Play Services report success and OpenGL ES major version 2 or
 * higher is found. A footer bar shows street, city and route distance while the profile scroll
 * view's draw and reset callbacks run.
 */
package com.syretix.android2.fragment.map;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.syretix.android2.R;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.model.MutableData;
import com.syretix.android2.model.Routes;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.widget.ProfileScrollView;

import java.util.ArrayList;

public class SmartMapFragment extends BaseFragment implements ProfileScrollView.DrawPathCallbacks{

	public static final String TAG = SmartMapFragment.class.getName();
	
	/** UI **/
	private View mapFooterContainer;
	private TextView distanceLabel, streetLabel, cityLable;
	private ImageView naviButton;
	
	/** Map **/
	private GoogleMapFragment mapFragment;
	/** freeze */
	private boolean isFreezeMaps = false;
	/** onResume first run **/
	private boolean isResumed = false;
	/**回复保存地图状态**/
	private static final String MAP_OPTIONS = "MapOptions";
	
	/** 地圖緩存 **/
	private MapBuffer mapBuffer = new MapBuffer();
	/**
	 * Holds at most one pending map request: each buffer method overwrites doWhat, so only the
	 * latest marker, marker list or polyline call is replayed, though fields set by earlier calls
	 * stay in place.
	 */
	private static class MapBuffer{
		int doWhat = BUFFER_DOWHAT_INVALID;
		LatLng latLng;
		BitmapDescriptor icon;
		Object data;
		
		ArrayList<MutableData> mutableData;
		
		String start, end;
		Routes routes;
		
		LatLng from, to;
		
		public void markerBuffer(LatLng latLng, BitmapDescriptor icon, Object data){
			this.latLng = latLng;
			this.icon = icon;
			this.data = data;
			this.doWhat = BUFFER_DOWHAT_MARKER;
		}
		
		public void markersBuffer(ArrayList<MutableData> data){
			this.mutableData = data;
			this.doWhat = BUFFER_DOWHAT_MARKERS;
		}
		
		public void polyBuffer(String start, String end, Routes routes){
			this.start = start;
			this.end = end;
			this.routes = routes;
			this.doWhat = BUFFER_DOWHAT_POLYADDRESS;
		}
		
		public void polyBuffer(LatLng from, LatLng to, Routes routes){
			this.from = from;
			this.to = to;
			this.routes = routes;
			this.doWhat = BUFFER_DOWHAT_POLYLATLNG;
		}
	}
	
	/**
	 * Means nothing is pending; setUpIfNeeded then drops the whole buffer through cleanMapBuffer.
	 */
	private static final int BUFFER_DOWHAT_INVALID = -1;		
	private static final int BUFFER_DOWHAT_MARKER = 1;			
	private static final int BUFFER_DOWHAT_MARKERS = 2;			
	private static final int BUFFER_DOWHAT_POLYADDRESS = 3;	
	private static final int BUFFER_DOWHAT_POLYLATLNG = 4;
	/**
	 * Camera target from moveCamera(position, zoom) made before the child exists. It is replayed
	 * through the one-argument moveCamera, so the zoom is not carried over, and then cleared.
	 */
	private LatLng locBuffer = null;
	/**
	 * Footer address parts set by setFooterNavigationAddress; when AppUtils.isEmpty holds for
	 * both, showFooterBar never reveals the footer.
	 */
	private String streetName = "";
	private String csz = "";
	
	/** Map Display SETTING **/
	private MapsUiSettings mapsUiSettings = new MapsUiSettings();
	
	/** Map Call Back **/
	private GoogleMapFragment.OnMapMarkerClickListener onMarkerClickListener;
	/**
	 * Listeners given before the child map exists, applied in setUpIfNeeded; once the child exists
	 * the setters pass straight through and these fields are not updated.
	 */
	private GoogleMapFragment.OnMapInfoWindowClickListener onInfoWindowClicklistener;
	private GoogleMapFragment.MapInfoWindowAdapter displayInfoWindow;
	private GoogleMapFragment.OnMyMapClickListener onMyMapClickListener;
	private GoogleMap.OnCameraChangeListener onCameraChangeListener;
	
	/**call back for detail show route**/
	private OnClickDirectionListener clickDirection;
	/**
	 * Created lazily by draw to post the delayed footer refresh; reset removes that pending post.
	 */
	private Handler _handler;
	
	private MapWrapperLayout mapWrapperLayout;
	
	/**
	 * Saved by setDefaultLocation when called before onViewCreated; while null, the device default
	 * location is used instead.
	 */
	private Location defLocation;
	
	
	public static interface OnClickDirectionListener{
		public void onClick(GetDirectionsResponse directionsDB);
	}
	
	public void setClickDirectionListener(OnClickDirectionListener clickDirection){
		this.clickDirection = clickDirection;
	}

	/**
	 * Ensure the Google Maps API has been installed on this device
	 * @return boolean
	 */
	protected boolean readyToGo() {
	
	    /**
	    * Check for Google Play Services APK.
	    */
	    int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
	                                                               getActivity() );
	    
	    // A non-success status ends the check with false. A recoverable one shows the Play
	    // Services error dialog; anything else shows a toast.
	    if ( status != ConnectionResult.SUCCESS ) {
	        
	        if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
	            
	            android.app.Dialog d = GooglePlayServicesUtil.getErrorDialog(status, 
                                                            getActivity(), 0 );
	            d.show();
	           
	        } else {
	        	Toast.makeText(getActivity(), "Google Map is Required !", Toast.LENGTH_LONG).show();
	        }
	        return false;
	    }
	    
	    // Play Services alone is not enough: the map also needs an OpenGL ES major version of 2 or
	    // more.
	    int version = getVersionFromPackageManager( getActivity() );
	    
	    if (  version >= 2  ) {
	        return true;
	    } else {
	    	Toast.makeText(getActivity(), "Google Map is Required !", Toast.LENGTH_LONG).show();
	        return false;
	    }
	}
	
	/**
	 * Check the major OpenGL ES version supported by the device
	 * @return int
	 */
	
	
	private int getVersionFromPackageManager( Context context ) {
	    PackageManager packageManager = context.getPackageManager();
	    FeatureInfo[] featureInfos = packageManager
	                                 .getSystemAvailableFeatures();
	    // Scans system features for the one with a null name, which carries the OpenGL ES version;
	    // with no such entry the result falls back to 1.
	    if (  featureInfos != null && featureInfos.length > 0  ) {
	        for (  FeatureInfo featureInfo : featureInfos  ) {
	             // Null feature name means this feature is the open gl es version feature.
	            if (  featureInfo.name == null  ) {
	                if (  featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED  ) {
	                    return getMajorVersion( featureInfo.reqGlEsVersion );                           
	                } else {
	                    return 1; // Lack of property means OpenGL ES version 1
	                }
	            }
	        }
	    }
	    return 1;
	}
	
	/** 
	 * The major version is held in the upper 16 bits.
	 * 
	 * @param glEsVersion integer
	 * @return int
	 */
	
	private int getMajorVersion( int glEsVersion ) {
	    // Example: 0x00020000 gives 2 and 0x00030001 gives 3, because the lower 16 bits hold the
	    // minor version and are masked off.
	    return ( (  glEsVersion & 0xffff0000  ) >> 16 );
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The wrapper layout is kept so setUpIfNeeded and setMapInfoWindowAdapter can hand it to
		// the child map.
		View view = inflater.inflate(R.layout.smart_mapfragment_layout, null);
		mapWrapperLayout = (MapWrapperLayout) view.findViewById(R.id.mapWrapperLayout);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// When readyToGo fails, no child is created and mapFragment stays null, so every later
		// call is either buffered or ignored.
		if( readyToGo() ){
			mapFragment = new GoogleMapFragment();
			mapFragment.setCurrentLocation(LocationUtils.getInstance().getLocation(false));
			if(defLocation == null){
				mapFragment.setDefaultLocation(DeviceInfo.getDefaultLocation());
			}else{
				mapFragment.setDefaultLocation(defLocation);
			}
			
			
			Bundle bundle = new Bundle();
			bundle.putParcelable(MAP_OPTIONS,
					new GoogleMapOptions()
						.zOrderOnTop(false)
						.useViewLifecycleInFragment(true) );
			
			mapFragment.setArguments(bundle);
			// The settings object is handed over here, so replacing it through setMapsUiSettings
			// after this point does not reach the child.
			mapFragment.setMapsUiSettings(mapsUiSettings);
			
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.replace(R.id.smartmap_container, mapFragment);
			ft.commit();
		}
		// The footer is wired even without a map, so the footer fields are set once the view
		// exists.
		setUpFooterBar(view);
	}
	
	private void setUpFooterBar(View root){
		mapFooterContainer = root.findViewById(R.id.map_footer_container);
		distanceLabel = (TextView) root.findViewById(R.id.tv_map_footer_distance);
		streetLabel = (TextView) root.findViewById(R.id.tv_map_footer_streetname);
		cityLable = (TextView) root.findViewById(R.id.tv_map_footer_cityname);
		naviButton = (ImageView) root.findViewById(R.id.btn_map_footer_navi);
		naviButton.setOnClickListener(onFooterNaviClick);
		
		TextView miles;
		miles = (TextView) root.findViewById(R.id.tv_map_footer_miles);
		
		SetFont.setCustomizeFont(distanceLabel, SetFont.TYPE.HEAVYCOND);
		SetFont.setCustomizeFont(streetLabel, SetFont.TYPE.MEDIUMCOND);
		SetFont.setCustomizeFont(cityLable, SetFont.TYPE.LIGHTCOND);
		SetFont.setCustomizeFont(miles, SetFont.TYPE.LIGHTCOND);
		
		// The footer starts hidden; showFooterBar reveals it during draw.
		mapFooterContainer.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Buffered state is replayed only on the first resume.
		if(!isResumed){
			setUpIfNeeded();
			isResumed = true;
		}
	}
	
	/**
	 * Replays buffered requests through the public methods, which now forward to the child because
	 * mapFragment is set.
	 */
	private void setUpIfNeeded() {
		if(mapFragment != null){
			// mapBuffer becomes null once cleanMapBuffer has run, so this guards later passes.
			if( mapBuffer != null ){
				switch (mapBuffer.doWhat) {
				case BUFFER_DOWHAT_MARKER:
					addMarker(mapBuffer.latLng, mapBuffer.icon, mapBuffer.data);
					break;
				case BUFFER_DOWHAT_MARKERS:
					addMarkers(mapBuffer.mutableData);
					break;
				case BUFFER_DOWHAT_POLYADDRESS:
					anmimatePolyLine(mapBuffer.start, mapBuffer.end, mapBuffer.routes);
					break;
				case BUFFER_DOWHAT_POLYLATLNG:
					anmimatePolyLine(mapBuffer.from, mapBuffer.to, mapBuffer.routes);
					break;
				default:
					// With nothing buffered, the buffer object is released and mapBuffer becomes
					// null.
					cleanMapBuffer();
					break;
				}
			}
			
			if(displayInfoWindow != null){
				setMapInfoWindowAdapter(displayInfoWindow);
			}
			
			if(onMarkerClickListener != null){
				setOnMapMarkerClickListener(onMarkerClickListener);
			}
			
			if(onInfoWindowClicklistener != null){
				setOnMapInfoWindowClickListener(onInfoWindowClicklistener);
			}
			
			if(onMyMapClickListener != null){
				setOnMyMapClickListener(onMyMapClickListener);
			}
			
			if(onCameraChangeListener != null){
				setOnCameraChangeListener(onCameraChangeListener);
			}
			
			if(isFreezeMaps){
				freezeMaps();
			}
			
			if(locBuffer != null){
				moveCamera(locBuffer);
				locBuffer = null;
			}
			
			mapFragment.initMapWrapperLayout(mapWrapperLayout);
		}
	}

	
	public void addMarker(LatLng latLng, BitmapDescriptor icon, Object obj){
		if( mapFragment == null )
			mapBuffer.markerBuffer(latLng, icon, obj);
		else
			mapFragment.addMarker(latLng, icon, obj);
		
	}
	
	/**
	 * Same as addMarker but returns the new Marker; returns null when the request was only
	 * buffered.
	 */
	public Marker addClusterMarker(LatLng latLng, BitmapDescriptor icon, Object obj){
		Marker marker = null;
		if( mapFragment == null ){
			mapBuffer.markerBuffer(latLng, icon, obj);
		}else{
			marker = mapFragment.addMarker(latLng, icon, obj);
		}
		
		return marker;
	}
	
	public void addMarkers(ArrayList<MutableData> data){
		// A null or empty list adds nothing. When the map exists it moves the camera to the
		// default view instead, and nothing is buffered.
		if(data != null && data.size() > 0){
			if( mapFragment == null )
				mapBuffer.markersBuffer(data);
			else{
				// Collects the list indexes of entries flagged as ignored, e.g. flags on entries 0
				// and 3 give [0, 3], and passes them on after all markers are added.
				ArrayList<Integer> ignorePoints = new ArrayList<>();
				int cnt = data.size();
				for( int i = 0; i < cnt; i++ ){
					MutableData mutableData = data.get(i);
					mapFragment.addMarker(mutableData.getPosition(), mutableData.getIcon(), mutableData.getData());
					if(mutableData.isIgnore()){
						ignorePoints.add(i);
					}
				}
				mapFragment.setIgnorePoints(ignorePoints);
				// After adding, the first info window is opened and the camera is fitted to all
				// markers.
				showFirstInfoWindow();
				
				mapFragment.moveCameraShowAllMarker();
			}
		}else{
			if(mapFragment != null){
				mapFragment.moveCameraDefault();
			}
		}
	}
	
	public void showFirstInfoWindow(){
		if(mapFragment != null)
			mapFragment.showFirstInfoWindow();
	}
	
	public void moveCameraShowAllMarker(){
		if(mapFragment != null)
			mapFragment.moveCameraShowAllMarker();
	}
	
	/**
	 * Only this camera overload buffers; animateCamera and the one-argument moveCamera do nothing
	 * without a map.
	 */
	public void moveCamera(LatLng position, int zoom){
		if(mapFragment != null){
			mapFragment.moveCamera(position, zoom);
		}else{
			locBuffer = position;
		}
	}
	
	public void animateCamera(LatLng position, int zoom){
		if(mapFragment != null){
			mapFragment.animateCamera(position, zoom);
		}
	}
	
	public void moveCamera(LatLng position){
		if(mapFragment != null){
			mapFragment.moveCamera(position);
		}
	}
	
	public void setMapsUiSettings(MapsUiSettings mapsUiSettings){
		this.mapsUiSettings = mapsUiSettings;
	}
	
	public MapsUiSettings getMapsUiSettings(){
		return this.mapsUiSettings;
	}
	
	
	/**
	 * Overload that passes a null icon.
	 */
	public void addMarker(LatLng latLng, Object obj){
		addMarker(latLng, null, obj);
	}
	
	public void anmimatePolyLine(String start, String end, Routes routes){
		if( mapFragment == null )
			mapBuffer.polyBuffer(start, end, routes);
		else
			mapFragment.anmimatePolyLine(start, end, routes);
	}
	
	public void anmimatePolyLine(LatLng from, LatLng to, Routes routes){
		if( mapFragment == null )
			mapBuffer.polyBuffer(from, to, routes);
		else
			mapFragment.anmimatePolyLine(from, to, routes);
	}
	
	
	/**
	 * Wraps raw coordinates into LatLng and takes the LatLng path, so it buffers the same way.
	 */
	public void anmimatePolyLine(double fromLat, double fromLon, double toLat, double toLon, Routes routes){
		LatLng from = new LatLng(fromLat, fromLon);
		LatLng to = new LatLng(toLat, toLon);
		anmimatePolyLine(from, to, routes);
	}
	
	/**
	 * Returns null when no child map exists.
	 */
	public Marker getFistMarker(){
		return mapFragment == null ? null :  mapFragment.getFirstMarker();
	}
	
	public void gotoCurrentLocation(){
		if( mapFragment != null )
			mapFragment.gotoCurrentLocation();
	}

	/**
	 * Returns false when there is no child map; nothing is buffered in that case.
	 */
	public boolean cleanUpMaps(){
		if(mapFragment == null)
			return false;
		
		mapFragment.cleanUpMaps();
		return true;
	}
	
	/**
	 * Returns true only when the child was frozen at once. False means the freeze is remembered
	 * and applied in setUpIfNeeded.
	 */
	public boolean freezeMaps(){
		boolean flag = true;
		if(mapFragment == null){
			isFreezeMaps = true;
			flag = false;
		}else{
			mapFragment.freezeMaps();
		}
		
		return flag;
	}
	
	public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener l){
		if(mapFragment == null){
			onCameraChangeListener = l;
		}else{
			mapFragment.setOnCameraChangeListener(l);
		}
	}
	
	/**
	 * Once the child exists, the adapter is passed together with the wrapper layout.
	 */
	public void setMapInfoWindowAdapter(GoogleMapFragment.MapInfoWindowAdapter l){
		if(mapFragment == null){
			displayInfoWindow = l;
		}else{
			mapFragment.setMapInfoWindowAdapter(l, mapWrapperLayout);
		}
		
	}
	
	public void setOnMapMarkerClickListener(GoogleMapFragment.OnMapMarkerClickListener l){
		if(mapFragment == null){
			onMarkerClickListener = l;
		}else{
			mapFragment.setOnMapMarkerClickListener(l);
		}
	}
	
	public void setOnMapInfoWindowClickListener(GoogleMapFragment.OnMapInfoWindowClickListener l){
		if(mapFragment == null){
			onInfoWindowClicklistener = l;
		}else{
			mapFragment.setOnMapInfoWindowClickListener(l);
		}
	}
	
	public void setOnMyMapClickListener(GoogleMapFragment.OnMyMapClickListener l){
		if(mapFragment == null){
			onMyMapClickListener = l;
		}else{
			mapFragment.setOnMyMapClickListener(l);
		}
	}
	
	/**
	 * Clears the buffered list in place, which also empties the list the caller passed to
	 * addMarkers, then drops the buffer.
	 */
	private void cleanMapBuffer(){
		if(mapBuffer.mutableData != null){
			mapBuffer.mutableData.clear();
			mapBuffer.data = null;
			mapBuffer.icon = null;
		}
		mapBuffer = null;
	}
	
	/**
	 * DrawPathCallbacks hook: shows the footer now and schedules one repeat run 2000 ms later.
	 */
	@Override
	public void draw() {
		if(mapFragment != null){
			showFooterBar(mapFragment.getPolylineDataRange());
			if(_handler == null)
				_handler = new Handler();
			_handler.postDelayed(repeat, 2000);
		}
	}
	
	/**
	 * Runs once per post and does not reschedule itself; it refreshes the footer, then calls
	 * onPolyRepeat on the child.
	 */
	private Runnable repeat = new Runnable(){
		@Override
		public void run() {
			showFooterBar(mapFragment.getPolylineDataRange());
			mapFragment.onPolyRepeat();
		}
	};

	/**
	 * Cancels a pending repeat before stopping and resetting the polyline, then hides the footer.
	 */
	@Override
	public void reset(int visibleMapHeight) {
		if(mapFragment != null){
			if(_handler != null)
				_handler.removeCallbacks(repeat);
			mapFragment.onPolyCancel();
			mapFragment.resetPolyline(visibleMapHeight);
			mapFooterContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns early if there is no route data, if the footer is already visible, or if both
	 * address parts are empty. Otherwise it fills street, city and the response's distance text.
	 */
	private void showFooterBar(GetDirectionsResponse response){
		if(response != null){
			if(mapFooterContainer.getVisibility() == View.VISIBLE){
				return;
			}
			
			if(AppUtils.isEmpty(streetName) && AppUtils.isEmpty(csz)){
				return;
			}
			mapFooterContainer.setVisibility(View.VISIBLE);
			streetLabel.setText(streetName);
			cityLable.setText(csz);
			String distance = response.getDistance();
			distanceLabel.setText(distance);
		}
	}

	/**
	 * Must be called before draw for the footer to appear.
	 */
	public void setFooterNavigationAddress(String aStreetName, String aCsz){
		streetName = aStreetName;
		csz = aCsz;
	}
	
	
	public void moveCameraDefault() {
		if(mapFragment != null){
			mapFragment.moveCameraDefault();
		}
	}
	
	
	
	
	/**
	 * Before onViewCreated the location is stored and used when the child is created.
	 */
	public void setDefaultLocation(Location loc){
		if(mapFragment != null){
			mapFragment.setDefaultLocation(loc);
		}else{
			defLocation = loc;
		}
	}
	
	/**
	 * Passes the current route data to the listener set by setClickDirectionListener; does nothing
	 * if the map or listener is missing.
	 */
	private View.OnClickListener onFooterNaviClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mapFragment != null && clickDirection != null){
				clickDirection.onClick(mapFragment.getPolylineDataRange());
			}
		}
	};

}
