/*
 * Turns horizontal flings on a centre-cropped image into page requests. The gesture detector built
 * in the constructor gets every touch through onTouchEvent, and its fling handler calls the
 * navigator with the stored index plus or minus one. The owner must call setIndex and setNavigator
 * first, and wrap its page animations in animationStarted and animationFinished.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.syretix.android2.utils.AppConstants;

/**
 * One page of a switcher. A horizontal fling asks the navigator for the next or previous page;
 * flings are ignored while a page animation runs.
 */
public class SplashPageView extends ImageView {

	public interface Navigator {
		public void goTo(int idx, boolean animate);
	}

	private int index;
	private Navigator navigator;
	private boolean animating = false;
	private GestureDetector detector;

	public SplashPageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes onTouchEvent return true for it, so the view keeps
				// getting the moves and the up that make up a fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || animating || navigator == null
						|| Math.abs(velocityX) < AppConstants.FLING_MIN_VELOCITY) {
					return false;
				}
				// Swiping left shows the next page, swiping right the previous one.
				float dx = e1.getX() - e2.getX();
				if (dx > AppConstants.FLING_MIN_DISTANCE) {
					navigator.goTo(index + 1, true);
				} else if (-dx > AppConstants.FLING_MIN_DISTANCE) {
					navigator.goTo(index - 1, true);
				} else {
					return false;
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setImage(Drawable drawable) {
		setImageDrawable(drawable);
	}

	public void setNavigator(Navigator navigator) {
		this.navigator = navigator;
	}

	/**
	 * Flings stay blocked until animationFinished is called.
	 */
	public void animationStarted() {
		animating = true;
	}

	public void animationFinished() {
		animating = false;
	}
}
