/*
 * Lets the user pick a fuel type with a radio group and a search radius with a seek bar, starting
 * from the values saved in the user session. The radio and seek bar callbacks only update the
 * fuelType and radius fields; nothing is saved until the search button stores both, goes back and
 * posts "update gas conditions". A child location bar is hosted inside, and while the fragment is
 * resumed a "location selected" notification closes it if it is on top.
 */
package com.syretix.android2.fragment.gasbuddy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.gasbuddy.GasInfo;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.fragment.bar.LocationBarFragmentGas;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

/**
 * this fragment for set the fuel type and search radius.
 * 
 */
public class GasFilterFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Radius used when none has been saved, and the field's starting value.
	 */
	public static final int DEF_RADIUS = 5;
	private Button searchBtn;
	private TextView maxDistance;
	private SeekBar seekBar;
	private int radius = DEF_RADIUS;
	private GasInfo.FuelType fuelType = GasInfo.FuelType.Regular;
	/**
	 * Largest radius the seek bar maps to; toRadius and fromRadius scale against it.
	 */
	private static final int MAX_RADIUS = 25;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_gas_filter, null);
		
		// read the user saving conditions
		String type = (String) AppUtils.getUserSession(getActivity(), "gas type", GasInfo.FuelType.Regular.toString());
		// If the saved string matches none of the four types, fuelType keeps its Regular default
		// and no radio button is checked here.
		if (GasInfo.FuelType.Regular.toString().equals(type)) {
			fuelType = GasInfo.FuelType.Regular;
			((RadioButton)rootView.findViewById(R.id.btn_gas_filter_regular)).setChecked(true);
		} else if (GasInfo.FuelType.Midgrade.toString().equals(type)) {
			fuelType = GasInfo.FuelType.Midgrade;
			((RadioButton)rootView.findViewById(R.id.btn_gas_filter_midgrade)).setChecked(true);
		} else if (GasInfo.FuelType.Premium.toString().equals(type)) {
			fuelType = GasInfo.FuelType.Premium;
			((RadioButton)rootView.findViewById(R.id.btn_gas_filter_premium)).setChecked(true);
		} else if (GasInfo.FuelType.Diesel.toString().equals(type)) {
			fuelType = GasInfo.FuelType.Diesel;
			((RadioButton)rootView.findViewById(R.id.btn_gas_filter_diesel)).setChecked(true);
		}
		// The cast relies on this key holding an Integer, as onClick stores the int radius under
		// it.
		radius = (Integer) AppUtils.getUserSession(getActivity(), "gas radius", DEF_RADIUS);
		
		Fragment fragment = new CommonActionBarFragment();
		Bundle bundle = new Bundle();
		bundle.putString("header title", getString(R.string.fragment_top_nav_title_refine));
		fragment.setArguments(bundle);
		mCenter.postNotification(new Notification("action bar add", fragment));
		
		
	    RadioGroup radioGroup = (RadioGroup)rootView.findViewById(R.id.radio_group);
	    radioGroup.setOnCheckedChangeListener(this);
	
	    searchBtn = (Button) rootView.findViewById(R.id.btn_gas_filter_search);
	    searchBtn.setOnClickListener(this);
	    
	    maxDistance = (TextView) rootView.findViewById(R.id.tv_max_distance);
	    seekBar = (SeekBar) rootView.findViewById(R.id.seekbar_gas_filter);
	    // The listener is attached before setProgress, so a change in progress runs
	    // onProgressChanged, which recomputes radius from the progress and sets the label.
	    seekBar.setOnSeekBarChangeListener(this);
	    seekBar.setProgress(toRadius(seekBar.getMax(), radius));
	    // Sets the label directly as well, since setProgress does not call the listener when the
	    // progress is unchanged.
	    maxDistance.setText(getResources().getQuantityString(R.plurals.filter_radius_distance, radius, radius));
	    
	    // set font for UI control.
	    SetFont.setWidgetFont(rootView, SetFont.TYPE.CONDENSED);
	    SetFont.setCustomizeFont(maxDistance, SetFont.TYPE.HEAVYCOND);
		SetFont.setCustomizeFont((TextView)rootView.findViewById(R.id.tv_seekbar_min), SetFont.TYPE.HEAVYCOND);
		SetFont.setCustomizeFont((TextView)rootView.findViewById(R.id.tv_seekbar_max), SetFont.TYPE.HEAVYCOND);
		SetFont.setCustomizeFont(searchBtn, SetFont.TYPE.HEAVYCOND);
		
		// the location bar
		if (getChildFragmentManager().findFragmentById(R.id.location_bar_gas) == null) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.location_bar_gas, new LocationBarFragmentGas());
        ft.commit();
		}
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TrackingHelper.pageviewGasSetting();
	}
		
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only records the choice; it is saved when search is pressed.
		switch (checkedId) {
		case R.id.btn_gas_filter_regular:
			fuelType = GasInfo.FuelType.Regular;
			break;
		case R.id.btn_gas_filter_midgrade:
			fuelType = GasInfo.FuelType.Midgrade;
			break;
		case R.id.btn_gas_filter_premium:
			fuelType = GasInfo.FuelType.Premium;
			break;
		case R.id.btn_gas_filter_diesel:
			fuelType = GasInfo.FuelType.Diesel;
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_gas_filter_search:
			// save the conditions.
			AppUtils.storeUserSession(getActivity(), "gas type", fuelType.toString());
			AppUtils.storeUserSession(getActivity(), "gas radius", radius);
			// back
			goback();
			mCenter.postNotification(new Notification("update gas conditions"));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 0 maps to radius 1 and, when max is at least 24, progress max maps to
		// MAX_RADIUS.
		radius = fromRadius(seekBar.getMax(), progress);
	    maxDistance.setText(getQuantityString(R.plurals.filter_radius_distance, radius, radius));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
				
	}
	
	/**
	 * Divides before multiplying, so the step per radius unit is the whole part of (max + 1) /
	 * MAX_RADIUS; with max 249 the step is 10 and radius 5 gives progress 49.
	 */
	private int toRadius(int max, int radius) {
		return (max + 1) / MAX_RADIUS * radius - 1;
	}
	
	/**
	 * Integer inverse of toRadius: with max 249, progress 49 gives 49 * 25 / 250 + 1 = 4 + 1 = 5,
	 * so the round trip keeps the radius.
	 */
	private int fromRadius(int max, int radius) {
		return radius * MAX_RADIUS / (max + 1) + 1;
	}

	@Override
	public boolean isDetail() {
		return true;
	}
	
	private NotificationCenter.NotificationListener selectLocation = new NotificationCenter.NotificationListener() {
		
		@Override
		public void notificationReceived(Notification notification) {
			// Only the top fragment goes back, so a location chosen while this screen is covered
			// leaves it open.
			if (isTop) {
				goback();
			}
		}
		
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so location notifications are handled
		// only while this fragment is resumed.
		mCenter.addNotificationListener("location selected", selectLocation);
	}

	@Override
	public void onPause() {
		super.onPause();
		mCenter.removeNotificationListener("location selected", selectLocation);
	}
	
}
