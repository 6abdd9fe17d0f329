package com.syretix.android2.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.syretix.android2.utils.AppConstants;

/**
 * Flips a container about its Y axis to swap two of its children, e.g. a list for a map.
 */
public class Rotate3dAnimation {

	/**
	 * Turns the container from start to end degrees, hides from and shows to at the edge, then
	 * turns it on from -end back to start.
	 */
	public void applyRotation(final View container, final View from, final View to, final float start, final float end) {
		container.setCameraDistance(8000 * container.getResources().getDisplayMetrics().density);
		ObjectAnimator first = ObjectAnimator.ofFloat(container, "rotationY", start, end);
		first.setDuration(AppConstants.ANIMATION_DURATION);
		first.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				from.setVisibility(View.GONE);
				to.setVisibility(View.VISIBLE);
				ObjectAnimator second = ObjectAnimator.ofFloat(container, "rotationY", -end, start);
				second.setDuration(AppConstants.ANIMATION_DURATION);
				second.start();
			}
		});
		first.start();
	}
}
