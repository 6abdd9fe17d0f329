/*
 * Shows a listing's media as a grid of thumbnails and opens a detail screen for the one tapped.
 * The items list is shared with the adapter, so addItem, addItems and the update listener change
 * it and then notify the adapter; media may arrive before or after the view exists. A caller sets
 * total and either feeds media in or hands the listener from getUpdateGalleryListener to a loader,
 * whose result replaces the list and closes the loading dialog that opens while fewer than total
 * items are held.
 */
package com.syretix.android2.fragment.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.GalleryListAdapter;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.image.Media;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.ImageLoader;
import com.syretix.android2.utils.UpdateViewUtils;

import java.util.ArrayList;

public class GalleryListFragment extends BaseFragment {

	/**
	 * The same list backs the adapter, so each change to it is followed by notifyDataSetChanged
	 * once the adapter exists.
	 */
	private ArrayList<Media> items = new ArrayList<Media>();
	private GalleryListAdapter mAdapter;
	private Listing listing;
	/**
	 * Expected media count set by setTotal; it drives the title and whether the loading dialog
	 * shows, independent of items.size().
	 */
	private int total = 0;
	private CommonActionBarFragment actionBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_gallery_list_page, null);
		
		actionBar = new CommonActionBarFragment();
		mCenter.postNotification(new Notification("action bar add", actionBar));
		
		mAdapter = new GalleryListAdapter(getActivity(), items);
		GridView gv = (GridView) view.findViewById(R.id.gvGalleryList);
		gv.setAdapter(mAdapter);
		gv.setOnItemClickListener(listenerClickItem);
		
		// update the title.
		updateTitle();
		
		// read data from argument.
		Bundle data = getArguments();
		// Without arguments listing stays null and is still passed to tracking and to the detail
		// fragment.
		if (data != null) {
			listing = (Listing) data.getParcelable("listing");
		}
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// For example, total 12 with 4 items held shows the dialog; only the update listener's two
		// callbacks dismiss it.
		if (total > items.size()) {
			showLoadingDialog("");
		}
		
		TrackingHelper.pageviewThumbGallery(listing);
	}

	@Override
	protected void releaseImages() {
		// Releases each small-size bitmap before clearing; clearing also empties the list the
		// adapter shows.
		for (Media giItem : items) {
			ImageLoader.getInstance(getActivity()).releaseBitmap(giItem.getSmallSizeImage());
		}
		items.clear();
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	public void addItems(ArrayList<Media> items) {
		this.items.addAll(items);
		// Items can arrive before onCreateView builds the adapter; they are shown once it is
		// created with this list.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		updateTitle();
	}
	
	public void addItem(Media item) {
		this.items.add(item);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		updateTitle();
	}
	
	private AdapterView.OnItemClickListener listenerClickItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The detail opens only when UpdateViewUtils.disableView(view) returns true, and it
			// receives the whole list, the tapped index and the listing.
			if (UpdateViewUtils.disableView(view)) {
				//item selected
				GalleryDetailFragment details = new GalleryDetailFragment();
				Bundle data = new Bundle();
				data.putParcelableArrayList("gallery items", items);
				data.putInt("gallery image position", position);
				data.putParcelable("listing", listing);
				details.setArguments(data);
				mCenter.postNotification(new Notification("add fragment", details));
			}
		}
	};

	private ProfileFragment.UpdateGallery listenerUpdateGallery = new ProfileFragment.UpdateGallery() {

		@Override
		public void onUpdated(ArrayList<Media> items) {
			dismissLoadingDialog();
			// Replaces rather than appends, so items already added through addItem or addItems are
			// dropped.
			GalleryListFragment.this.items.clear();
			GalleryListFragment.this.items.addAll(items);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			updateTitle();
		}

		@Override
		public void onUpdateFailed() {
			dismissLoadingDialog();
			// A failed load closes the dialog and leaves this screen.
			goback();
		}
		
	};

	private void updateTitle() {
		// Skipped before the action bar exists or while another fragment is on top; the title
		// counts total, not the items held, so a total of 1 picks the singular plural form.
		if (actionBar != null && isTop) {
			String title = getQuantityString(R.plurals.profile_gallery_count, total, total);
			actionBar.updateTitle(title);
		}
	}

	@Override
	public boolean isDetail() {
		return true;
	}

	public ProfileFragment.UpdateGallery getUpdateGalleryListener() {
		return listenerUpdateGallery;
	}
	
}
