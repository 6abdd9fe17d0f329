/*
 * Shows a list of narrowed location choices taken from the fragment arguments, and asks through a
 * notification for a common action bar titled for a narrowed search.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.NarrowLocationsAdapter;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

public class NarrowLocationsFragment extends BaseFragment {
	
	/**
	 * Replaced by the "where" argument whenever arguments are present, and passed to the adapter
	 * together with the list.
	 */
	String where = "";
	String originalLocation = "";
	
	private ListView mListView;

	ArrayList<String> narrowLocations = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_narrow_locations, null);
		
		mListView = (ListView) mainView.findViewById(R.id.narrow_locations_listview);
		
		Bundle data = getArguments();
		if (data != null) {
			
			// where and the narrowed locations
			where = data.getString("where");		
			// The key contains a space, so the sender must store the list under exactly "narrow
			// locations".
			narrowLocations = data.getStringArrayList("narrow locations");
		}			
		
		// set up the adapter
		NarrowLocationsAdapter adapter = new NarrowLocationsAdapter(narrowLocations, where);
		// With no arguments, the adapter receives a null list and an empty where string.
		mListView.setAdapter(adapter);
		
		// set font
		SetFont.setWidgetFont(mainView, SetFont.TYPE.CONDENSED);
		
		// action bar 
		CommonActionBarFragment actionBar = new CommonActionBarFragment();
		Bundle args = new Bundle();
		args.putString("header title", getString(R.string.fragment_top_nav_title_narrow_search));
		actionBar.setArguments(args);
		
		// This fragment does not add the action bar itself; whoever listens for "action bar add"
		// receives the fragment and places it.
		mCenter.postNotification(new Notification("action bar add", actionBar));
		
		return mainView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TrackingHelper.pageviewNarrowSearchArea();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
}
