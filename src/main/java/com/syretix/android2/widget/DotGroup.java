/*
 * Page indicator row of circle images: setDotCount rebuilds one light-grey dot per page, and
 * setCurrentDot darkens the dot at the given index and lightens the rest.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syretix.android2.R;

import java.util.ArrayList;

public class DotGroup extends LinearLayout {

	private ArrayList<ImageView> dots;

	public DotGroup(Context context) {
		super(context);
		init();
	}

	public DotGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		dots = new ArrayList<ImageView>();
	}

	public void setDotCount(int count) {
		// Clearing both the child views and the list keeps them in step when the count is set
		// again.
		removeAllViews();
		dots.clear();

		// be largest than one image
		if (count > 1) {
			// A count of 0 or 1 leaves the group empty, so a single page shows no indicator.
			int padding = getResources().getDimensionPixelSize(
					R.dimen.splah_dot_margin_between);
			// One params object is shared by every dot; the margin is applied on both sides, so
			// neighbouring dots sit two margins apart.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			params.leftMargin = padding;
			params.rightMargin = padding;

			for (int i = 0; i < count; i++) {
				ImageView dot = new ImageView(getContext());
				dot.setImageResource(R.drawable.splash_lightgrey_circle);
				addView(dot, params);

				dots.add(dot);
			}
		}
	}

	public void setCurrentDot(int index) {
		// Does nothing with fewer than two dots; an index outside 0..count-1 leaves every dot
		// light grey.
		if (dots.size() > 1) {
			int count = dots.size();

			for (int i = 0; i < count; i++) {
				if (i == index) {
					dots.get(i).setImageResource(
							R.drawable.splash_darkgrey_circle);
				} else {
					dots.get(i).setImageResource(
							R.drawable.splash_lightgrey_circle);
				}
			}
		}
	}
}
