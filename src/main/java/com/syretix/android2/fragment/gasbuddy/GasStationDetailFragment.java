/*
 * Shows one gas station's details: it reads a GasInfo from the fragment arguments, fills the name,
 * address and per-fuel price rows, and embeds a SmartMapFragment as a child fragment. The map
 * either marks the station or animates a route from the user's location to it. bindView and then
 * init set up the views in onCreateView, while the scroll view's initViews call is deferred to a
 * Handler post in onStart. The scroll view later calls back through draw, reset and the two
 * nav-bar methods, which add or remove the up fragment in the child fragment manager.
 */
package com.syretix.android2.fragment.gasbuddy;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.fragment.map.GetDirectionsResponse;
import com.syretix.android2.fragment.map.SmartMapFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.tracking.TrackingUtil;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.widget.GasDetailScrollView;
import com.syretix.android2.widget.LoadImage;
import com.syretix.android2.widget.ProfileScrollView;

/**
 * Serves as the callback target for its own GasDetailScrollView, which is handed this fragment and
 * the map fragment in onStart.
 */
public class GasStationDetailFragment extends BaseFragment implements
		GasDetailScrollView.Callbacks, ProfileScrollView.DrawPathCallbacks {

	/**
	 * A new instance is made on each onCreateView; the same instance is then added and removed by
	 * the two nav-bar callbacks.
	 */
	private GasDetailUpAllowFragment upFragment;
	private FragmentManager fragmentManager;
	private LoadImage logo;
	private TextView address, csz, regularPrice, midgradePrice, premiumPrice,
			dieselPrice, regularTime, midgradeTime, premiumTime, dieselTime,
			name;
	private GasInfo gasInfo;

	private LinearLayout llRegular, llMidgrade, llPremium, llDiesel;

	/**
	 * This fragment's own scroll view; the notification listener and the callbacks below act on it.
	 */
	private GasDetailScrollView mScrollView;

	private SmartMapFragment mapFragment;
	/**
	 * Set true at the end of onCreateView and cleared once the posted initViews has run, so
	 * initViews runs once per created view even when onStart repeats.
	 */
	private boolean flag = false;

	/**
	 * Static, so it holds the station name from whichever instance last ran init, shared across
	 * all instances.
	 */
	public static String stationName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getting gas info from argument
		Bundle localBundle = getArguments();
		// If the key is missing, gasInfo stays null; init is the only method here that checks it
		// for null.
		if (localBundle != null && localBundle.containsKey("gas detail")) {
			gasInfo = localBundle.getParcelable("gas detail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(
				R.layout.fragment_gas_station_detail, container, false);

		// get fragment manager
		fragmentManager = getChildFragmentManager();

		// set up action bar
		Fragment actionbarFragment = new CommonActionBarFragment();
		Bundle bundle = new Bundle();
		bundle.putString("header title",
				getString(R.string.fragment_top_nav_title_details));
		actionbarFragment.setArguments(bundle);
		// The action bar is not attached here; it is posted as an "action bar add" notification
		// carrying the header title in its arguments.
		mCenter.postNotification(new Notification("action bar add",
				actionbarFragment));

		// create up fragment and map fragment
		upFragment = new GasDetailUpAllowFragment();

		// Reuses a map fragment already in the child fragment manager under this container id, so
		// only a missing one is created and added.
		mapFragment = (SmartMapFragment) fragmentManager
				.findFragmentById(R.id.layout_deal_detail_map_container);
		if (mapFragment == null) {
			mapFragment = new SmartMapFragment();

			FragmentTransaction localFragmentTransaction = fragmentManager
					.beginTransaction();
			localFragmentTransaction.add(R.id.layout_deal_detail_map_container,
					mapFragment);

			localFragmentTransaction.commit();
		}

		// bindView must run first because init writes into the views it finds; bindView also reads
		// gasInfo for the phone check and the logo URL.
		bindView(rootView);
		init();

		// scroll view is initialised in onStart once the views exist
		flag = true;

		// get user location and pass the location to the map fragment
		Location location = LocationUtils.getInstance().getLocation(true);
		// With no location fix, only a marker at the station is shown; otherwise a polyline is
		// animated from the user's position to the station, using the station's direction value.
		if (location == null) {
			mapFragment.addMarker(new LatLng(gasInfo.getLatitude(), gasInfo
					.getLongitute()), null);
		} else {
			mapFragment.anmimatePolyLine(location.getLatitude(),
					location.getLongitude(), gasInfo.getLatitude(),
					gasInfo.getLongitute(), gasInfo.getDirection());
		}

		// set footer navigation address
		mapFragment.setFooterNavigationAddress(gasInfo.getAddress(),
				gasInfo.getCSZ());
        // A tap on the map footer's direction control passes its GetDirectionsResponse on to
        // showDirectionFragment.
        mapFragment.setClickDirectionListener(new SmartMapFragment.OnClickDirectionListener() {
            @Override
            public void onClick(GetDirectionsResponse response) {
                showDirectionFragment(response);
            }
        });

		setEmployMaps(true);

        return rootView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TrackingHelper.pageviewGasProfile(TrackingUtil.generateAdvertsIdOfGas(gasInfo), gasInfo.getCity(), gasInfo.getIdx());
    }

	@Override
	public void onStart() {
		super.onStart();
		// Posting to a Handler made on this thread defers initViews until the current message
		// finishes, after onStart has returned.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (flag == true) {
					mScrollView.initViews(GasStationDetailFragment.this,
							mapFragment);
					flag = false;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so hideMapView only gets notifications while this
		// fragment is resumed.
		mCenter.addNotificationListener(
				"gas station detail hide map view", hideMapView);
	}

	@Override
	public void onPause() {
		super.onPause();
		mCenter.removeNotificationListener(
				"gas station detail hide map view", hideMapView);
	}

	/**
	 * find views and set click listener
	 */
	private void bindView(View rootView) {
		mScrollView = (GasDetailScrollView) rootView
				.findViewById(R.id.mScrollView);

		name = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_name);
		address = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_address);
		csz = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_csz);
		logo = (LoadImage) rootView
				.findViewById(R.id.fragment_gas_station_detail_logo);
		regularPrice = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_regular_price);
		regularTime = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_regular_time);
		midgradePrice = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_midgrade_price);
		midgradeTime = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_midgrade_time);
		premiumPrice = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_premium_price);
		premiumTime = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_premium_time);
		dieselPrice = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_diesel_price);
		dieselTime = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_diesel_time);

		llRegular = (LinearLayout) rootView
				.findViewById(R.id.ll_gas_station_detail_regular);
		llMidgrade = (LinearLayout) rootView
				.findViewById(R.id.ll_gas_station_detail_midgrade);
		llPremium = (LinearLayout) rootView
				.findViewById(R.id.ll_gas_station_detail_premium);
		llDiesel = (LinearLayout) rootView
				.findViewById(R.id.ll_gas_station_detail_diesel);

		rootView.findViewById(R.id.fragment_gas_station_detail_direction)
				.setOnClickListener(this);
		View phone = rootView
				.findViewById(R.id.fragment_gas_station_detail_phone);
		phone.setOnClickListener(this);

		// The phone button keeps its click listener but is hidden when the device cannot dial or
		// the station has no phone number.
		if (!DeviceInfo.hasPhoneAbility(getActivity())
				|| AppUtils.isEmpty(gasInfo.getPhone())) {
			phone.setVisibility(View.GONE);
		}

		SetFont.setCustomizeFont(name, SetFont.TYPE.THINCOND);
		SetFont.setCustomizeFont(address, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(csz, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(regularPrice, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(regularTime, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(midgradePrice, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(midgradeTime, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(premiumPrice, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(premiumTime, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(dieselPrice, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(dieselTime, SetFont.TYPE.CONDENSED);

        //Set logo picture with default
        logo.setUrl(gasInfo.getLogo(), R.drawable.icon_def_gas_station);


		// The four fuel-label views are styled here but not kept in fields, since nothing else
		// touches them.
		TextView regular = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_regular);
		SetFont.setCustomizeFont(regular, SetFont.TYPE.MEDIUMCOND);

		TextView midgrade = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_midgrade);
		SetFont.setCustomizeFont(midgrade, SetFont.TYPE.MEDIUMCOND);

		TextView premium = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_premium);
		SetFont.setCustomizeFont(premium, SetFont.TYPE.MEDIUMCOND);

		TextView diesel = (TextView) rootView
				.findViewById(R.id.fragment_gas_station_detail_diesel);
		SetFont.setCustomizeFont(diesel, SetFont.TYPE.MEDIUMCOND);
	}

	/**
	 * init data for views
	 */
	private void init() {
		if (gasInfo != null) {
			name.setText(gasInfo.getStationName());
			stationName = gasInfo.getStationName();
			address.setText(gasInfo.getAddress());
			csz.setText(gasInfo.getCSZ());

			// Each fuel row follows the same rule: a price above zero is shown via String.valueOf
			// with its update time, while zero or less hides the whole row, e.g. a midgrade price
			// of 0 sets llMidgrade to GONE and leaves its texts unset.
			if (gasInfo.getRegPrice() > 0) {
				regularPrice.setText(String.valueOf(gasInfo.getRegPrice()));
				regularTime.setText(AppUtils.getUpdateTimeString(
						gasInfo.getRegDate(), getResources()));
			} else {
				llRegular.setVisibility(View.GONE);
			}

			if (gasInfo.getMidPrice() > 0) {
				midgradePrice.setText(String.valueOf(gasInfo.getMidPrice()));
				midgradeTime.setText(AppUtils.getUpdateTimeString(
						gasInfo.getMidDate(), getResources()));
			} else {
				llMidgrade.setVisibility(View.GONE);
			}

			if (gasInfo.getPremPrice() > 0) {
				premiumPrice.setText(String.valueOf(gasInfo.getPremPrice()));
				premiumTime.setText(AppUtils.getUpdateTimeString(
						gasInfo.getPremDate(), getResources()));
			} else {
				llPremium.setVisibility(View.GONE);
			}

			if (gasInfo.getDiesPrice() > 0) {
				dieselPrice.setText(String.valueOf(gasInfo.getDiesPrice()));
				dieselTime.setText(AppUtils.getUpdateTimeString(
						gasInfo.getDiesDate(), getResources()));
			} else {
				llDiesel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {

		// The direction button opens the direction screen for the station's coordinates; the phone
		// button starts a dial intent. Each also logs a tracking click with the station's advert
		// id.
		switch (view.getId()) {
		case R.id.fragment_gas_station_detail_direction:

			AppUtils.showDirectionFragment(getActivity(),
					gasInfo.getLatitude(), gasInfo.getLongitute(),
					gasInfo.getDirection(), DirectionFragment.DirectionFrom.gas_profile,gasInfo);

            TrackingHelper.clickRouteOnGasProfile(TrackingUtil.generateAdvertsIdOfGas(gasInfo));
			break;
		case R.id.fragment_gas_station_detail_phone:
			AppUtils.startDialIntent(getActivity(), gasInfo.getPhone());
            TrackingHelper.clickCallOnGasProfileCall(TrackingUtil.generateAdvertsIdOfGas(gasInfo));
			break;
		}
	}

	@Override
	public void showNavBarAndRemoveUpFragment() {

		// The fade pair is set before remove, so it is the pair applied to the removal of
		// upFragment.
		FragmentTransaction localFragmentTransaction = fragmentManager
				.beginTransaction();

		localFragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);

		localFragmentTransaction.remove(upFragment);
		localFragmentTransaction.setCustomAnimations(R.anim.push_down_in,
				R.anim.push_up_out);
		localFragmentTransaction.setCustomAnimations(R.anim.push_up_in,
				R.anim.push_down_out);
		// commit
		localFragmentTransaction.commit();
	}

	@Override
	public void hideNavBarAndReplaceByUpFragment() {
		// upFragment is added into frame_layout_middle rather than the map container; since the
		// same instance is reused, this must alternate with showNavBarAndRemoveUpFragment, as
		// adding it while already added throws IllegalStateException.
		FragmentTransaction localFragmentTransaction = fragmentManager
				.beginTransaction();

		localFragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);

		localFragmentTransaction.add(R.id.frame_layout_middle, upFragment);
		localFragmentTransaction.setCustomAnimations(R.anim.push_down_in,
				R.anim.push_up_out);
		localFragmentTransaction.setCustomAnimations(R.anim.push_up_in,
				R.anim.push_down_out);
		// commit
		localFragmentTransaction.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null check covers a destroy without onCreateView ever having created the map fragment.
		if (mapFragment != null) {
			mapFragment.cleanUpMaps();
		}
	}

	// resets the scroll view when the map view should be hidden
	private NotificationCenter.NotificationListener hideMapView = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			// The scroll position is only reset when isTop is set, and is otherwise left as it is.
			if (isTop) {
				mScrollView.resetThisScrollViewPosition();
			}
		}
	};

	@Override
	public void draw() {
		// Draws and logs the map page view only once the scroll view reports the map fully
		// displayed.
		if (mScrollView.isFullDiaplay()) {
            TrackingHelper.pageviewGasProfileMap(TrackingUtil.generateAdvertsIdOfGas(gasInfo));
			mapFragment.draw();
		}
	}

	@Override
	public void reset(int visibleMapHeight) {
		// Forwards the map height that is currently visible, as given by the scroll view, to the
		// map fragment.
		mapFragment.reset(visibleMapHeight);
	}

	@Override
	public boolean isDetail() {
		// Always true for this fragment.
		return true;
	}

    private void showDirectionFragment(GetDirectionsResponse getDirectionsResponse) {
        // Opens directions only when a location fix exists; the fragment is posted as "add
        // fragment" through the shared NotificationCenter instance rather than mCenter.
        if (LocationUtils.getInstance().getLocation(true) != null) {
            Fragment fragment = new DirectionFragment();
            ((DirectionFragment) fragment).setDirectionData(getDirectionsResponse);
            NotificationCenter.getInstance().postNotification(new Notification("add fragment", fragment));
        }
    }

}
