/*
 * Exposes a fixed list of prebuilt views as ViewPager pages, one page per list entry.
 */
package com.syretix.android2.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages over ready-made coupon views; each view is its own page key.
 */
public class CouponPagerAdapter extends PagerAdapter {

	private ArrayList<View> mListViews;

	public CouponPagerAdapter(ArrayList<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position; this matches the passed object because the page object is the view
		// itself.
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inserts the view as child 0 and returns that same view, which isViewFromObject matches
		// by identity.
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
