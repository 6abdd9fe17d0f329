package com.syretix.android2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view inside ProfileScrollView. While the panel is full it keeps the drag as long as it
 * can still scroll that way; at its top or bottom the outer view takes over.
 */
public class InnerScrollView extends ScrollView {
	private ProfileScrollView parent;
	private float lastY;

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(ProfileScrollView parent) {
		this.parent = parent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parent != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				parent.requestDisallowInterceptTouchEvent(parent.isFullDisplay());
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving up scrolls the content down (direction 1).
				int direction = lastY > ev.getY() ? 1 : -1;
				lastY = ev.getY();
				parent.requestDisallowInterceptTouchEvent(parent.isFullDisplay() && canScrollVertically(direction));
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
