/*
 * Serves LoadImage views added one at a time as ViewPager pages. It reports each change of the
 * primary page to a SwitchPageListener. The current field is the only state between calls, and it
 * keeps repeated reports of the same page from reaching the listener.
 */
package com.syretix.android2.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syretix.android2.widget.LoadImage;

import java.util.ArrayList;

/**
 * Pages over added image views and tells the listener which page became current.
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private ArrayList<LoadImage> mViews = new ArrayList<LoadImage>();
	private SwitchPageListener listener;
	/**
	 * -1 is never a valid page, so the first primary page, even position 0, is reported.
	 */
	private int current = -1;

	public interface SwitchPageListener {
		public void to(int position);
	}

	public void setSwitchPageListener(SwitchPageListener listener) {
		this.listener = listener;
	}

	/**
	 * Does not notify; after adding views the caller calls notifyDataSetChanged so the pager sees
	 * the new count.
	 */
	public void addView(LoadImage view) {
		mViews.add(view);
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Appends the view to the container and returns it as its own page key.
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * The pager can call this several times for the same page. Only a change is passed on: calls
	 * for pages 0, 0 and 1 give to(0) and then to(1).
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (position != current) {
			current = position;
			if (listener != null) {
				listener.to(position);
			}
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
