package com.syretix.android2.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syretix.android2.adapter.ImageViewPagerAdapter;
import com.syretix.android2.stockimage.StockImage;
import com.syretix.android2.utils.ImageLoader;

import java.util.ArrayList;

/**
 * This Fragment contains a ViewPager.
 * Images come from the "gallery images" argument or are added with addImage(String url);
 * images added before the view exists are kept and added once it is created.
 */

public class ImageViewPagerFragment extends BaseFragment{
	
	private ViewPager pager;
	private ImageViewPagerAdapter mAdapter;
	private ArrayList<String> tempURL = new ArrayList <String>();
	private ArrayList<String> cacheURL = new ArrayList <String> ();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		pager = new ViewPager(getActivity());
		mAdapter = new ImageViewPagerAdapter();
		
		Bundle data = getArguments();
		if (data != null) {
			ArrayList<String> arrayImages = data.getStringArrayList("gallery images");
			mAdapter.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
			// When arguments exist, the "gallery images" list must be present.
			int cnt = arrayImages.size();
			for (int i = 0; i < cnt; i++) {
				mAdapter.addItem(arrayImages.get(i), StockImage.getDefaultGallery());
				cacheURL.add(arrayImages.get(i));
			}
		} 
		
		pager.setAdapter(mAdapter);
		if (mAdapter.getCount() > 0) {
			pager.setCurrentItem(0);
		}
		return pager;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(tempURL.size() > 0){
			for (String url : tempURL) {
				addImage(url);
			}
			tempURL.clear();
		}
	}

	public void addImage(String url){
		// Before the fragment has an activity and its view, URLs are queued in tempURL and added in
		// onViewCreated.
		if (getActivity() == null || mAdapter == null) {
			tempURL.add(url);
		} else {
			mAdapter.addItem(url, StockImage.getDefaultGallery());
			// Every URL given to the adapter is recorded in cacheURL, so releaseImages can free
			// its bitmap.
			cacheURL.add(url);
			// Shows the first page once the first image arrives.
			if(mAdapter.getCount() == 1){
				pager.setCurrentItem(0);
			}
		}
	}

	@Override
	protected void releaseImages() {
		for (String url : cacheURL) {
			ImageLoader.getInstance(getActivity()).releaseBitmap(url);
		}
		cacheURL.clear();
		
		if(mAdapter != null){
			int cnt = mAdapter.getCount();
			// Pages are destroyed one by one before the adapter is cleared.
			for (int i = 0; i < cnt; i++) {
				mAdapter.destroyItem(pager, i, null);
			}
			mAdapter.clear();
		}
		super.releaseImages();
	}
	
}
