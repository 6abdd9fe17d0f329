package com.syretix.android2.fragment.gasbuddy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.utils.SetFont;

/**
 * Overlay showing the station name, read from the static GasStationDetailFragment.stationName. Any
 * tap on it asks the detail page to hide its map.
 */
public class GasDetailUpAllowFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gas_detail_up_allow, container, false);
		TextView msg = (TextView) view.findViewById(R.id.gas_up_allow_text);
		msg.setText(GasStationDetailFragment.stationName);
		SetFont.setCustomizeFont(msg, SetFont.TYPE.CONDENSED);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set after super, which clears the root's listener; a tap anywhere on the overlay reaches onClick.
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// if click me will hide the map be covered up this fragment
		mCenter.postNotification(new Notification("gas station detail hide map view"));
	}

	
}
