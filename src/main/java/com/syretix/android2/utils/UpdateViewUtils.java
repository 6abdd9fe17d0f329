/*
 * Shared click guard: disableView claims a static flag and returns false while it is held, and
 * enableView releases it 400 ms later.
 */
package com.syretix.android2.utils;

import android.os.Handler;
import android.view.View;

public class UpdateViewUtils {
	
	private static Handler mHandler = new Handler();
	
	private static boolean isProceeding = false;
	
	private static Runnable enable = new Runnable() {
		
		@Override
		public void run() {
			synchronized (mHandler) {
				isProceeding = false;
			}
		}
	};

	public static void enableView() {
		// Removing the pending release first keeps at most one scheduled, so repeated calls push
		// the release back another 400 ms.
		mHandler.removeCallbacks(enable);
		mHandler.postDelayed(enable, 400);
	}

	public static boolean disableView(View view) {
		synchronized (mHandler) {
			if (isProceeding) {
				return false;
			} else {
				isProceeding = true;
			}
		}
		return true;
	}
}
