/*
 * Pages through the drawables listed in the splash_pages array resource, one SplashPageView per
 * screen, with slide animations. The factory makes the two views ViewSwitcher alternates between;
 * goTo loads the target index and image into the hidden view, picks a left or right slide from the
 * index change, switches and reports the new index to the listener. A request outside the array
 * reports a boundary and leaves the page as it is. When an in-animation ends, the page now shown
 * is told that its animation finished.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.syretix.android2.R;

public class SplashPageSwitcher extends ViewSwitcher implements
        SplashPageView.Navigator, Animation.AnimationListener {

    /**
     * Anim in and out
     */
    private Animation mInAnimationPast;
    private Animation mOutAnimationPast;
    private Animation mInAnimationFuture;
    private Animation mOutAnimationFuture;

    private TypedArray pages;

    private Context mContext;

    public SplashPageSwitcher(Context context) {
        this(context, null);
    }

    public SplashPageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // setFactory builds the switcher's two child views right away, so getCurrentView below
        // already returns a SplashPageView.
        setFactory(new SplashPageFactory());
        // The typed array supplies both the page count and each page's drawable for the lifetime
        // of this view.
        pages = getResources().obtainTypedArray(R.array.splash_pages);

        SplashPageView first = (SplashPageView) getCurrentView();
        first.setIndex(0);
        first.setImage(pages.getDrawable(0));
        first.setNavigator(this);
        first.requestFocus();

        mInAnimationPast = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_right_in);
        mOutAnimationPast = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_right_out);
        mInAnimationFuture = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_left_in);
        mOutAnimationFuture = AnimationUtils.loadAnimation(mContext,
                R.anim.slide_left_out);
        // Only the in-animations get the listener, so onAnimationEnd runs once per switch, for the
        // page coming in.
        mInAnimationPast.setAnimationListener(this);
        mInAnimationFuture.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SplashPageView view = (SplashPageView) getCurrentView();
        view.animationFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void goTo(int idx, boolean animate) {
        SplashPageView current = (SplashPageView) getCurrentView();
        if (idx < 0 || idx >= pages.length()) {
            current.animationFinished();
            if (mListener != null) {
                mListener.isBoundary(idx);
            }
            return;
        }
        // When animate is false no animations are set here, so those from the last animated call
        // stay in effect.
        if (animate) {
            int currentIdx = current.getIndex();
            if (idx < currentIdx) {
                setInAnimation(mInAnimationPast);
                setOutAnimation(mOutAnimationPast);

            } else {
                setInAnimation(mInAnimationFuture);
                setOutAnimation(mOutAnimationFuture);
            }
        }

        SplashPageView next = (SplashPageView) getNextView();
        next.setIndex(idx);
        Drawable drawable = pages.getDrawable(idx);
        next.setImage(drawable);
        // The next view is marked as animating before showNext; onAnimationEnd later calls
        // animationFinished on it.
        next.animationStarted();
        showNext();
        next.requestFocus();
        if (mListener != null) {
            mListener.to(idx);
        }
    }

    private class SplashPageFactory implements ViewFactory {
        @Override
        public View makeView() {
            // Each page fills the switcher and sends its navigation requests back to this
            // switcher's goTo.
            SplashPageView view = new SplashPageView(mContext);
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
            view.setNavigator(SplashPageSwitcher.this);
            return view;
        }
    }

    public int getPageCount() {
        return pages.length();
    }

    /**
     * Null until setSwitchPageListener is called; goTo checks it before each notification.
     */
    private SwitchPageListener mListener;

    public void setSwitchPageListener(SwitchPageListener lis) {
        mListener = lis;
    }

    /**
     * Interface to notify activity/fragment current page.
     */
    public interface SwitchPageListener {
        /**
         * To particular page
         * 
         * @param idx the index of page
         */
        public void to(int idx);

        /**
         * Called when the requested index lies outside the range of pages.
         * 
         * @param idx the requested index
         */
        public void isBoundary(int idx);
    }
}
