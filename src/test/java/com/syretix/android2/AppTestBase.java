package com.syretix.android2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.fragment.ResultPageFragment;
import com.syretix.android2.fragment.SearchAutoFillFragment;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ServerSocket;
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
		online();
		System.setProperty("http.nonProxyHosts", "");
		resetSingletons();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// A phone: OpenGL ES 2 (the maps want it), GSM, a dialer and a navigation app.
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		FeatureInfo gl = new FeatureInfo();
		gl.reqGlEsVersion = 0x20000;
		pm.addSystemAvailableFeature(gl);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "com.android.dialer";
		dialer.activityInfo.name = "Dialer";
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
		ComponentName nav = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.driveabout.app.NavigationActivity");
		pm.addActivityIfNotPresent(nav);
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addCategory(Intent.CATEGORY_DEFAULT);
		view.addDataScheme("http");
		pm.addIntentFilterForActivity(nav, view);
		giveFix(Double.parseDouble(System.getProperty("start.lat", "40.7128")),
				Double.parseDouble(System.getProperty("start.lon", "-74.0060")));
	}

	/** The replacement server in reach again, after offline(). */
	protected static void online() {
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** No server within reach: the proxy port is closed. */
	protected static void offline() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		}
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
				{ "activity.BaseActivity", "sendingLog", null },
				{ "share.ShareViaFacebook", "mApp", null }, { "share.facebook.FacebookApi", "facebookApi", null },
				{ "share.ShareViaTwitter", "mApp", null }, { "fragment.map.GoogleMapUtils", "instance", null } };
		for (Object[] f : fields) {
			set(Class.forName("com.syretix.android2." + f[0]), (String) f[1], f[2]);
		}
		Class<?> midTier = Class.forName("com.syretix.android2.api.request.mid_tier.CallAPIWithCacheableMidTier");
		((android.support.v4.util.LruCache<?, ?>) field(midTier, "cachedResponse").get(null)).evictAll();
		((java.util.Map<?, ?>) field(midTier, "processingRequests").get(null)).clear();
		// The location singleton is final: its state goes back to a new process's.
		Object location = com.syretix.android2.locationmanager.LocationUtils.getInstance();
		Object[][] state = { { "current", null }, { "selected", null }, { "address", "" }, { "cs", "" }, { "geocoding", false } };
		for (Object[] f : state) {
			set(location, (String) f[0], f[1]);
		}
	}

	/** The launcher activity, its welcome delay, and each activity it starts, up to the main screen. */
	protected MobileMainActivity startApp() {
		Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idle(Duration.ofSeconds(2));
		Intent next = nextIntent();
		while (next != null && !next.getComponent().getClassName().equals(MobileMainActivity.class.getName())) {
			a = startActivity(next);
			a.findViewById(R.id.btn_skip).performClick();
			next = nextIntent();
		}
		return (MobileMainActivity) startActivity(next);
	}

	protected MobileMainActivity home() throws Exception {
		MobileMainActivity main = startApp();
		page(main, HomePageFragment.class);
		return main;
	}

	protected Intent nextIntent() {
		return shadowOf(app).getNextStartedActivity();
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
		return top(main, "fragmentsContent");
	}

	/** The top page's view. */
	protected static View view(MobileMainActivity main) {
		return topPage(main).getView();
	}

	/** The top page's action bar. */
	protected static View bar(MobileMainActivity main) {
		return top(main, "fragmentsActionBar").getView();
	}

	private static Fragment top(MobileMainActivity main, String stack) {
		try {
			List<?> l = (List<?>) field(main, stack).get(main);
			return l.isEmpty() ? null : (Fragment) l.get(l.size() - 1);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until a page of this class is on top and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T page(MobileMainActivity main, Class<T> c) throws Exception {
		waitFor(c.getSimpleName(), () -> c.isInstance(topPage(main)) && view(main) != null);
		return (T) topPage(main);
	}

	/** Lets animations run out and draws a frame, as the display would: scrolls and drawers move on draw. */
	protected static void settle(View v) {
		idle(Duration.ofSeconds(1));
		View root = v.getRootView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	/** The user presses back and waits a moment. */
	protected static void back(MobileMainActivity main) {
		main.onBackPressed();
		idle(Duration.ofSeconds(1));
	}

	/** The user comes back from another app (a dialer, player or navigation app). */
	protected static void returnFrom(MobileMainActivity main) {
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		host.callActivityOnPause(main);
		host.callActivityOnResume(main);
		idle(Duration.ofMillis(500));
	}

	/** A finger drag from (x, y) by (dx, dy), in ten steps of 20 ms. */
	protected static void drag(View v, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	/** The user pulls the view down; the screen draws its frames (at the frame clock) until the spinner has settled. */
	protected static void pullDown(View v) throws Exception {
		ShadowView.setUseRealViewAnimations(true);
		try {
			drag(v, v.getWidth() / 2f, 20, 0, 600);
			View root = v.getRootView();
			Object info = field(View.class, "mAttachInfo").get(root);
			Canvas c = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
			for (int ms = 0; ms < 600; ms += 16) {
				idle(Duration.ofMillis(16));
				field(info, "mDrawingTime").setLong(info, SystemClock.uptimeMillis());
				root.draw(c);
			}
		} finally {
			ShadowView.setUseRealViewAnimations(false);
		}
	}

	/** The map's drawn surface: a view per marker (the device's own first), then the open info window. */
	protected static ViewGroup surface(View v) {
		if (v.getClass().getName().endsWith("GoogleMap$Surface")) {
			return (ViewGroup) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ViewGroup s = surface(((ViewGroup) v).getChildAt(i));
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	protected static List<View> markers(View map) {
		List<View> r = new ArrayList<>();
		ViewGroup s = surface(map);
		for (int i = 0; i < s.getChildCount(); i++) {
			if (s.getChildAt(i) instanceof ImageView) {
				r.add(s.getChildAt(i));
			}
		}
		return r;
	}

	/** The open info window, or null. */
	protected static View infoWindow(View map) {
		ViewGroup s = surface(map);
		View last = s.getChildAt(s.getChildCount() - 1);
		return last instanceof ImageView ? null : last;
	}

	/** The map's own button showing this drawable. */
	protected static View mapButton(View map, int drawable) {
		ViewGroup m = (ViewGroup) surface(map).getParent();
		for (int i = 0; i < m.getChildCount(); i++) {
			View v = m.getChildAt(i);
			if (v instanceof ImageView && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
				return v;
			}
		}
		throw new AssertionError("no map button");
	}

	protected static void click(View root, int id) {
		View v = root.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
		idle();
	}

	/** A user's tap comes well after the previous one (the app ignores taps for 400 ms). */
	protected static void tap(View v) {
		idle(Duration.ofMillis(500));
		v.performClick();
		idle();
	}

	protected static void tap(View root, int id) {
		idle(Duration.ofMillis(500));
		click(root, id);
		idle(Duration.ofMillis(500));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The result row showing this name on the top page's result list, if shown. */
	protected static View row(MobileMainActivity main, String name) {
		View page = view(main);
		ListView list = page == null ? null : (ListView) page.findViewById(R.id.list_result);
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.tv_name).contains(name)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Searches from the home header bar and opens the named result row, as a user reaches a profile. */
	protected ProfileFragment openProfile(MobileMainActivity main, String what, String name) throws Exception {
		page(main, HomePageFragment.class);
		tap(main.findViewById(R.id.home_head_search_bar_fragment), R.id.et_search_text);
		page(main, SearchAutoFillFragment.class);
		EditText keyword = (EditText) main.findViewById(R.id.search_autofill_search_keyword_edittext);
		keyword.setText(what);
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("results", () -> topPage(main) instanceof ResultPageFragment && row(main, name) != null);
		tap(row(main, name));
		return page(main, ProfileFragment.class);
	}

	/** The action bar's button: up on a page, the drawer's menu at home. */
	protected static void up(MobileMainActivity main) {
		View b = find(main.findViewById(R.id.action_bar), ImageButton.class);
		assertTrue("no up button", b != null);
		settle(b);
		tap(b);
		settle(b);
	}

	protected static void openDrawer(MobileMainActivity main) {
		up(main);
		assertTrue(((DrawerLayout) main.findViewById(R.id.fragment_drawer)).isDrawerOpen(Gravity.START));
	}

	/** The first view of the class under v. */
	protected static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T r = find(((ViewGroup) v).getChildAt(i), c);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** A private field of a class (static) or of an object. */
	protected static Field field(Object owner, String name) throws ReflectiveOperationException {
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	protected static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
		field(owner, name).set(owner instanceof Class ? null : owner, value);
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
