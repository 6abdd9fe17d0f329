/*
 * Robolectric tests of the cheap-gas and deals features, each begun from a home-screen tile, that
 * check list contents, sorting, pull-to-refresh, map markers and their info windows, the filter
 * pages and the detail pages. openGas and openDeals set the shared field main and return their
 * list once rows have loaded. page() reads the current page of main, so it is valid only after one
 * of them, or home(), has run. Filter flows either store a grade and radius or pick a new place
 * through the location page, then the test checks the reloaded list. Detail pages are checked for
 * text and for the dial, web and direction actions they fire. One test also checks a deal's time
 * remaining against a UTC end time.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.fragment.LocationManagerFragment;
import com.syretix.android2.fragment.actionbar.DealActionBarFragment;
import com.syretix.android2.fragment.actionbar.GasActionBarFragment;
import com.syretix.android2.fragment.gasbuddy.GasFilterFragment;
import com.syretix.android2.fragment.gasbuddy.GasStationDetailFragment;
import com.syretix.android2.fragment.gasbuddy.GasStationFragment;
import com.syretix.android2.fragment.groupon.GrouponDealDetailFragment;
import com.syretix.android2.fragment.groupon.GrouponDealFilterFragment;
import com.syretix.android2.fragment.groupon.GrouponDealListFragment;
import com.syretix.android2.fragment.groupon.GrouponDealOptionFragment;
import com.syretix.android2.utils.SwipeRefreshLayout2;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Cheap gas and deals, each job from the home tiles. */
public class GasDealTest extends AppTestBase {

	/**
	 * Activity under test; every test sets it before page() or the helpers that rely on page() are
	 * used.
	 */
	private MobileMainActivity main;

	private View page() {
		return view(main);
	}

	private ListView openGas() throws Exception {
		main = home();
		click(page(), R.id.home_cheapgas_btn);
		page(main, GasStationFragment.class);
		// Returns only after loaded() has seen real rows, so callers can read rows at once.
		return loaded((ListView) page().findViewById(R.id.fragment_gas_station_list));
	}

	private static ListView loaded(ListView list) throws Exception {
		// The list counts as loaded once its loading footer is gone and the adapter has rows; the
		// 100 ms idle then lets the rows lay out.
		waitFor("rows", () -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() > 0);
		idle(Duration.ofMillis(100));
		return list;
	}

	/** One text of each of the first (up to three) rows shown. */
	private static List<String> column(ListView list, int id) {
		// At most the first three visible rows are read; a row without the view, such as a footer,
		// is skipped.
		List<String> r = new ArrayList<>();
		for (int i = 0; i < Math.min(3, list.getChildCount()); i++)
			if (list.getChildAt(i).findViewById(id) != null)
				r.add(text(list.getChildAt(i), id));
		return r;
	}

	/** A tap on a row, which the list passes on only for an enabled row. */
	private static void tapRow(ListView list, int position) {
		// Mirrors the list's own check: a disabled row gets no item click, though idle still runs.
		// The child index is the adapter position minus the first visible position.
		if (list.getAdapter().isEnabled(position))
			list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle();
	}

	@Test
	public void gasListSortsRefreshesAndRoutes() throws Exception {
		ListView list = openGas();
		assertEquals("Displaying regular grade within 5 miles", text(page(), R.id.tv_info_banner));
		// The list opens sorted by price, cheapest first.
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
		// Snapshot of the "Gas" count, so the pull must add exactly one more.
		int asked = server.count("Gas");
		pullDown(srl);
		waitFor("reloaded", () -> server.count("Gas") == asked + 1 && !srl.isRefreshing());
		loaded(list);
		// The distance sort chosen before the pull still holds after the reload.
		assertEquals("[0.1 mi, 0.4 mi, 2.5 mi]", column(list, R.id.gas_station_distance).toString());

		click(list.getChildAt(0), R.id.gas_station_direction_btn);
		assertTrue(topPage(main) instanceof DirectionFragment);
	}

