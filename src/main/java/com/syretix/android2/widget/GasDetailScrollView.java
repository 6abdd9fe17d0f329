/*
 * ScrollView that snaps between two positions: scroll Y 0, and the measured height of the top
 * frame, where the map container and middle frame fill the view. A drag counts as a switch once
 * the scroll moves more than 80 px from where the touch began. On finger-up it animates to the
 * chosen position and tells the host fragment through Callbacks and DrawPathCallbacks to hide or
 * show the nav bar and to draw or reset the path. Empty default callbacks are used until initViews
 * receives a fragment implementing them.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.syretix.android2.R;
import com.syretix.android2.fragment.gasbuddy.GasStationDetailFragment;
import com.syretix.android2.fragment.map.SmartMapFragment;

public class GasDetailScrollView extends ScrollView {

	/**
	 * Empty default, so callback calls before initViews do nothing.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	private ProfileScrollView.DrawPathCallbacks drawPathCallbacks = sDummyDrawPathCallbacks;

	/**
	 * Target scroll Y for the next snap, either 0 or topFrameLayoutHeight.
	 */
	private int sildeDistance;
	private boolean isMapViewFullDisplay;
	private int middleFrameLayoutHeight;
	private int topFrameLayoutHeight;
	/**
	 * Last snapped position, restored as the target when a drag is too short to switch.
	 */
	private int mOldT;
	/**
	 * Scroll Y recorded at ACTION_DOWN, the reference for the 80 px threshold.
	 */
	private int startTouchScrollY = 0;

	public GasDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.setVerticalFadingEdgeEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);
	}

	public void initViews(GasStationDetailFragment fragment,
			SmartMapFragment mapfragment) {
		this.isMapViewFullDisplay = false;
		this.sildeDistance = 0;
		this.mOldT = sildeDistance;

		if (fragment != null && fragment instanceof Callbacks) {
			mCallbacks = (Callbacks) fragment;
		}

		if (fragment != null && fragment instanceof ProfileScrollView.DrawPathCallbacks) {
			drawPathCallbacks = (ProfileScrollView.DrawPathCallbacks) fragment;
		}
	}

	public boolean isFullDiaplay() {
		return isMapViewFullDisplay;
	}

	/**
	 * At 0 the show callback runs on every release. Going full display runs its callbacks only on
	 * the transition, so repeated releases at the bottom don't redraw the path.
	 */
	private void scrollViewSlide() {
		// scroll the slider to top
		if (sildeDistance == 0) {
			isMapViewFullDisplay = false;
			mCallbacks.showNavBarAndRemoveUpFragment();
		}
		// scroll the slider to bottom
		else {
			if (!isMapViewFullDisplay) {
				isMapViewFullDisplay = true;
				mCallbacks.hideNavBarAndReplaceByUpFragment();
				drawPathCallbacks.draw();
			}
		}
		mOldT = sildeDistance;
		smoothScrollTo(0, sildeDistance);
	}

	public void resetThisScrollViewPosition() {
		if (isMapViewFullDisplay) {
			// Passes the height left below the top and middle frames, e.g. 1000 - 600 - 150 = 250.
			drawPathCallbacks.reset(getBottom() - getTop()
					- topFrameLayoutHeight - middleFrameLayoutHeight);
		}
		isMapViewFullDisplay = false;
		mCallbacks.showNavBarAndRemoveUpFragment();
		mOldT = sildeDistance = 0;
		this.smoothScrollTo(0, mOldT);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		boolean moved = false;
		if (t > startTouchScrollY) {
			if ((t - startTouchScrollY) > 80) {
				moved = true;
				if (!isMapViewFullDisplay) {
					sildeDistance = topFrameLayoutHeight;
				} else {
					sildeDistance = 0;
				}
			}
		} else {
			if ((t - startTouchScrollY) < -80) {
				moved = true;
				if (isMapViewFullDisplay) {
					sildeDistance = 0;
				} else {
					sildeDistance = topFrameLayoutHeight;
				}
			}
		}
		if (!moved) {
			sildeDistance = mOldT;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// With no break, ACTION_DOWN records the start scroll and then falls through, so the down
		// event also reaches ScrollView.
		case MotionEvent.ACTION_DOWN:
			startTouchScrollY = getScrollY();
		case MotionEvent.ACTION_MOVE:
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_UP:
			// Returns false without calling super, so ScrollView's own finger-up handling,
			// including fling, is skipped and the snap animation alone sets the final position.
			scrollViewSlide();
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View settingView = findViewById(R.id.layout_deal_detail_map_container);
		// In full display nothing is intercepted, so touches go to the children, such as the map.
		if (isMapViewFullDisplay) {
			return false;
		}
		if (settingView != null) {
			// Otherwise a touch inside the map container is intercepted, so dragging there scrolls
			// this view instead of the map.
			return isHitRect(ev, settingView);
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHitRect(MotionEvent e, View view) {
		// Raw coordinates and getLocationOnScreen are both screen-relative, so they can be
		// compared directly.
		int x = (int) e.getRawX();
		int y = (int) e.getRawY();

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		Rect rect = new Rect();

		// Screen bounds of the map container.
		rect.set(location[0], location[1], location[0] + view.getWidth(),
				location[1] + view.getHeight());

		if (rect.contains(x, y)) {
			if (!isMapViewFullDisplay)
				return true;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The map container gets the full available height minus the middle frame's layout height,
		// e.g. 1000 - 150 = 850. That height must be an exact pixel value, and all three ids must
		// exist in the children.
		int height = MeasureSpec.getSize(heightMeasureSpec);

		View topFrameLayout = findViewById(R.id.frame_layout_top);
		View middleFrameLayout = findViewById(R.id.frame_layout_middle);
		FrameLayout mapLayout = (FrameLayout) findViewById(R.id.layout_deal_detail_map_container);
		ViewGroup.LayoutParams params = mapLayout.getLayoutParams();
		params.height = height - middleFrameLayout.getLayoutParams().height;
		mapLayout.setLayoutParams(params);

		// The top frame is measured here so its height is known as the snap distance before the
		// scroll view measures its content.
		topFrameLayout.measure(widthMeasureSpec, heightMeasureSpec);
		topFrameLayoutHeight = topFrameLayout.getMeasuredHeight();
		middleFrameLayoutHeight = middleFrameLayout.getLayoutParams().height;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Implemented by the host fragment to swap navigation chrome when the map enters or leaves
	 * full display.
	 */
	public interface Callbacks {
		public void showNavBarAndRemoveUpFragment();

		public void hideNavBarAndReplaceByUpFragment();
	}

	private static Callbacks sDummyCallbacks = new Callbacks() {
		public void showNavBarAndRemoveUpFragment() {
		}

		public void hideNavBarAndReplaceByUpFragment() {
		}
	};

	private static ProfileScrollView.DrawPathCallbacks sDummyDrawPathCallbacks = new ProfileScrollView.DrawPathCallbacks() {

		public void draw() {
		}

		public void reset(int i) {

		}
	};

}
