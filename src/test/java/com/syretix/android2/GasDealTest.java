package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.actionbar.GasActionBarFragment;
import com.syretix.android2.fragment.gasbuddy.GasFilterFragment;
import com.syretix.android2.fragment.gasbuddy.GasStationDetailFragment;
import com.syretix.android2.fragment.gasbuddy.GasStationFragment;
import com.syretix.android2.fragment.map.GoogleMapUtils;
import com.syretix.android2.utils.SwipeRefreshLayout2;
import com.syretix.android2.utils.UpdateViewUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Cheap gas and deals, each job from the home tiles. */
public class GasDealTest extends AppTestBase {

	private MobileMainActivity main;

	/**
	 * Home page on a phone with a dialer that can show maps (OpenGL ES 2). The map back stack, the tap guard and the
	 * fragments' notification centre are process-wide; a new process has none.
	 */
	private void home() throws Exception {
		FeatureInfo gl = new FeatureInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf(app.getPackageManager()).addSystemAvailableFeature(gl);
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dialer";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		GoogleMapUtils.getInstance().clear();
		Field busy = UpdateViewUtils.class.getDeclaredField("isProceeding");
		busy.setAccessible(true);
		busy.set(null, false);
		Field center = BaseFragment.class.getDeclaredField("mCenter");
		center.setAccessible(true);
		center.set(null, null);
		main = startApp();
		waitFor("home page", () -> topPage(main) instanceof HomePageFragment);
	}

	private View page() {
		return topPage(main).getView();
	}

	private ListView openGas() throws Exception {
		long t0 = System.currentTimeMillis();
		home();
		System.out.println("home " + (System.currentTimeMillis() - t0));
		click(page(), R.id.home_cheapgas_btn);
		waitFor("gas page", () -> topPage(main) instanceof GasStationFragment);
		System.out.println("gas " + (System.currentTimeMillis() - t0));
		return loaded((ListView) page().findViewById(R.id.fragment_gas_station_list));
	}