	@Test
	public void gasMapOpensStationFromItsWindowAndRefreshesAtCentre() throws Exception {
		openGas();
		boolean gasBar = false;
		// Searches the fragments for a gas action bar that is added and on screen; any one match
		// is enough.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			gasBar |= f instanceof GasActionBarFragment && f.isAdded() && f.getView().isShown();
		assertTrue("gas action bar", gasBar);
		click(page(), R.id.tv_map);
		idle(Duration.ofSeconds(1));
		View map = page().findViewById(R.id.layout_google_map);
		assertEquals("[Liberty Gas 250 River Rd, Hudson Fuel 101 Main St, Liberty Gas 8 Bay St, Harbor Petroleum 44 Pier Ave]",
				windows(map).toString());

		// Drag the map north-west to Elmstead and refresh there.
		drag(surface(map), 10, 10, 3700, 3400);
		// Refreshes the stations around the map's new centre.
		mapButton(map, R.drawable.refresh_button).performClick();
		waitFor("stations at Elmstead", () -> windows(map).toString().startsWith("[QuickFill 600 Elm St, Hudson Fuel 12 Valley Rd"));

		// Marker 0 is the device, so marker 1 is the first station, the QuickFill that heads the
		// refreshed window list.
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
		// Skips marker 0, the device; for an empty marker list Math.min gives subList(0, 0), so
		// the result is empty.
		for (View m : marks.subList(Math.min(1, marks.size()), marks.size())) {
			m.performClick();
			idle();
			View w = infoWindow(map);
			r.add(text(w, R.id.gas_station_name) + " " + text(w, R.id.gas_station_address));
		}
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
		// The tap hits the disabled loading row, so the page must stay on the station list.
		tapRow(list, 0);
		assertTrue(topPage(main) instanceof GasStationFragment);
		loaded(list);
		assertEquals("Displaying premium grade within 10 miles", text(page(), R.id.tv_info_banner));
		assertEquals("3.65", text(list.getChildAt(0), R.id.gas_price));
		assertEquals("12 Valley Rd", text(list.getChildAt(0), R.id.gas_station_address));
		// The choices are kept in the default shared preferences under "gas type" and "gas
		// radius".
		assertEquals("premium", PreferenceManager.getDefaultSharedPreferences(app).getString("gas type", ""));
		assertEquals(10, PreferenceManager.getDefaultSharedPreferences(app).getInt("gas radius", 0));
	}

	/** Refine, as a user does: grade, radius, search. */
	private void refine(int grade, int miles) {
		click(page(), R.id.tv_filter);
		page().findViewById(grade).performClick();
		((SeekBar) page().findViewById(R.id.seekbar_gas_filter)).setProgress(miles - 1);
		click(page(), R.id.btn_gas_filter_search);
	}

