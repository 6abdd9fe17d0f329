/*
 * ViewPager that owns its own adapter of LoadImage views. Pages are added with addImageView and
 * appear after update(). setCurrentItem ignores calls while the adapter is empty and maps negative
 * indexes to page 0.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.syretix.android2.adapter.MyViewPagerAdapter;

public class ImageViewPager extends ViewPager {

	private MyViewPagerAdapter mAdapter;

	public ImageViewPager(Context context) {
		super(context);
		init(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mAdapter = new MyViewPagerAdapter();
		setAdapter(mAdapter);
		// The adapter has no pages yet, so this call returns without moving.
		setCurrentItem(0);
	}

	public void setSwitchPageListener(MyViewPagerAdapter.SwitchPageListener listener) {
		mAdapter.setSwitchPageListener(listener);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mAdapter.getCount() == 0) {
			return;
		}

		if (item < 0) {
			super.setCurrentItem(0);
		} else if (item >= mAdapter.getCount()) {
			super.setCurrentItem(item - 1);
		} else {
			super.setCurrentItem(item);
		}
	}

	public void addImageView(LoadImage imageView) {
		// Null images are ignored rather than added as empty pages.
		if (imageView != null) {
			mAdapter.addView(imageView);
		}
	}

	public void update() {
		// Must follow adding pages so the pager picks up the new count.
		mAdapter.notifyDataSetChanged();
	}
}
