/*
 * Shows a print ad as an image pager for one listing. onCreateView posts a titled action bar,
 * reads the "gallery images" URI list and the "listing" from the arguments, and passes the URI
 * list on to a child ImageViewPagerFragment. onViewCreated then sends a page view for the listing
 * that was read.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;

import java.util.ArrayList;

public class PrintAdFragment extends BaseFragment {
    /**
     * Both fields are set in onCreateView.
     */
    protected Listing listing;
	protected CommonActionBarFragment fragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

    	fragment = new CommonActionBarFragment();
    	Bundle args = new Bundle();
    	args.putString("header title", getString(R.string.fragment_top_nav_title_print_ad));
    	fragment.setArguments(args);
		
    	// The action bar is posted each time the view is created.
    	mCenter.postNotification(new Notification("action bar add", fragment));
    	
		View view = inflater.inflate(R.layout.fragment_print_ad, null);
		
		Bundle bundle = getArguments();
		ArrayList<String> uris = bundle.getStringArrayList("gallery images");
		listing = bundle.getParcelable("listing");
		Bundle imagePagerBundle = new Bundle();
        imagePagerBundle.putStringArrayList("gallery images", uris);
        
		ImageViewPagerFragment imageViewPagerFragment = new ImageViewPagerFragment();
		imageViewPagerFragment.setArguments(imagePagerBundle);
		
		// The child fragment manager restores earlier children when the fragment is recreated, so
		// the pager is added only when the container is still empty, which avoids stacking a
		// second one.
		if (getChildFragmentManager().findFragmentById(R.id.layout_container) == null) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.layout_container, imageViewPagerFragment);
			ft.commit();
		}
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The listing is read from the arguments in onCreateView. Tracking is skipped when the
		// arguments held none.
		if(listing != null) {
			TrackingHelper.pageviewPrintAd(listing);
		}
	}
	
}
