package com.syretix.android2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

/** Starts the app as its host would: replacement server up, a device fix, launcher activity first. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

	protected static ReplacementServer server;

	protected Application app;

	@Before
	public void setUpHost() throws Exception {
		if (server == null) {
			server = ReplacementServer.start(Integer.getInteger("stub.port", 0), new File("stubs/server/data"));
		}
		// Every host, the app's own localhost:18080 too, reaches the replacement server through the proxy.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		resetSingletons();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		giveFix(Double.parseDouble(System.getProperty("start.lat", "40.7128")),
				Double.parseDouble(System.getProperty("start.lon", "-74.0060")));
	}

	/** A device location fix, as the device's GPS would give it. */
	protected void giveFix(double lat, double lon) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Process-wide singletons outlive a test in Robolectric's reused sandbox; a new process has none. */
	static void resetSingletons() throws Exception {
		String[][] fields = { { "notification.NotificationCenter", "instance" },
				{ "db.AndroidSearchDB", "instance" }, { "utils.ImageLoader", "instance" },
				{ "cache.FileCache", "instance" }, { "api.APIClient", "instance" } };
		for (String[] f : fields) {
			Field field = Class.forName("com.syretix.android2." + f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		Field cache = Class.forName("com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier")
				.getDeclaredField("cachedResponse");
		cache.setAccessible(true);
		((android.support.v4.util.LruCache<?, ?>) cache.get(null)).evictAll();
	}

	/** The launcher activity, its welcome delay, and each activity it starts, up to the main screen. */
	protected MobileMainActivity startApp() {
		Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idle(Duration.ofSeconds(2));
		Intent next = shadowOf(app).getNextStartedActivity();
		while (next != null && !next.getComponent().getClassName().equals(MobileMainActivity.class.getName())) {
			a = startActivity(next);
			a.findViewById(R.id.btn_skip).performClick();
			next = shadowOf(app).getNextStartedActivity();
		}
		return (MobileMainActivity) startActivity(next);
	}

	@SuppressWarnings("unchecked")
	protected Activity startActivity(Intent intent) {
		Class<? extends Activity> c;
		try {
			c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent).setup();
		idle();
		return ctl.get();
	}

	protected void post(String name, Object object) {
		NotificationCenter.getInstance().postNotification(new Notification(name, object));
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	/** Runs the main looper until the condition holds; server calls finish on background threads. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	/** The visible page: the last fragment on the main frame. */
	protected static Fragment topPage(MobileMainActivity main) {
		List<Fragment> all = main.getSupportFragmentManager().getFragments();
		Fragment top = null;
		for (Fragment f : all) {
			if (f != null && f.isAdded() && f.getId() == R.id.fragment_main) {
				top = f;
			}
		}
		return top;
	}

	protected static void click(View root, int id) {
		View v = root.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
		idle();
	}
}
