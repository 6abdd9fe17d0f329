/*
 * Shows a list of deal filter categories from a string array resource; tapping one goes back and
 * broadcasts the chosen string as "update deal category". onCreateView posts a common action bar
 * titled with the refine string and adds a LocationBarFragment child at most once, passing this
 * page's tracking name. Between onResume and onPause it listens for "location selected": if this
 * screen is not on top it only sets isLocationUpdated, otherwise it goes back immediately.
 */
package com.syretix.android2.fragment.groupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.groupon.DealFilterListAdapter;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.fragment.bar.LocationBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter.NotificationListener;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.tracking.TrackingUtil;

public class GrouponDealFilterFragment extends BaseFragment implements OnItemClickListener {
	private DealFilterListAdapter mAdapter;
    private String[] data;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array and adapter are built once in onCreate, so they outlive view recreation;
        // onItemClick indexes this same array, so the list order and the array order must match.
        data = getActivity().getResources().getStringArray(R.array.deal_filter_list_data);
        mAdapter = new DealFilterListAdapter(getActivity(), data);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_groupon_deal_filter,
                null);
        
        Fragment child = new CommonActionBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("header title", getString(R.string.fragment_top_nav_title_refine));
        child.setArguments(bundle);
        mCenter.postNotification(new Notification("action bar add", child));
        
        // The check stops a second location bar from being added when the view is recreated while
        // the child fragment manager still holds the first.
        if (getChildFragmentManager().findFragmentById(R.id.location_bar) == null) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		Fragment fragment = new LocationBarFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("page name", TrackingUtil.getPageName(this));
		fragment.setArguments(bundle1);
		ft.add(R.id.location_bar, fragment);
        ft.commit();
        }
        
        ListView dealFilterList = (ListView) rootView.findViewById(R.id.list_deal_filter);
        dealFilterList.setOnItemClickListener(this);
        dealFilterList.setAdapter(mAdapter);
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        TrackingHelper.pageviewDealListFilter();
    }

	@Override
	public boolean isDetail() {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		goback();
		// position indexes the array the adapter displays, so the posted value is the tapped row's
		// string.
		mCenter.postNotification(new Notification("update deal category", data[position]));
	}
	
	private NotificationListener selectLocation = new NotificationListener() {
		
		@Override
		public void notificationReceived(Notification center) {
			if (!isTop) {
				isLocationUpdated = true;
			} else {
				goback();	
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so location selections are handled only
		// while the fragment is resumed.
		mCenter.addNotificationListener("location selected", selectLocation);
	}

	@Override
	public void onPause() {
		super.onPause();
		mCenter.removeNotificationListener("location selected", selectLocation);
	}
	
}
