/*
 * Header bar that shows the current address and turns taps into NotificationCenter posts. The mic
 * posts a "voice input" request naming "result search header" as its reply topic. resultListener
 * listens on that topic while the fragment is resumed, splits the spoken text into what and where,
 * and posts a "search". The address label is refreshed on each resume, on the location
 * notifications and through updateAddress, which HomePageFragment calls.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;

public class HeaderSearchBarFragment extends BaseFragment{
	
	TextView tvAddr;
	LinearLayout llLocBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_header_search_bar, container,false);
		// The fragment is the click listener for the mic, the search field and the address bar,
		// and onClick tells them apart by view id.
		rootView.findViewById(R.id.iv_search_mic).setOnClickListener(this);
		TextView search = (TextView) rootView.findViewById(R.id.et_search_text);
		search.setOnClickListener(this);
		search.setHint(R.string.home_header_search_hint);
		search.setHighlightColor(getResources().getColor(R.color.color_dark_gray));

		tvAddr = (TextView) rootView.findViewById(R.id.location_bar_address);	
		llLocBar = (LinearLayout) rootView.findViewById(R.id.layout_address);
		llLocBar.setOnClickListener(this);
		SetFont.setWidgetFont(rootView, SetFont.TYPE.MEDIUMCOND);
		SetFont.setCustomizeFont(search, SetFont.TYPE.LIGHTCOND, 2);
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_search_mic:
			// The second argument is the same topic resultListener is registered on in onResume,
			// so the voice result comes back through notificationReceived below.
			mCenter.postNotification(new Notification("voice input",
					"result search header"));
			break;
		case R.id.layout_address:
			// The location manager is opened and the tap tracked only when disableView returns
			// true for the address bar.
			if (UpdateViewUtils.disableView(llLocBar)) {
				mCenter.postNotification(new Notification("add fragment", new LocationManagerFragment()));
				TrackingHelper.clickOnLocationBar("Homepage");
			}
			break;
		case R.id.et_search_text:
			// Both stored search terms are cleared before the autofill page opens, set to the
			// "what" typeahead category.
			AppUtils.storeUserSession(getActivity(), "latest what", "");
			AppUtils.storeUserSession(getActivity(), "latest where", "");
			SearchAutoFillFragment autofill = new SearchAutoFillFragment();
			autofill.setTypeaheadCategory(SearchAutoFillFragment.TYPEAHEAD_CATEGORY.what);
			mCenter.postNotification(new Notification("add fragment", autofill));
			break;
		}
		
		
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Each removal matches an add in onResume with the same topic and listener. selectLocation
		// serves two topics, so it is removed twice.
		mCenter.removeNotificationListener("result search header", resultListener);
		mCenter.removeNotificationListener("location selected",selectLocation);
		mCenter.removeNotificationListener("location updated",selectLocation);
		mCenter.removeNotificationListener("current location updated", currentLocationUpdate);
	}

	@Override
	public void onResume() {
		super.onResume();
		mCenter.addNotificationListener("result search header", resultListener);
		mCenter.addNotificationListener("location selected", selectLocation);
		mCenter.addNotificationListener("location updated", selectLocation);
		mCenter.addNotificationListener("current location updated", currentLocationUpdate);
		// Listeners are detached while paused, so location changes made meanwhile are not heard,
		// and the label is redrawn here.
		AppUtils.updateAddress(getActivity(), tvAddr);
	}		
	
	private NotificationCenter.NotificationListener resultListener = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			
			// Results are ignored unless this page is on top.
			if (isTop == false) return;
			
			String result = (String) notification.getObject();
			String what = "";
			String where = "";
			// Only the first " in " split counts: "pizza in Boston" gives what "pizza" and where
			// "Boston", and "pizza" alone gives an empty where.
			if (result.contains(" in ")) {
				String[] strs = result.split(" in ");
				what = strs[0];
				where = strs[1];
			} else {
				what = result;
			}
			doSearch(what, where);
		}
	};
	
	private void doSearch(String what, String where) {
		// goback() runs before the search is posted. The keyword array is [what, where, source],
		// and the source "voice" separates this from the "form" searches posted by
		// HomePageFragment.
		goback();
		String[] keywords = new String[] { what, where, "voice" };
		mCenter.postNotification(new Notification("search",keywords));
	}
	
	private NotificationCenter.NotificationListener selectLocation = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			
			// Each location topic triggers the same label refresh from AppUtils.
			AppUtils.updateAddress(getActivity(), tvAddr);
			
		}
	};
	
	private NotificationCenter.NotificationListener currentLocationUpdate = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {

			AppUtils.updateAddress(getActivity(), tvAddr);
		}
	};

	/**
	 * Lets a parent redraw the address without waiting for a notification.
	 */
	public void updateAddress(){
		AppUtils.updateAddress(getActivity(), tvAddr);
	}
}
