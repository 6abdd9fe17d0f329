/*
 * Shows a merchant's menu as a list. onCreateView posts the header to the action bar, reads
 * "merchant name" and "location id" from the arguments, and starts a GetMenuController fetch
 * behind a loading dialog. A response fills the list through MenuDetailAdapter and an error shows
 * a toast; either one dismisses the dialog, but only while the fragment is attached. onDestroy
 * cancels the fetch, and onViewCreated records a page view when a "listing" argument is present.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syretix.android2.R;
import com.syretix.android2.adapter.MenuDetailAdapter;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.singleplatform.GetMenuController;
import com.syretix.android2.controller.singleplatform.GetMenuControllerResponse;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.SetFont;

public class MenuDetailFragment extends BaseFragment {

	private GetMenuController controller;
	private TextView title;
	private ListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_menu_detail,
				container, false);
		Fragment fragment = new CommonActionBarFragment();
		Bundle arg = new Bundle();
		arg.putString("header title",
				getString(R.string.fragment_top_nav_title_menu));
		fragment.setArguments(arg);
		mCenter.postNotification(new Notification("action bar add", fragment));

		title = (TextView)rootView.findViewById(R.id.menu_detail_title);
		SetFont.setCustomizeFont(title, SetFont.TYPE.CONDENSED);
		listView = (ListView)rootView.findViewById(R.id.menu_detail_list);
		// Arguments must be set before the fragment is shown, because they are read without a null
		// check.
		Bundle bundle = getArguments();
		title.setText(bundle.getString("merchant name"));
		
		// The dialog stays up until one of the two fetch callbacks dismisses it.
		showLoadingDialog("Loading...");
		getMenuDetailData(bundle.getString("location id"));	

		return rootView;
	}
	
	private void getMenuDetailData(String locationId){
		
		controller = new GetMenuController(locationId);
		controller.start(new BusinessResponseHandler<GetMenuControllerResponse>() {
			
			@Override
			public void handleError(int errorCode, String errorMessage) {
				// A callback that arrives after the fragment detaches does nothing, so no toast,
				// dialog call or adapter is made without an activity.
				if (getActivity() != null) {
					dismissLoadingDialog();
					Toast.makeText(getActivity(), R.string.info_dialog_search_failed, Toast.LENGTH_LONG).show();
				}
				
			}
			
			@Override
			public void handleResponse(GetMenuControllerResponse response) {
				if (getActivity() != null) {
					dismissLoadingDialog();					
					listView.setAdapter(new MenuDetailAdapter(getActivity(), response.getMenuList()));					
				}				
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Cancels a fetch that may still be running when the fragment is destroyed.
		if(controller !=null)
			controller.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// get listing
		Listing param = (Listing)getArguments().getParcelable("listing");

		// tracking
		if(param != null)
			TrackingHelper.pageviewMenu(param);
	}
}
