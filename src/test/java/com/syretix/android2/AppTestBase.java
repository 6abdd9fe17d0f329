package com.syretix.android2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

/** Starts the app as its host would: replacement server up, a device fix, launcher activity first. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = AppTestBase.HostGeocoder.class)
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
		// A phone's OpenGL ES 2, which the maps want.
		android.content.pm.FeatureInfo gl = new android.content.pm.FeatureInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf(app.getPackageManager()).addSystemAvailableFeature(gl);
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
		Object[][] fields = { { "notification.NotificationCenter", "instance", null },
				{ "db.AndroidSearchDB", "instance", null }, { "utils.ImageLoader", "instance", null },
				{ "cache.FileCache", "instance", null }, { "api.APIClient", "instance", null },
				{ "fragment.BaseFragment", "mCenter", null }, { "fragment.BaseFragment", "dialog", null },
				{ "utils.UpdateViewUtils", "isProceeding", false }, { "fragment.HomePageFragment", "bOnce", true },
				{ "share.ShareViaFacebook", "mApp", null }, { "share.facebook.FacebookApi", "facebookApi", null },
				{ "share.ShareViaTwitter", "mApp", null } };
		for (Object[] f : fields) {
			Field field = Class.forName("com.syretix.android2." + f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, f[2]);
		}
		Field cache = Class.forName("com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier")
				.getDeclaredField("cachedResponse");
		cache.setAccessible(true);
		((android.support.v4.util.LruCache<?, ?>) cache.get(null)).evictAll();
		Field inFlight = cache.getDeclaringClass().getDeclaredField("processingRequests");
		inFlight.setAccessible(true);
		((java.util.Map<?, ?>) inFlight.get(null)).clear();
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

	/** The visible page: the top of the activity's own page stack (the fragment manager reuses slots). */
	protected static Fragment topPage(MobileMainActivity main) {
		try {
			Field f = MobileMainActivity.class.getDeclaredField("fragmentsContent");
			f.setAccessible(true);
			List<?> pages = (List<?>) f.get(main);
			return pages.isEmpty() ? null : (Fragment) pages.get(pages.size() - 1);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets animations run out and draws a frame, as the display would: scrolls and drawers move on draw. */
	protected static void settle(View v) {
		idle(Duration.ofSeconds(1));
		View root = v.getRootView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	protected static void click(View root, int id) {
		View v = root.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
		idle();
	}

	/** The device's geocoder service, answered by the replacement server's reverse geocoding. */
	@Implements(Geocoder.class)
	public static class HostGeocoder {

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) throws Exception {
			URL url = new URL("http://localhost:" + System.getProperty("http.proxyPort")
					+ "/maps/api/geocode/json?latlng=" + lat + "," + lon);
			String body;
			try (InputStream in = url.openConnection(Proxy.NO_PROXY).getInputStream()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			JSONArray results = new JSONObject(body).getJSONArray("results");
			List<Address> found = new ArrayList<>();
			for (int i = 0; i < results.length() && i < max; i++) {
				JSONObject r = results.getJSONObject(i);
				JSONObject at = r.getJSONObject("geometry").getJSONObject("location");
				Address a = new Address(Locale.US);
				a.setLatitude(at.getDouble("lat"));
				a.setLongitude(at.getDouble("lng"));
				JSONArray c = r.getJSONArray("address_components");
				for (int k = 0; k < c.length(); k++) {
					JSONObject o = c.getJSONObject(k);
					String name = o.getString("long_name"), code = o.getString("short_name");
					switch (o.getJSONArray("types").getString(0)) {
					case "street_number": a.setSubThoroughfare(name); break;
					case "route": a.setThoroughfare(name); break;
					case "locality": a.setLocality(name); break;
					case "administrative_area_level_1": a.setAdminArea(code); break;
					case "postal_code": a.setPostalCode(name); break;
					case "country": a.setCountryName(name); a.setCountryCode(code); break;
					}
				}
				found.add(a);
			}
			return found;
		}
	}
}
