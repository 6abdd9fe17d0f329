/*
 * Pages through an ordered list of image URLs using the two views ViewSwitcher alternates between.
 * SplashPageFactory builds those views, sizes them to fill the parent and gives them this switcher
 * as navigator. setImages and addImage fill the list and bind the first URL to the visible view.
 * goTo loads the target URL into the hidden view, picks the slide direction by comparing page
 * indices, swaps the views in and reports the move to the listener. When the incoming animation
 * ends, the newly shown page is told so.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.syretix.android2.R;

import java.util.ArrayList;

public class ImageViewSwitcher extends ViewSwitcher implements
		SplashPageView.Navigator, Animation.AnimationListener {

	private Context mContext;
	/**
	 * Ordered URLs, one per page index; goTo checks bounds against its size and getPageCount
	 * reports it.
	 */
	private ArrayList<String> pages;
	private Animation mInAnimationPast; // Right In
	private Animation mOutAnimationPast; // Right Out
	private Animation mInAnimationFuture; // Left In
	private Animation mOutAnimationFuture; // Left Out
	private SplashPageSwitcher.SwitchPageListener mListener;

	public ImageViewSwitcher(Context context){
		this(context, null);
	}

	public ImageViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setFactory(new SplashPageFactory());
		pages = new ArrayList<String>();
		mInAnimationPast = AnimationUtils
				.loadAnimation(mContext, R.anim.slide_right_in);
		mOutAnimationPast = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_right_out);
		mInAnimationFuture = AnimationUtils
				.loadAnimation(mContext, R.anim.slide_left_in);
		mOutAnimationFuture = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_left_out);
		// Only the two in-animations get listeners, so onAnimationEnd runs once per switch, when
		// the incoming page has finished sliding in.
		mInAnimationPast.setAnimationListener(this);
		mInAnimationFuture.setAnimationListener(this);
	}

	/**
	 * Appends every URL, but binds only the first element, as index 0, to the view currently
	 * shown; an empty array adds nothing and leaves the view untouched.
	 */
	public void setImages(final String[] urls) {
		int cnt = urls.length;
		for (int i = 0; i < cnt; ++i) {
			pages.add(urls[i]);
			if (i == 0) {
				ImageViewPage current = (ImageViewPage) this.getCurrentView();
				current.setIndex(0);
				current.setUrl(urls[i]);
				current.setNavigator(this);
				current.requestFocus();
			}
		}
	}

	public void addImage(final String url) {
		pages.add(url);
		// Only the first URL ever added is bound to the visible view; later ones wait in the list
		// until goTo reaches them.
		if(pages.size() == 1){
			ImageViewPage current = (ImageViewPage) this.getCurrentView();
			current.setIndex(0);
			current.setUrl(url);
			current.setNavigator(this);
			current.requestFocus();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ImageViewPage view = (ImageViewPage) this.getCurrentView();
		view.animationFinished();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void goTo(int idx, boolean animate) {
		ImageViewPage current = (ImageViewPage) this.getCurrentView();
		// An out-of-range index moves nothing: the current page is told its animation is over and
		// the listener gets the rejected index, e.g. goTo(-1) from page 0.
		if (idx < 0 || idx >= pages.size()) {
			current.animationFinished();
			if (mListener != null)
				mListener.isBoundary(idx);
			return;
		}
		// A lower target index uses the past animations and any other index the future ones: from
		// page 2, goTo(1) slides right and goTo(3) slides left. With animate false, whichever pair
		// an earlier call set still applies.
		if (animate) {
			int currentIndex = current.getIndex();
			int nextIndex = idx;
			if (nextIndex < currentIndex) {
				setInAnimation(mInAnimationPast);
				setOutAnimation(mOutAnimationPast);
			} else {
				setInAnimation(mInAnimationFuture);
				setOutAnimation(mOutAnimationFuture);
			}
		}
		// The hidden view is filled with the target page before showNext swaps it in, so the two
		// factory views take turns.
		ImageViewPage next = (ImageViewPage) this.getNextView();
		next.setIndex(idx);
		next.setUrl(pages.get(idx));
		next.animationStarted();
		this.showNext();
		next.requestFocus();
		if (mListener != null)
			mListener.to(idx);
	}

	private class SplashPageFactory implements
			android.widget.ViewSwitcher.ViewFactory {

		@Override
		public View makeView() {
			ImageViewPage page = new ImageViewPage(mContext);
			page.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			page.setNavigator(ImageViewSwitcher.this);
			return page;
		}

	}

	public int getPageCount() {
		return pages.size();
	}

	public void setSwitchPageListener(SplashPageSwitcher.SwitchPageListener listener) {
		mListener = listener;
	}
}
