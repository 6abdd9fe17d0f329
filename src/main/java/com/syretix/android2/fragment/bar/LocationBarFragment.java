/*
 * A location bar that shows the current address and opens the location manager when tapped. The
 * address is refreshed through AppUtils.updateAddress in onResume, whenever a "location selected"
 * notification arrives while the fragment is resumed, and when a caller calls updateAddress. A tap
 * posts an "add fragment" notification with a new LocationManagerFragment. It then logs the click
 * under the page name read from the "page name" argument.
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

public class LocationBarFragment extends BaseFragment implements View.OnClickListener {

	TextView tvAddr;
	LinearLayout llLocBar;
	/**
	 * This stays null when there are no arguments or no "page name" key, and it is passed to
	 * tracking as it is.
	 */
	private String pageName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_location_bar, container, false);
		tvAddr = (TextView) view.findViewById(R.id.location_bar_address);
		SetFont.setCustomizeFont(tvAddr, SetFont.TYPE.CONDENSED);
		llLocBar = (LinearLayout) view.findViewById(R.id.llLocationBar);
		llLocBar.setOnClickListener(this);
		Bundle data = getArguments();
		if (data != null) {
			pageName = data.getString("page name");
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLocationBar:
			// When disableView returns false, no fragment is posted and nothing is tracked.
			if (UpdateViewUtils.disableView(llLocBar)) {
				Fragment fLocMgr = new LocationManagerFragment();
				mCenter.postNotification(new Notification("add fragment", fLocMgr));
				//tracking 
				TrackingHelper.clickOnLocationBar(pageName);
			}
			break;
		}
	}

	/**
	 * This listener is registered in onResume and removed in onPause, so selection updates only
	 * reach this bar while it is resumed. The refresh in onResume covers any selection made while
	 * it was paused.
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
		mCenter.addNotificationListener("location selected", selectLocation);
		AppUtils.updateAddress(getActivity(), tvAddr);
	}

	@Override
	public void onPause() {
		super.onPause();
		mCenter.removeNotificationListener("location selected", selectLocation);
	}

	/**
	 * This runs the same refresh as onResume, for callers that change the location outside the
	 * notification path.
	 */
	public void updateAddress() {
		AppUtils.updateAddress(getActivity(), tvAddr);
	}
}
