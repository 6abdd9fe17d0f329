/*
 * Robolectric tests of the launch flow. The welcome screen sets up device info, the API client and
 * the file cache, and after a two-second idle it opens the intro (MobileSplashActivity). Swiping
 * or pressing next through the intro reaches MobileMainActivity and stores the version name under
 * "splash version", so later launches go straight to main until the installed version differs.
 * Each test reads the started activities from the intents queued by AppTestBase; nextActivity
 * takes just the class name of the next one.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.activity.mobile.MobileSplashActivity;
import com.syretix.android2.api.APIClient;
import com.syretix.android2.cache.FileCache;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartAppTest extends AppTestBase {

	@Test
	public void startShowsIntroThenHome() throws Exception {
		home();
	}

	@Test
	public void welcomeInitsTheAppThenOpensTheIntro() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Building the welcome screen is enough to fill DeviceInfo, the APIClient visitor id and
		// FileCache. 1.0 is the installed version name.
		assertEquals("1.0", DeviceInfo.getAppVersionName());
		assertEquals(app.getFilesDir().getPath(), DeviceInfo.getCachePath());
		assertEquals("localhost:18080", DeviceInfo.mt.getServiceHost());
		assertEquals("localhost:18080", DeviceInfo.typeahead.getServiceHost());
		assertEquals(AppUtils.getUserSession(app, "visitor_id", ""), APIClient.getInstance().getApiVisitorId());
		assertTrue(FileCache.getInstance() != null);
		// The intro is not opened at once. Idling two seconds lets the pending start run, so that
		// nextActivity can read its intent.
		idle(Duration.ofSeconds(2));
		assertEquals(MobileSplashActivity.class.getName(), nextActivity());
	}

	@Test
	public void leavingTheWelcomeScreenOpensNothing() {
		// Destroying the screen before the delay has passed must leave no intent queued, so the
		// delayed start goes away with the activity.
		Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
		idle(Duration.ofSeconds(2));
		assertNull(nextIntent());
	}

	@Test
	public void introSwipeAndNextReachMainOncePerVersion() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		idle(Duration.ofSeconds(2));
		// The intro opens on page 0. A swipe moves it to page 1, btn_next to page 2, and a swipe
		// past page 2 opens main and finishes the intro.
		Activity splash = startActivity(nextIntent());
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
		click(pager.getRootView(), R.id.btn_next);
		settle(pager);
		assertEquals(2, pager.getCurrentItem());
		swipeLeft(pager);
		assertEquals(MobileMainActivity.class.getName(), nextActivity());
		assertTrue(splash.isFinishing());
		// Reaching main records the current version name. The second launch below therefore goes
		// straight to main.
		assertEquals("1.0", AppUtils.getUserSession(app, "splash version", ""));

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		idle(Duration.ofSeconds(2));
		assertEquals(MobileMainActivity.class.getName(), nextActivity());
	}

	@Test
	public void aNewerVersionShowsTheIntroAgain() {
		// The stored version is 9.0 and the installed one is 10.0. Because the two differ, the
		// intro is shown again.
		AppUtils.storeUserSession(app, "splash version", "9.0");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "10.0";
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		idle(Duration.ofSeconds(2));
		assertEquals(MobileSplashActivity.class.getName(), nextActivity());
	}

	private String nextActivity() {
		return nextIntent().getComponent().getClassName();
	}

	private static void swipeLeft(View v) {
		// Traces a quick leftward drag across the middle of the view: down at 0.9 of the width,
		// moves every 10 ms to 0.75, 0.6, 0.45, 0.3 and 0.15, then up at 0.1 at 60 ms. After the
		// drag, settle gives the pager time to finish scrolling.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f, w = v.getWidth();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, w * (0.9f - 0.15f * i), y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		settle(v);
	}
}
