/*
 * A location bar for the gas refine screen that shows the current address and opens the location
 * manager on tap. It follows the same flow as LocationBarFragment. The address is refreshed in
 * onResume and on "location selected" while resumed, and a tap posts an "add fragment"
 * notification. It differs in three ways: clicks are tracked under a fixed page label, the address
 * uses a heavier font, and there is no public refresh method.
 */
package com.syretix.android2.fragment.bar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.LocationManagerFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;

public class LocationBarFragmentGas extends BaseFragment implements View.OnClickListener {

	TextView tvAddr;
	LinearLayout llLocBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_location_bar_gas_refine, container, false);
		// The address font is set after this call, so HEAVYCOND is the last font applied to the
		// address text.
		SetFont.setWidgetFont(view, SetFont.TYPE.CONDENSED);
		tvAddr = (TextView) view.findViewById(R.id.tvLocBarGas);
		SetFont.setCustomizeFont(tvAddr, SetFont.TYPE.HEAVYCOND);
		llLocBar = (LinearLayout) view.findViewById(R.id.llLocBarGas);
		llLocBar.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLocBarGas:
			// As in the general bar, a false result from disableView skips both the posted
			// notification and the tracking call.
			if (UpdateViewUtils.disableView(llLocBar)) {
				Fragment fLocMgr = new LocationManagerFragment();
				mCenter.postNotification(new Notification("add fragment", fLocMgr));
				//Tracking
				TrackingHelper.clickOnLocationBar("Gas setting page");
			}
			break;
		}
	}

	/**
	 * This listener exists for the whole life of the fragment but is registered only between
	 * onResume and onPause.
	 */
	private NotificationCenter.NotificationListener selectLocation = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			AppUtils.updateAddress(getActivity(), tvAddr);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The immediate refresh picks up a location chosen while the listener was removed.
		mCenter.addNotificationListener("location selected", selectLocation);
		AppUtils.updateAddress(getActivity(), tvAddr);
	}

	@Override
	public void onPause() {
		super.onPause();
		mCenter.removeNotificationListener("location selected", selectLocation);
	}
}
