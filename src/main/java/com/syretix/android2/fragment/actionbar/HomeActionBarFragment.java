/*
 * A home action bar with a badge showing the unread notification count. Each onResumeFragment
 * schedules a read of the count from AndroidSearchDB 200 ms later. The badge is then shown and
 * made clickable, or hidden. Tapping it posts an "add fragment" notification carrying a new
 * NotificationFragment and records the click for tracking.
 */
package com.syretix.android2.fragment.actionbar;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.fragment.NotificationFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;

public class HomeActionBarFragment extends ActionBarBaseFragment {
	
	private TextView notification;
	/**
	 * This is the cap on the badge text: a count of 150 is shown as 99.
	 */
	private static final int MAX_NOTIFICATIONS = 99;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because the view is inflated with a null parent, layout params on the XML root are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_action_bar_home, null);
		notification = (TextView)view.findViewById(R.id.notification);
		return view;
	}
	
	@Override
	public void onResumeFragment() {
		super.onResumeFragment();
		// The Handler posts to the looper of the thread calling onResumeFragment, and the badge
		// refresh runs 200 ms later.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				updateNotificationIcon();
			}
		}, 200);
	}
	
	private void updateNotificationIcon() {
		AndroidSearchDB androidSearchDB = AndroidSearchDB.getInstance(getActivity());
        int iNoti = androidSearchDB.getNotisCount();
		if(iNoti > 0){
			// The click listener is attached only when the count is above 0. It is cleared in the
			// else branch when the count is 0 or less.
			notification.setOnClickListener(this);
			notification.setVisibility(View.VISIBLE);
			notification.setBackgroundResource(R.drawable.icon_unread );
			notification.setText(String.valueOf(Math.min(iNoti, MAX_NOTIFICATIONS)));

		}else{
			notification.setVisibility(View.GONE);
			notification.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the badge id is handled here, and super.onClick is not called.
		switch(v.getId()){
			case R.id.notification:
				NotificationFragment fragment = new NotificationFragment();
				mCenter.postNotification(new Notification("add fragment",fragment));
				TrackingHelper.clickOnNotification();
				break;
		}
	}
}
