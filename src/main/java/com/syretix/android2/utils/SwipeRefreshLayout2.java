/*
 * Pull-to-refresh container that lets the refresh gesture start only while the attached ListView
 * shows its first row at the top; with no list attached it reports the child can scroll up, so
 * refresh never triggers.
 */
package com.syretix.android2.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeRefreshLayout2 extends SwipeRefreshLayout {

	private ListView lv;

	public SwipeRefreshLayout2(Context context) {
		super(context);
	}

	public SwipeRefreshLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView lv) {
		this.lv = lv;
	}

	@Override
	public boolean canChildScrollUp() {
		if (lv == null) {
			return true;
		} else if (lv.getFirstVisiblePosition() != 0) {
			return true;
		}
		return false;
	}
}