	private static ListView loaded(ListView list) throws Exception {
		long t0 = System.currentTimeMillis();
		try {
		waitFor("rows", () -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() > 0);
		idle(Duration.ofMillis(100));
		return list;
		} finally { System.out.println("loaded " + (System.currentTimeMillis() - t0)); }
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** One text of each of the first three rows, which every screen shows. */
	private static List<String> column(ListView list, int id) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < 3; i++)
			if (list.getChildAt(i).findViewById(id) != null)
				r.add(text(list.getChildAt(i), id));
		return r;
	}

	/** A tap on a row, which the list passes on only for an enabled row. */
	private static void tapRow(ListView list, int position) {
		if (list.getAdapter().isEnabled(position))
			list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger drag from (x, y) by (dx, dy), in steps. */
	private static void drag(View v, float x, float y, float dx, float dy) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++)
			touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
		touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
		idle(Duration.ofSeconds(1));
	}

	/** A pull down on the list, on a screen that draws frames, which run the view's animations. */
	private static void pullDown(View v) throws Exception {
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		ShadowView.setUseRealDrawTraversals(true);
		ShadowView.setUseRealViewAnimations(true);
		try {
			drag(v, v.getWidth() / 2f, 20, 0, 600);
			Method time = ShadowView.class.getDeclaredMethod("setDrawingTime", long.class);
			time.setAccessible(true);
			for (int i = 0; i < 30; i++) {
				idle(Duration.ofMillis(16));
				time.invoke(Shadow.extract(v), SystemClock.uptimeMillis());
				v.draw(c);
			}
		} finally {
			ShadowView.setUseRealDrawTraversals(false);
			ShadowView.setUseRealViewAnimations(false);
		}
	}

	private static String dump(View v, String indent) {
		StringBuilder sb = new StringBuilder(indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
				+ (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + "\n");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(dump(((ViewGroup) v).getChildAt(i), indent + "  "));
		return sb.toString();
	}

	/** The marker views of the shown map, the device's own first. */
	private static List<View> markers(View root) {
		List<View> out = new ArrayList<>();
		if (root.getClass().getName().endsWith("GoogleMap$Surface")) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (((ViewGroup) root).getChildAt(i) instanceof ImageView)
					out.add(((ViewGroup) root).getChildAt(i));
		} else if (root instanceof ViewGroup && root.isShown())
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(markers(((ViewGroup) root).getChildAt(i)));
		return out;
	}

	/** The open info window's frame on the map, or null. */
	private static View infoWindow(View root) {
		for (View m : markers(root)) {
			ViewGroup surface = (ViewGroup) m.getParent();
			View last = surface.getChildAt(surface.getChildCount() - 1);
			return last instanceof ImageView ? null : last;
		}
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void gasListSortsRefreshesAndRoutes() throws Exception {
		ListView list = openGas();
		assertEquals("Displaying regular grade within 5 miles", text(page(), R.id.tv_info_banner));
		assertEquals("[3.15, 3.19, 3.35]", column(list, R.id.gas_price).toString());
		View first = list.getChildAt(0);
		assertEquals("Liberty Gas", text(first, R.id.gas_station_name));
		assertEquals("Brookvale, NJ 07390", text(first, R.id.gas_station_csz));
		assertEquals("2.7 mi", text(first, R.id.gas_station_distance));
		assertEquals("1 hour ago", text(first, R.id.gas_update_time));

		click(page(), R.id.btn_distance);
		idle(Duration.ofMillis(100));
		assertEquals("[0.1 mi, 0.4 mi, 2.5 mi]", column(list, R.id.gas_station_distance).toString());

		SwipeRefreshLayout2 srl = page().findViewById(R.id.SwipeRefreshLayout2);
		int asked = server.count("Gas");
		pullDown(srl);
		waitFor("reloaded", () -> server.count("Gas") == asked + 1 && !srl.isRefreshing());
		loaded(list);
		assertEquals("[0.1 mi, 0.4 mi, 2.5 mi]", column(list, R.id.gas_station_distance).toString());

		click(list.getChildAt(0), R.id.gas_station_direction_btn);
		assertTrue(topPage(main) instanceof DirectionFragment);
	}

	@Test
	public void gasMapOpensStationFromItsWindowAndRefreshesAtCentre() throws Exception {
		openGas();
		boolean gasBar = false;
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			gasBar |= f instanceof GasActionBarFragment && f.isAdded() && f.getView().isShown();
		assertTrue("gas action bar", gasBar);
		click(page(), R.id.tv_map);
		idle(Duration.ofSeconds(1));
		View map = page().findViewById(R.id.layout_google_map);
		assertEquals("[Liberty Gas 250 River Rd, Hudson Fuel 101 Main St, Liberty Gas 8 Bay St, Harbor Petroleum 44 Pier Ave]",
				windows(map).toString());

		// Drag the map north-west to Elmstead and refresh there.
		drag((View) markers(map).get(0).getParent(), 10, 10, 3700, 3400);
		View refresh = null;
		for (View v : children((ViewGroup) markers(map).get(0).getParent().getParent()))
			if (v instanceof ImageView && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.refresh_button)
				refresh = v;
		refresh.performClick();
		waitFor("stations at Elmstead", () -> windows(map).toString().startsWith("[QuickFill 600 Elm St, Hudson Fuel 12 Valley Rd"));

		markers(map).get(1).performClick();
		idle();
		infoWindow(map).performClick();
		idle();
		assertTrue(topPage(main) instanceof GasStationDetailFragment);
		assertEquals("QuickFill", text(page(), R.id.fragment_gas_station_detail_name));
	}

	/** Station and address in the window of each marker but the device's, tapped in turn. */
	private static List<String> windows(View map) {
		List<String> r = new ArrayList<>();
		List<View> marks = markers(map);
		for (View m : marks.subList(Math.min(1, marks.size()), marks.size())) {
			m.performClick();
			idle();
			View w = infoWindow(map);
			r.add(text(w, R.id.gas_station_name) + " " + text(w, R.id.gas_station_address));
		}
		return r;
	}

	private static List<View> children(ViewGroup g) {
		List<View> r = new ArrayList<>();
		for (int i = 0; i < g.getChildCount(); i++)
			r.add(g.getChildAt(i));
		return r;
	}

	@Test
	public void gasRefineStoresGradeAndRadiusAndReloads() throws Exception {
		ListView list = openGas();
		click(page(), R.id.tv_filter);
		assertTrue(topPage(main) instanceof GasFilterFragment);
		assertEquals("5 miles", text(page(), R.id.tv_max_distance));
		((RadioButton) page().findViewById(R.id.btn_gas_filter_premium)).performClick();
		((SeekBar) page().findViewById(R.id.seekbar_gas_filter)).setProgress(9);
		assertEquals("10 miles", text(page(), R.id.tv_max_distance));
		// Search, and tap the loading row at once.
		page().findViewById(R.id.btn_gas_filter_search).performClick();
		tapRow(list, 0);
		assertTrue(topPage(main) instanceof GasStationFragment);
		loaded(list);
		assertEquals("Displaying premium grade within 10 miles", text(page(), R.id.tv_info_banner));
		assertEquals("3.69", text(list.getChildAt(0), R.id.gas_price));
		assertEquals("QuickFill", text(list.getChildAt(0), R.id.gas_station_name));
		assertEquals("premium", PreferenceManager.getDefaultSharedPreferences(app).getString("gas type", ""));
		assertEquals(10, PreferenceManager.getDefaultSharedPreferences(app).getInt("gas radius", 0));
	}

	@Test
	public void gasDetailShowsGradesCallsAndRoutes() throws Exception {
		ListView list = openGas();
		tapRow(list, 2);
		assertTrue(topPage(main) instanceof GasStationDetailFragment);
		idle(Duration.ofSeconds(1));
		View d = page();
		assertEquals("Liberty Gas", text(d, R.id.fragment_gas_station_detail_name));
		assertEquals("8 Bay St", text(d, R.id.fragment_gas_station_detail_address));
		assertEquals("3.35", text(d, R.id.fragment_gas_station_detail_regular_price));
		assertEquals("1 hour ago", text(d, R.id.fragment_gas_station_detail_regular_time));
		assertEquals("3.95", text(d, R.id.fragment_gas_station_detail_premium_price));
		assertEquals(View.GONE, d.findViewById(R.id.ll_gas_station_detail_midgrade).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ll_gas_station_detail_diesel).getVisibility());
		click(d, R.id.fragment_gas_station_detail_phone);
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:(212) 555-0176", dial.getData().toString());
		// A push up shows the map full screen, with the route from the device, under a bar with the station's
		// name; a tap on the bar goes back.
		View scroll = d.findViewById(R.id.mScrollView);
		drag(scroll, 100, 300, 0, -250);
		View bar = d.findViewById(R.id.gas_up_allow_text);
		assertEquals("Liberty Gas", ((TextView) bar).getText().toString());
		waitFor("route", () -> !text(d, R.id.tv_map_footer_distance).isEmpty());
		assertEquals("8 Bay St", text(d, R.id.tv_map_footer_streetname));
		((View) bar.getParent()).performClick();
		idle(Duration.ofSeconds(1));
		assertEquals(null, d.findViewById(R.id.gas_up_allow_text));
		click(d, R.id.fragment_gas_station_detail_direction);
		assertTrue(topPage(main) instanceof DirectionFragment);
	}
}