	/** Taps a page's location bar and types a new place in the location page. */
	private void choosePlace(int bar, String place) throws Exception {
		idle(Duration.ofSeconds(1));
		click(page(), bar);
		assertTrue(topPage(main) instanceof LocationManagerFragment);
		click(page(), R.id.tvNewLocation);
		EditText where = page().findViewById(R.id.etNewLocation);
		where.setText(place);
		where.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void gasRefinePlaceReloadsAroundIt() throws Exception {
		ListView list = openGas();
		click(page(), R.id.tv_filter);
		// The place is chosen from the filter page's location bar; finishing it returns to the
		// station list, which reloads around Elmstead.
		choosePlace(R.id.llLocBarGas, "Elmstead");
		page(main, GasStationFragment.class);
		loaded(list);
		assertEquals("[3.09, 3.12, 3.15]", column(list, R.id.gas_price).toString());
		assertEquals("600 Elm St", text(list.getChildAt(0), R.id.gas_station_address));
	}

	@Test
	public void gasDetailShowsGradesCallsAndRoutes() throws Exception {
		ListView list = openGas();
		// Row 2 in the default price order is the Liberty Gas at 8 Bay St priced 3.35.
		tapRow(list, 2);
		assertTrue(topPage(main) instanceof GasStationDetailFragment);
		idle(Duration.ofSeconds(1));
		View d = page();
		assertEquals("Liberty Gas", text(d, R.id.fragment_gas_station_detail_name));
		assertEquals("8 Bay St", text(d, R.id.fragment_gas_station_detail_address));
		assertEquals("3.35", text(d, R.id.fragment_gas_station_detail_regular_price));
		assertEquals("1 hour ago", text(d, R.id.fragment_gas_station_detail_regular_time));
		assertEquals("3.95", text(d, R.id.fragment_gas_station_detail_premium_price));
		// Grades the station has no price for are hidden instead of shown empty.
		assertEquals(View.GONE, d.findViewById(R.id.ll_gas_station_detail_midgrade).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ll_gas_station_detail_diesel).getVisibility());
		click(d, R.id.fragment_gas_station_detail_phone);
		Intent dial = nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:(212) 555-0176", dial.getData().toString());
		// A push up shows the map full screen, with the route from the device, under a bar with the station's
		// name; a tap on the bar goes back.
		View scroll = d.findViewById(R.id.mScrollView);
		// Drags the scroll view 250 px upward from (100, 300).
		drag(scroll, 100, 300, 0, -250);
		View bar = d.findViewById(R.id.gas_up_allow_text);
		assertEquals("Liberty Gas", ((TextView) bar).getText().toString());
		waitFor("route", () -> !text(d, R.id.tv_map_footer_distance).isEmpty());
		assertEquals("8 Bay St", text(d, R.id.tv_map_footer_streetname));
		((View) bar.getParent()).performClick();
		idle(Duration.ofSeconds(1));
		// After the bar is tapped, the full-screen bar is gone from the page's views.
		assertEquals(null, d.findViewById(R.id.gas_up_allow_text));
		click(d, R.id.fragment_gas_station_detail_direction);
		assertTrue(topPage(main) instanceof DirectionFragment);
	}

	private ListView openDeals() throws Exception {
		main = home();
		click(page(), R.id.home_deals_btn);
		page(main, GrouponDealListFragment.class);
		return loaded((ListView) page().findViewById(R.id.fragment_deal_list));
	}

	private static String title(View window) {
		// Joins a deal window's name and info as "name: info".
		return text(window, R.id.tv_groupon_deal_name) + ": " + text(window, R.id.tv_groupon_deal_info);
	}

