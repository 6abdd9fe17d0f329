/*
 * Makes a ScrollView stop taking touches that land on one chosen child, so that child can handle
 * gestures such as horizontal swipes. setChildView picks the child by view id, and each intercept
 * check looks it up and tests the event's raw screen point against the child's screen rectangle.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewWithHorizontalChild extends ScrollView {
    private int mChildViewId;

    public ScrollViewWithHorizontalChild(Context context) {
        super(context);
    }

    public ScrollViewWithHorizontalChild(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewWithHorizontalChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildView(int viewId) {
        mChildViewId = viewId;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An id of 0 or below, including the default before setChildView is called, turns the
        // check off.
        if (mChildViewId > 0) {
            View scrollView = findViewById(mChildViewId);
            if (scrollView != null) {
                int[] location = new int[2];
                scrollView.getLocationOnScreen(location);
                Rect frame = new Rect();
                // The child's screen rectangle is compared with the event's screen coordinates.
                frame.set(location[0], location[1], location[0] + scrollView.getWidth(), location[1]
                        + scrollView.getHeight());
                if (frame.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					// Each event is checked again, so a gesture that starts inside the child and
					// moves out can be intercepted later.
					return false;
                }
            }
        }
		return super.onInterceptTouchEvent(ev);
    }
}
