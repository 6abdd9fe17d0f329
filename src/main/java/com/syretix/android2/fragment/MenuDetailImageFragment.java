/*
 * Reuses PrintAdFragment's view but replaces its header title with a non-empty "header title"
 * argument, and records a menu page view when a "listing" argument is present.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;

public class MenuDetailImageFragment extends PrintAdFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);

		// reset title
		String title = getArguments().getString("header title");
		if (!AppUtils.isEmpty(title)) {
			// An empty or missing title leaves the title set by the parent unchanged.
			fragment.updateTitle(title);
		}

		return view;
	}
	
	/**
	 * Overrides without calling super.onViewCreated; it only tracks the page view when a listing
	 * is passed.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// get listing
		Listing param = (Listing)getArguments().getParcelable("listing");
		
		// tracking
		if(param != null)
			TrackingHelper.pageviewMenu(param);
	}
}