	@Test
	public void dealListShowsDealsAndTheirMarkers() throws Exception {
		ListView list = openDeals();
		boolean dealBar = false;
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			dealBar |= f instanceof DealActionBarFragment && f.isAdded() && f.getView().isShown();
		assertTrue("deal action bar", dealBar);
		assertEquals("All Deals", text(page(), R.id.tv_deal_category));
		View first = list.getChildAt(0);
		assertEquals("Harbor-View Hotel Stay", text(first, R.id.deal_item_title));
		TextView value = first.findViewById(R.id.deal_item_original_price);
		assertEquals("$180.00", value.getText().toString());
		// The original price is drawn struck through as well as being shown.
		assertTrue("struck through", (value.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("$99.00", text(first, R.id.deal_item_now_price));
		// The info line joins the sold count and the distance, e.g. "30+ | 0.3 mi".
		assertEquals("30+ | 0.3 mi", text(first, R.id.deal_item_info));

		click(page(), R.id.tv_deal_map);
		idle(Duration.ofSeconds(1));
		View map = page().findViewById(R.id.layout_google_map);
		List<View> marks = markers(map);
		// The device, then one marker per deal with a place to redeem it; the online one has none.
		assertEquals(4, marks.size());
		marks.get(1).performClick();
		idle(Duration.ofSeconds(1));
		assertEquals("One Night, Weekday: $99.00 for $180.00, Sunday to Thursday", title(infoWindow(map)));
		infoWindow(map).performClick();
		idle();
		assertTrue(topPage(main) instanceof GrouponDealDetailFragment);
		assertEquals("One-Night Stay for Two with Breakfast at Bayside Inn", text(page(), R.id.tv_title));
	}

	@Test
	public void dealFilterNarrowsTheListAndRefreshShowsAll() throws Exception {
		ListView list = openDeals();
		click(page(), R.id.layout_deal_filter);
		assertTrue(topPage(main) instanceof GrouponDealFilterFragment);
		ListView categories = page().findViewById(R.id.list_deal_filter);
		idle(Duration.ofMillis(100));
		assertEquals("Food & Drink", text(categories.getChildAt(1), R.id.tv_item_text));
		tapRow(categories, 1);
		page(main, GrouponDealListFragment.class);
		idle(Duration.ofMillis(200));
		assertEquals("Food & Drink", text(page(), R.id.tv_deal_category));
		// The footer is subtracted so only deal rows are counted.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("Pizza and Italian Fare", text(list.getChildAt(0), R.id.deal_item_title));

		// The list's parent is the pull-to-refresh layout; the refresh drops the category filter,
		// back to "All Deals" with four rows.
		pullDown((View) list.getParent());
		waitFor("reloaded", () -> !((SwipeRefreshLayout2) list.getParent()).isRefreshing());
		loaded(list);
		assertEquals("All Deals", text(page(), R.id.tv_deal_category));
		assertEquals(4, list.getAdapter().getCount());

		click(page(), R.id.layout_deal_filter);
		// Category row 2 holds no deals, so the empty view names the category instead of showing a
		// list.
		tapRow((ListView) page().findViewById(R.id.list_deal_filter), 2);
		page(main, GrouponDealListFragment.class);
		idle(Duration.ofMillis(200));
		TextView empty = page().findViewById(R.id.fragment_deal_list_empty_view);
		assertTrue(empty.isShown());
		assertEquals("No deals found in Health & Beauty.", empty.getText().toString());
	}

	@Test
	public void dealFilterPlaceReloadsAndMeasuresFromIt() throws Exception {
		ListView list = openDeals();
		click(page(), R.id.layout_deal_filter);
		choosePlace(R.id.llLocationBar, "Brookvale");
		page(main, GrouponDealListFragment.class);
		loaded(list);
		assertEquals("Brookvale, NJ", text(page(), R.id.tv_location));
		assertEquals("[Pizza and Italian Fare, Harbor-View Hotel Stay]", column(list, R.id.deal_item_title).subList(0, 2).toString());
		// Distances are now measured from Brookvale, so the pizza deal shows 0.0 mi.
		assertEquals("[200+ | 0.0 mi, 30+ | 2.3 mi]", column(list, R.id.deal_item_info).subList(0, 2).toString());
	}

	@Test
	public void dealDetailShowsTheDealAndBuysAnOption() throws Exception {
		ListView list = openDeals();
		// Clicks the row's view itself, not through the list's item click.
		list.getChildAt(0).performClick();
		idle(Duration.ofSeconds(1));
		assertTrue(topPage(main) instanceof GrouponDealDetailFragment);
		View d = page();
		assertEquals("One-Night Stay for Two with Breakfast at Bayside Inn", text(d, R.id.tv_title));
		assertEquals("$180", text(d, R.id.tv_original));
		assertEquals("$99", text(d, R.id.tv_current));
		assertEquals("45% off", text(d, R.id.tv_discount_percent));
		assertEquals("30+ bought", text(d, R.id.tv_sold_quantity));
		assertTrue(text(d, R.id.tv_highlights).startsWith("Harbor views"));
		assertEquals("Reservation required. Subject to availability.", text(d, R.id.tv_fine_print));
		assertEquals("Bayside Inn", text(d, R.id.tv_business_longname));
		assertEquals("A quiet inn on the Harborview waterfront.", text(d, R.id.tv_about).trim());
		// The gallery loads after the page, so the test polls until two dots are shown.
		waitFor("gallery", () -> ((ViewGroup) d.findViewById(R.id.dots)).getChildCount() == 2);

		ViewGroup places = d.findViewById(R.id.layout_locations);
		assertEquals(1, places.getChildCount());
		View place = places.getChildAt(0);
		assertEquals("Harborview, NY 10291", text(place, R.id.tv_csz));
		click(place, R.id.btn_website);
		Intent web = nextIntent();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Only the path suffix is checked, so the test doesn't depend on the host.
		assertTrue(web.getDataString(), web.getDataString().endsWith("/web/site/100009.html"));
		click(place, R.id.btn_phone);
		assertEquals("tel:(212) 555-0177", nextIntent().getDataString());

		click(d, R.id.btn_buy);
		assertTrue(topPage(main) instanceof GrouponDealOptionFragment);
		ViewGroup options = page().findViewById(R.id.layout_options);
		assertEquals(1, options.getChildCount());
		View option = options.getChildAt(0);
		assertEquals("One Night, Weekday", text(option, R.id.tv_option_title));
		assertEquals("$99.00", text(option, R.id.tv_option_price));
		click(option, R.id.btn_option_buy);
		Intent buy = nextIntent();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertTrue(buy.getDataString(), buy.getDataString().endsWith("/web/deal/bayside-inn-harborview-1/buy-1.html"));

		// Back on the detail page the place view found earlier is still there to tap.
		back(main);
		click(place, R.id.btn_direction);
		assertTrue(topPage(main) instanceof DirectionFragment);
	}

	@Test
	public void gasSortByDistanceHoldsOverReloadAndByPriceFollowsGrade() throws Exception {
		ListView list = openGas();
		click(page(), R.id.btn_distance);
		refine(R.id.btn_gas_filter_premium, 10);
		loaded(list);
		// Sorting by distance survives the reload that the refine starts.
		assertEquals("[0.1 mi, 0.4 mi, 2.5 mi]", column(list, R.id.gas_station_distance).toString());
		click(page(), R.id.btn_price);
		idle(Duration.ofMillis(100));
		// Re-sorting by price uses the premium prices now loaded.
		assertEquals("[3.65, 3.69, 3.75]", column(list, R.id.gas_price).toString());
		assertEquals("[12 Valley Rd, 600 Elm St, 250 River Rd]", column(list, R.id.gas_station_address).toString());
	}

	@Test
	public void dealShowsItsLowestOptionAndTimeLeftToItsUtcEnd() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// A default zone that is not UTC shows that the time left is counted to a UTC end; the
		// zone is put back in finally so later tests are unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			ListView list = openDeals();
			// Luigi's offers $20 for $40 first and $10 for $20 second.
			View row = list.getChildAt(1);
			assertEquals("Pizza and Italian Fare", text(row, R.id.deal_item_title));
			// The row shows the lowest option, $10 for $20, not the first one listed.
			assertEquals("$20.00 $10.00", text(row, R.id.deal_item_original_price) + " " + text(row, R.id.deal_item_now_price));
			click(page(), R.id.tv_deal_map);
			idle(Duration.ofSeconds(1));
			View map = page().findViewById(R.id.layout_google_map);
			// Marker 2 is the pizza deal's place.
			markers(map).get(2).performClick();
			idle(Duration.ofSeconds(1));
			assertEquals("$10 for $20 Worth of Food: $10.00 for $20.00, Valid any day", title(infoWindow(map)));
			infoWindow(map).performClick();
			idle(Duration.ofSeconds(1));
			View d = page();
			assertEquals("$20 $10 50% off", text(d, R.id.tv_original) + " " + text(d, R.id.tv_current) + " "
					+ text(d, R.id.tv_discount_percent));

			// Ends 105 days from today at 23:59:59 UTC; shown as "<days> days hh:mm:ss".
			long left = LocalDate.now(ZoneOffset.UTC).plusDays(105).atTime(23, 59, 59).toEpochSecond(ZoneOffset.UTC)
					- System.currentTimeMillis() / 1000;
			// Splitting on runs of non-digits leaves [days, hh, mm, ss]; e.g. "104 days 05:03:02"
			// gives ((104 × 24 + 5) × 60 + 3) × 60 + 2 = 8,996,582 seconds.
			String[] shown = text(d, R.id.tv_time_remain).split("[^0-9]+");
			long seconds = ((Long.parseLong(shown[0]) * 24 + Long.parseLong(shown[1])) * 60 + Long.parseLong(shown[2])) * 60
					+ Long.parseLong(shown[3]);
			// The 60-second tolerance allows for time passing between when the text was shown and
			// this check.
			assertTrue(text(d, R.id.tv_time_remain), Math.abs(seconds - left) < 60);
			assertTrue(d.findViewById(R.id.btn_buy).isEnabled());
		} finally {
			// Restores the zone even when an assertion fails.
			TimeZone.setDefault(zone);
		}
	}
}
