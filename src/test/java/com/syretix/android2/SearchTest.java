/*
 * Drives search from the user's side against the local stub server. It covers typeahead and typed
 * searches, result rows and their actions, paging, the results map, refine filters, narrowed
 * locations, nearby categories, location management, voice input and failure dialogs. Static
 * helpers open the search box from whichever page is on top, submit text, and read result rows by
 * the name each row renders, so checks compare what a user would see; waitRows waits and then
 * asserts the whole list. Some tests call GetResultController, TypeaheadController or
 * MerchantSearchRequest directly. diners starts a second server with 44 extra diners for paging,
 * and both tests that use it stop it in finally.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.adobe.adms.measurement.ADMS_Measurement;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.request.mid_tier.search.v2.MerchantSearchRequest;
import com.syretix.android2.api.type.SortType;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.get.result.GetResultController;
import com.syretix.android2.controller.get.result.GetResultControllerResponse;
import com.syretix.android2.controller.typeahead.TypeaheadController;
import com.syretix.android2.controller.typeahead.TypeaheadControllerResponse;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.LocationManagerFragment;
import com.syretix.android2.fragment.NearbyResultPageFragment;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.fragment.ResultPageFragment;
import com.syretix.android2.fragment.SearchAutoFillFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ReplacementServer;

public class SearchTest extends AppTestBase {

	/** Opens the typeahead from the search box of the current page's header and types the text. */
	static EditText type(MobileMainActivity main, String text) {
		// On the home page the search box is part of the page's own view; on other pages it is in
		// the header bar. In both cases the typeahead's edit text is then found in the bar.
		click(topPage(main) instanceof HomePageFragment ? view(main) : bar(main), R.id.et_search_text);
		EditText et = (EditText) bar(main).findViewById(R.id.search_autofill_search_keyword_edittext);
		et.setText(text);
		return et;
	}

	static void search(MobileMainActivity main, String text) {
		// Submits the text as the keyboard's search action would.
		type(main, text).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	static ListView list(MobileMainActivity main, int id) {
		return (ListView) view(main).findViewById(id);
	}

	static List<String> items(ListView list) {
		List<String> r = new ArrayList<>();
		// Reads the adapter's items, so rows scrolled out of view are included too.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			r.add(String.valueOf(list.getAdapter().getItem(i)));
		return r;
	}

	/** The names on the result rows, as each row shows it. */
	static List<String> names(ListView list) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, not read from the screen, so every loaded
			// row counts; rows with no tv_name are skipped.
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.tv_name);
			if (name != null)
				r.add(name.getText().toString());
		}
		return r;
	}

	static void waitRows(MobileMainActivity main, String... expected) throws Exception {
		page(main, ResultPageFragment.class);
		ListView list = list(main, R.id.list_result);
		try {
			// On a timeout the AssertionError is replaced by an assertEquals failure that shows
			// the expected and actual names. The 50 ms idle afterwards lets trailing work settle.
			waitFor("rows", () -> names(list).equals(Arrays.asList(expected)));
		} catch (AssertionError e) {
			assertEquals(Arrays.asList(expected), names(list));
		}
		idle(Duration.ofMillis(50));
	}

	@Test
	public void typeaheadSearchOpensResultsAndALaterSearchUpdatesThem() throws Exception {
		MobileMainActivity main = home();
		type(main, "piz");
		assertTrue(topPage(main) instanceof SearchAutoFillFragment);
		ListView suggestions = list(main, R.id.fragment_search_autofill_list);
		waitFor("suggestions", () -> suggestions.getAdapter().getCount() > 0);
		// Suggestions for "piz" must be exactly these two, in this order.
		assertEquals(Arrays.asList("pizza", "luigi's pizza"), items(suggestions));
		shadowOf(suggestions).performItemClick(0);
		idle();
		waitRows(main, "Luigi's Pizza");
		assertEquals("pizza", text(bar(main), R.id.et_search_text));
		// Choosing a suggestion stores its text as the first saved category.
		assertEquals("pizza", AndroidSearchDB.getInstance(app).getCategoryData().get(0));
		Fragment results = topPage(main);

		// From the result bar: the box starts with the last what, the search updates the same page.
		click(bar(main), R.id.et_search_text);
		EditText box = (EditText) bar(main).findViewById(R.id.search_autofill_search_keyword_edittext);
		assertEquals("pizza", box.getText().toString());
		box.setText("coffee in brookvale");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		waitRows(main, "Brookvale Bean Coffee House");
		// assertSame: the second search updates the same result page rather than pushing a new
		// one.
		assertSame(results, topPage(main));
		// The where part "brookvale" is resolved to the full place name shown in the location bar.
		assertEquals("Brookvale, NJ", text(view(main), R.id.location_bar_address));
		// Only the what part "coffee" is stored, after "pizza".
		assertEquals(Arrays.asList("pizza", "coffee"), AndroidSearchDB.getInstance(app).getCategoryData());

		// An empty what asks for one and searches nothing.
		search(main, "");
		assertEquals(app.getString(R.string.fragment_search_autofill_error_toast_message), ShadowToast.getTextOfLatestToast());
		// The saved categories are unchanged, so the empty search stored nothing.
		assertEquals(Arrays.asList("pizza", "coffee"), AndroidSearchDB.getInstance(app).getCategoryData());
	}

	/** The device reports a new position, as its GPS would while the app listens. */
	void move(double lat, double lon) {
		// The fix set by giveFix is read back as the GPS provider's last known location and
		// delivered through simulateLocation to the registered listeners.
		giveFix(lat, lon);
		android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(lm.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER));
		idle();
	}

	@Test
	public void resultRowsRefreshOpenTheProfileCallAndGiveDirections() throws Exception {
		MobileMainActivity main = home();
		search(main, "restaurants");
		// Around the default position, restaurants returns these four rows in this order.
		waitRows(main, "Harbor Lights Diner", "Corner Tap Bar & Grill", "Luigi's Pizza", "Brookvale Bean Coffee House");

		// Moved to Brookvale, the user pulls the list down: the search runs again around the new position.
		move(40.7440, -74.0324);
		pullDown(view(main).findViewById(R.id.SwipeRefreshLayout2));
		// The same search now gives five rows in a new order, which shows the refresh used the new
		// position.
		waitRows(main, "Luigi's Pizza", "Corner Tap Bar & Grill", "Brookvale Bean Coffee House", "Harbor Lights Diner", "Golden Dragon Kitchen");

		click(row(main, "Luigi's Pizza"), R.id.btn_phone);
		Intent dial = nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI's scheme-specific part is the phone number exactly as the row shows it.
		assertEquals("(201) 555-0142", dial.getData().getSchemeSpecificPart());
		// Calling from a row also saves that listing as the most recent profile.
		assertEquals("Luigi's Pizza", AndroidSearchDB.getInstance(app).getRecentProfileData().get(0).getName());

		returnFrom(main);
		click(row(main, "Luigi's Pizza"), R.id.btn_direction);
		page(main, DirectionFragment.class);
		back(main);

		row(main, "Corner Tap Bar & Grill").performClick();
		idle();
		page(main, ProfileFragment.class);
		// The profile page gets the tapped row's listing under the "listing" argument.
		assertEquals("Corner Tap Bar & Grill", ((Listing) topPage(main).getArguments().getParcelable("listing")).getName());
	}

	/**
	 * A server on the shipped data plus 44 more diners around Harborview (45 diners near the device in all, 3
	 * pages of 20), reached instead of the shared one.
	 */
	ReplacementServer diners() throws Exception {
		java.io.File dir = java.nio.file.Files.createTempDirectory("diners").toFile();
		org.json.JSONObject data = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
				new java.io.File("stubs/server/data/data.json").toPath()), "UTF-8"));
		org.json.JSONArray merchants = data.getJSONArray("merchants");
		// merchants[2] of the shipped data is copied 44 times.
		org.json.JSONObject diner = merchants.getJSONObject(2);
		for (int i = 1; i <= 44; i++) {
			org.json.JSONObject m = new org.json.JSONObject(diner.toString());
			// Each copy gets new id and bv values, the Normal provider and a zero-padded name from
			// Pier Diner 01 to 44. Its latitude moves 0.0005 further north per copy, so copy 44
			// sits 0.022 degrees north of 40.7128.
			m.put("id", String.valueOf(900000 + i)).put("bv", "90000" + i).put("provider", "Normal")
					.put("name", String.format("Pier Diner %02d", i)).put("lat", 40.7128 + i * 0.0005);
			merchants.put(m);
		}
		java.nio.file.Files.write(new java.io.File(dir, "data.json").toPath(), data.toString().getBytes("UTF-8"));
		ReplacementServer s = ReplacementServer.start(0, dir);
		// The http.proxyPort property is pointed at the new server's port. The caller must stop
		// the server when done.
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	/** The finger pushes the list up until its last row shows, then lets go. */
	static void scrollToEnd(ListView list) {
		// Each pass drags from y 300 up to y 20 in ten 28 px steps 30 ms apart (300 - 10 * 28 =
		// 20) and lets go at 600 ms. Passes repeat, up to 60 of them, until the last adapter row
		// is visible.
		int n = 0;
		do {
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
			for (int i = 1; i <= 10; i++)
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 100, 300 - 28 * i, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 20, 0));
			idle(Duration.ofMillis(100));
		} while (++n < 60 && list.getLastVisiblePosition() < list.getCount() - 1);
	}

	/** Scrolls to the end, and again while the page has not come, as a user waiting for it would. */
	static void scrollForRows(ListView list, int rows) throws Exception {
		// next holds the earliest time of the next scroll, kept in an array so the lambda can
		// change it. Scrolling at most every 2 s gives a requested page time to arrive.
		long[] next = { 0 };
		waitFor(rows + " rows", () -> {
			if (names(list).size() < rows && System.currentTimeMillis() > next[0]) {
				scrollToEnd(list);
				next[0] = System.currentTimeMillis() + 2000;
			}
			// Exact equality, so a page that loads twice or brings too many rows keeps the wait
			// going until it times out.
			return names(list).size() == rows;
		});
	}

	@Test
	public void theEndOfTheListLoadsTheNextPage() throws Exception {
		// The 45 diners arrive as pages of 20, 20 and 5.
		ReplacementServer big = diners();
		try {
			MobileMainActivity main = home();
			search(main, "diner");
			page(main, ResultPageFragment.class);
			ListView list = list(main, R.id.list_result);
			waitFor("page 1", () -> names(list).size() == 20);
			scrollForRows(list, 40);
			scrollForRows(list, 45);
			assertEquals("Pier Diner 44", names(list).get(44));
			// 45 distinct names show that no page was added twice.
			assertEquals(45, new java.util.HashSet<>(names(list)).size());
			// Scrolling past the end once more must load nothing: the count stays 45.
			scrollToEnd(list);
			Thread.sleep(300);
			idle();
			assertEquals(45, names(list).size());
		} finally {
			big.stop();
		}
	}

	@Test
	public void pagesComeFromTheTotalAndPagingStopsAtTheLastOrOnAFailure() throws Exception {
		ReplacementServer big = diners();
		try {
			home();
			List<String> got = new ArrayList<>();
			BusinessResponseHandler<GetResultControllerResponse> h = new BusinessResponseHandler<GetResultControllerResponse>() {
				@Override
				public void handleResponse(GetResultControllerResponse r) {
					got.add(String.valueOf(r.getListings().size()));
				}

				@Override
				public void handleError(int code, String message) {
					got.add("error " + code);
				}
			};
			// Searches for diner at the default coordinates, with results reported to h.
			GetResultController c = new GetResultController(app, "form", 40.7128f, -74.006f, 10, "diner", "");
			c.start(h);
			waitFor("page 1", () -> got.size() == 1);
			assertTrue(c.hasMore());
			// After the preload is given 300 ms, the handler must still report page 2 exactly
			// once, as the final list of four entries shows.
			c.preload();
			Thread.sleep(300);
			idle();
			c.getMoreResult();
			waitFor("page 2", () -> got.size() == 2);
			c.getMoreResult();
			waitFor("page 3", () -> got.size() == 3);
			assertEquals(3, c.getPageNumber());
			assertTrue(!c.hasMore());
			// Past the last page, getMoreResult reports error 4 without a wait, because the list
			// is checked right away.
			c.getMoreResult();
			assertEquals(Arrays.asList("20", "20", "5", "error 4"), got);

			// The same search asked for again while it loads: the second ask hears back.
			got.clear();
			c.setWhat("grill");
			c.start(h);
			c.start(h);
			// Waits only for the first answer to the doubled start; the idle lets a second answer
			// land before got is cleared.
			waitFor("an answer", () -> !got.isEmpty());
			idle();

			// Nothing found: no page to load. A failed page is asked for again next time.
			got.clear();
			c.setWhat("zzz");
			c.resetPageNumber();
			c.start(h);
			waitFor("no result", () -> got.size() == 1);
			// With no rows found there is no next page, and getMoreResult adds error 2.
			c.getMoreResult();
			c.setWhat("pier");
			c.start(h);
			waitFor("page 1 again", () -> got.size() == 3);
			// With the server stopped, the next page request fails. The page number stays 1 and
			// hasMore stays true, so the same page can be asked for again.
			big.stop();
			c.getMoreResult();
			waitFor("failure", () -> got.size() == 4);
			assertEquals(Arrays.asList("0", "error 2", "20"), got.subList(0, 3));
			assertEquals(1, c.getPageNumber());
			assertTrue(c.hasMore());
			// A failed first page stays page 1.
			c.setWhat("dock");
			c.resetPageNumber();
			c.start(h);
			waitFor("first page failure", () -> got.size() == 5);
			// A failed first page reports the same error 2 as the other failures.
			assertEquals("error 2", got.get(4));
			assertEquals(1, c.getPageNumber());
		} finally {
			big.stop();
		}
	}

	/** The open info window's listing name, or null. */
	static String window(View map) {
		// Searches the map surface for tv_name, and no match means no window is open.
		TextView name = (TextView) surface(map).findViewById(R.id.tv_name);
		return name == null ? null : name.getText().toString();
	}

	@Test
	public void resultsMapShowsAMarkerPerResultItsWindowOpensTheProfileAndRefreshSearchesAtTheCentre() throws Exception {
		MobileMainActivity main = home();
		search(main, "restaurants");
		waitRows(main, "Harbor Lights Diner", "Corner Tap Bar & Grill", "Luigi's Pizza", "Brookvale Bean Coffee House");
		click(bar(main), R.id.header_map);
		idle(Duration.ofSeconds(1));
		View map = view(main).findViewById(R.id.layout_google_map);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.GONE, view(main).findViewById(R.id.list_container).getVisibility());
		// Four listed results give five markers on the map.
		assertEquals(5, markers(map).size());
		// The first result's window is open as soon as the map shows.
		assertEquals("Harbor Lights Diner", window(map));

		// Marker index 3 belongs to Luigi's Pizza.
		markers(map).get(3).performClick();
		idle();
		assertEquals("Luigi's Pizza", window(map));
		// The window's route button leads to directions; navigating from there counts as event71.
		View route = infoWindow(map).findViewById(R.id.btn_direction);
		// The route button gets a raw down and up 50 ms apart at (1, 1).
		long t = SystemClock.uptimeMillis();
		route.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		route.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		View d = page(main, DirectionFragment.class).getView();
		waitFor("route", () -> ((ViewGroup) d.findViewById(R.id.layout_routes)).getChildCount() > 0);
		tap(d, R.id.btn_navigate);
		nextIntent();
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance(app);
		// The events recorded by the shared measurement instance are read through field by
		// reflection.
		assertEquals("event71", field(adms, "trackedEvents").get(adms));
		returnFrom(main);
		back(main);
		// Coming back from directions leaves the same window open.
		assertEquals("Luigi's Pizza", window(map));
		infoWindow(map).performClick();
		idle();
		page(main, ProfileFragment.class);
		assertEquals("Luigi's Pizza", ((Listing) topPage(main).getArguments().getParcelable("listing")).getName());
		back(main);

		// Reorient goes back to the first result's window.
		mapButton(map, R.drawable.reorient).performClick();
		idle();
		assertEquals("Harbor Lights Diner", window(map));

		// The user moves the map to Brookvale and asks for results there.
		for (int n = 0; n < 6; n++)
			drag(surface(map), 10, 10, 200, 300);
		mapButton(map, R.drawable.refresh_button).performClick();
		waitFor("five markers", () -> markers(map).size() == 6);
		// Back on the list, the rows are the five found around the map's new center.
		click(bar(main), R.id.header_map);
		idle(Duration.ofSeconds(1));
		waitRows(main, "Luigi's Pizza", "Brookvale Bean Coffee House", "Corner Tap Bar & Grill", "Harbor Lights Diner", "Golden Dragon Kitchen");
	}

	static android.widget.CheckBox box(View page, String title) {
		// Refine boxes are found by their title tag, and a missing box fails the test with its
		// title.
		View v = page.findViewWithTag(title);
		assertNotNull("no box " + title, v);
		return (android.widget.CheckBox) v;
	}

	static List<String> boxes(View page, int container) {
		List<String> r = new ArrayList<>();
		// The container holds rows of boxes. Labels are read row by row, and only visible boxes
		// count.
		ViewGroup table = (ViewGroup) page.findViewById(container);
		for (int i = 0; i < table.getChildCount(); i++)
			for (int j = 0; j < ((ViewGroup) table.getChildAt(i)).getChildCount(); j++) {
				View b = ((ViewGroup) table.getChildAt(i)).getChildAt(j);
				if (b.getVisibility() == View.VISIBLE)
					r.add(((TextView) b).getText().toString());
			}
		return r;
	}

	@Test
	public void refineFiltersByFeatureTypeAndRadius() throws Exception {
		MobileMainActivity main = home();
		search(main, "restaurants");
		waitRows(main, "Harbor Lights Diner", "Corner Tap Bar & Grill", "Luigi's Pizza", "Brookvale Bean Coffee House");
		click(bar(main), R.id.header_refine);
		View refine = view(main);
		// The visible feature and type boxes, in order, for the four restaurant results.
		assertEquals(Arrays.asList("Delivery", "Open Late", "Outdoor Seating", "Parking", "Take-Out", "Wheelchair Accessible", "Free Wi-Fi"),
				boxes(refine, R.id.features_container));
		assertEquals(Arrays.asList("American", "Bakery", "Breakfast", "Coffee", "Diner", "Italian", "Pizza"), boxes(refine, R.id.type_container));
		assertEquals(View.VISIBLE, refine.findViewById(R.id.layout_sort).getVisibility());
		// The radius starts at 5 miles.
		assertEquals("5 miles", text(refine, R.id.tv_max_distance));
		box(refine, "Free Wi-Fi").performClick();
		tap(refine, R.id.tv_apply);
		// Free Wi-Fi keeps two of the four rows.
		waitRows(main, "Luigi's Pizza", "Brookvale Bean Coffee House");

		tap(bar(main), R.id.header_refine);
		refine = view(main);
		// Checked boxes stay checked when refine is opened again.
		assertTrue(box(refine, "Free Wi-Fi").isChecked());
		box(refine, "Coffee").performClick();
		tap(refine, R.id.tv_apply);
		waitRows(main, "Brookvale Bean Coffee House");

		tap(bar(main), R.id.header_refine);
		refine = view(main);
		box(refine, "Free Wi-Fi").performClick();
		box(refine, "Coffee").performClick();
		((android.widget.SeekBar) refine.findViewById(R.id.seekbar_result_filter)).setProgress(0);
		assertEquals("1 mile", text(refine, R.id.tv_max_distance));
		tap(refine, R.id.tv_apply);
		waitRows(main, "Harbor Lights Diner");
	}

	@Test
	public void narrowLocationsNarrowAWideWhereToOneTown() throws Exception {
		MobileMainActivity main = home();
		search(main, "restaurants in nj");
		waitRows(main, "Brookvale Bean Coffee House", "Corner Tap Bar & Grill", "Golden Dragon Kitchen", "Luigi's Pizza");
		click(bar(main), R.id.header_refine);
		View refine = view(main);
		assertEquals(View.VISIBLE, refine.findViewById(R.id.narrow_locations_container).getVisibility());
		// For a wide where, the selection starts as "all of" the typed place.
		assertEquals(app.getString(R.string.result_filter_all_of, "nj"), text(refine, R.id.selected_narrow_location));
		tap(refine, R.id.narrow_locations_container);
		ListView towns = list(main, R.id.narrow_locations_listview);
		// The towns follow the "all of nj" entry.
		assertEquals(Arrays.asList(app.getString(R.string.result_filter_all_of, "nj"), "Brookvale, NJ", "Elmstead, NJ"), items(towns));
		idle(Duration.ofMillis(100));
		// Child 2 is the third row, Elmstead, NJ. The idles let the list lay out and the choice
		// come back to the refine page.
		towns.getChildAt(2).performClick();
		idle(Duration.ofMillis(500));
		assertEquals("Elmstead, NJ", text(view(main), R.id.selected_narrow_location));
		tap(view(main), R.id.tv_apply);
		waitRows(main, "Golden Dragon Kitchen");
	}

	@Test
	public void searchParametersFollowTheFixOrTheTypedPlaceAndTheFilters() throws Exception {
		home();
		// Accuracy 10 counts as a fix. lat and long are sent to four decimals (40.71283 gives
		// 40.7128, -74.00601 gives -74.0060), with filterby distancelatlon, the sort and the
		// radius, and no where.
		MerchantSearchRequest near = new MerchantSearchRequest("pizza", "Brookvale, NJ", 40.71283f, -74.00601f, 10f);
		near.setRadius(7);
		near.setSort(SortType.relevance);
		near.setFeatures("WiFi,Delivery");
		// The type key names the query parameter that carries the type values, here cuisine.
		near.setTypeKey("cuisine");
		near.setTypeValue("Pizza,Italian");
		android.net.Uri q = android.net.Uri.parse(near.getUrl());
		assertEquals(Arrays.asList("40.7128", "-74.0060", "distancelatlon", "relevance", "7", null, "WiFi,Delivery", "Pizza,Italian"),
				Arrays.asList(q.getQueryParameter("lat"), q.getQueryParameter("long"), q.getQueryParameter("filterby"),
						q.getQueryParameter("Sort"), q.getQueryParameter("radius"), q.getQueryParameter("where"),
						q.getQueryParameter("feature"), q.getQueryParameter("cuisine")));

		// A typed place (no fix: accuracy -1) goes as where, without sort or radius; empty filters are left out.
		MerchantSearchRequest typed = new MerchantSearchRequest("pizza", "Brookvale, NJ", 40.71283f, -74.00601f, -1f);
		typed.setTypeKey("cuisine");
		typed.setTypeValue("");
		typed.setFeatures("");
		q = android.net.Uri.parse(typed.getUrl());
		assertEquals("Brookvale, NJ", q.getQueryParameter("where"));
		for (String absent : new String[] { "lat", "Sort", "radius", "feature", "cuisine" })
			assertEquals(absent, null, q.getQueryParameter(absent));
	}

	@Test
	public void nearbyShowsCoffeeFirstAndEachCategoryAndEatAndDrinkSearchesRestaurants() throws Exception {
		MobileMainActivity main = home();
		tap(view(main), R.id.home_nearby_btn);
		page(main, NearbyResultPageFragment.class);
		View map = view(main).findViewById(R.id.layout_google_map);
		// Coffee is shown first, with two markers, and the list is hidden behind the map.
		waitFor("coffee", () -> markers(map).size() == 2);
		assertEquals("Brookvale Bean Coffee House", window(map));
		assertEquals(View.GONE, view(main).findViewById(R.id.list_result).getVisibility());

		View banks = view(main).findViewById(R.id.layout_category_banks);
		tap(view(main), R.id.layout_category_banks);
		waitFor("banks", () -> "First Harbor Bank".equals(window(map)));
		// The selected category's icon has level 1, and the others have level 0.
		assertEquals(1, ((android.widget.ImageView) ((ViewGroup) banks).getChildAt(0)).getDrawable().getLevel());
		assertEquals(0, ((android.widget.ImageView) ((ViewGroup) view(main).findViewById(R.id.layout_category_coffee)).getChildAt(0))
				.getDrawable().getLevel());
		tap(bar(main), R.id.header_map);
		idle(Duration.ofSeconds(1));
		assertEquals(Arrays.asList("First Harbor Bank"), names(list(main, R.id.list_result)));
		// In Elmstead, NJ no hotel is in reach: the list gives way to the empty text, then back to rows.
		giveFix(40.768, -74.083);
		View empty = view(main).findViewById(R.id.list_result_empty_view);
		tap(view(main), R.id.layout_category_hotels);
		waitFor("no hotels", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(main, R.id.list_result).getVisibility());
		tap(view(main), R.id.layout_category_restaurants);
		waitFor("restaurants", () -> list(main, R.id.list_result).getVisibility() == View.VISIBLE);
		assertEquals("Golden Dragon Kitchen", names(list(main, R.id.list_result)).get(0));
		assertEquals(View.GONE, empty.getVisibility());
		// The default fix is set back, so the eat-and-drink search below runs from the default
		// position.
		giveFix(40.7128, -74.0060);

		back(main);
		tap(view(main), R.id.home_eatanddrink_btn);
		waitRows(main, "Harbor Lights Diner", "Corner Tap Bar & Grill", "Luigi's Pizza", "Brookvale Bean Coffee House");
		// The header shows the category name as the what.
		assertEquals("Restaurants", text(bar(main), R.id.et_search_text));
	}

	@Test
	public void aTypedRecentOrCurrentPlaceDrivesTheNextSearchAndAnUnknownOneIsRefused() throws Exception {
		MobileMainActivity main = home();
		tap(view(main), R.id.layout_address);
		page(main, LocationManagerFragment.class);
		tap(view(main), R.id.tvNewLocation);
		EditText place = (EditText) view(main).findViewById(R.id.etNewLocation);
		// Log requests are counted before typing, so the check can tell that exactly one more was
		// made.
		int logs = server.count("Log");
		place.setText("atlantis");
		place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View invalid = dialogShowing().getWindow().getDecorView();
		assertEquals(app.getString(R.string.location_manager_invalid_location), text(invalid, R.id.info_dialog_content));
		// The unknown place leaves the user on the location page.
		assertTrue(topPage(main) instanceof LocationManagerFragment);
		waitFor("the unknown name reported", () -> server.count("Log") == logs + 1);
		click(invalid, R.id.info_dialog_btn);

		tap(view(main), R.id.tvNewLocation);
		place.setText("elm");
		ListView suggestions = list(main, R.id.list_location_suggestion);
		waitFor("places", () -> suggestions.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("Elmstead, NJ"), items(suggestions));
		shadowOf(suggestions).performItemClick(0);
		page(main, HomePageFragment.class);
		assertEquals("Elmstead, NJ", text(view(main), R.id.location_bar_address));
		// Choosing a known place sends no further Log.
		assertEquals("the known name is not reported", logs + 1, server.count("Log"));
		search(main, "restaurants");
		waitRows(main, "Golden Dragon Kitchen", "Corner Tap Bar & Grill", "Luigi's Pizza", "Brookvale Bean Coffee House");
		assertEquals("Elmstead, NJ", text(view(main), R.id.location_bar_address));

		// From the result page's location bar: back to the current location, then to the recent place.
		tap(view(main), R.id.llLocationBar);
		page(main, LocationManagerFragment.class);
		// The place just chosen becomes recent location 1.
		assertEquals("Elmstead, NJ", text(view(main), R.id.tvRecentLocation1));
		tap(view(main), R.id.rlCurrentLocation);
		waitRows(main, "Harbor Lights Diner", "Corner Tap Bar & Grill", "Luigi's Pizza", "Brookvale Bean Coffee House");
		tap(view(main), R.id.llLocationBar);
		tap(view(main), R.id.rlRecentLocation1);
		waitRows(main, "Golden Dragon Kitchen", "Corner Tap Bar & Grill", "Luigi's Pizza", "Brookvale Bean Coffee House");
		assertEquals("Elmstead, NJ", text(view(main), R.id.location_bar_address));
	}

	/** The system recognizer the mic started hears the phrases. */
	static void speak(MobileMainActivity main, String... matches) {
		// Checks that the mic started a web-search recognizer, then returns the phrases as its
		// EXTRA_RESULTS with RESULT_OK. The 300 ms idle lets the app act on them.
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		assertEquals(RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH, asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(matches)));
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, heard);
		idle(Duration.ofMillis(300));
	}

	@Test
	public void voiceSearchesWhatInWhereOffersPhrasesWithInFirstAndFillsTheTypeaheadBox() throws Exception {
		MobileMainActivity main = home();
		tap(view(main), R.id.iv_search_mic);
		speak(main, "coffee in brookvale");
		waitRows(main, "Brookvale Bean Coffee House");

		tap(bar(main), R.id.iv_search_mic);
		speak(main, "bank", "pizza in brookvale", "banks");
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists the phrase with "in" first, and the others keep their spoken order.
		assertEquals(Arrays.asList("pizza in brookvale", "bank", "banks"), Arrays.asList(
				shadowOf(chooser).getItems()).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()));
		shadowOf(chooser).clickOnItem(0);
		idle(Duration.ofMillis(300));
		waitRows(main, "Luigi's Pizza");

		// With the typeahead open, speech fills its box instead of searching.
		tap(bar(main), R.id.et_search_text);
		tap(bar(main), R.id.iv_search_mic);
		speak(main, "diner");
		assertEquals("diner", text(bar(main), R.id.search_autofill_search_keyword_edittext));
		assertTrue(topPage(main) instanceof SearchAutoFillFragment);
	}

	/**
	 * Runs a TypeaheadController directly and collects the val column of its cursor. what = true
	 * asks for what suggestions and false for place suggestions, and an error ends the wait with
	 * an empty list.
	 */
	List<String> suggest(boolean what, String typed) throws Exception {
		List<String> r = new ArrayList<>();
		// An array, so the handler can set it from inside the anonymous class.
		boolean[] done = { false };
		new TypeaheadController(app, what, typed, null).start(new BusinessResponseHandler<TypeaheadControllerResponse>() {
			@Override
			public void handleResponse(TypeaheadControllerResponse response) {
				android.database.MatrixCursor c = response.getResult();
				while (c.moveToNext())
					r.add(c.getString(c.getColumnIndex("val")));
				c.close();
				done[0] = true;
			}

			@Override
			public void handleError(int code, String message) {
				done[0] = true;
			}
		});
		waitFor("suggestions", () -> done[0]);
		return r;
	}

	@Test
	public void typeaheadPutsMatchingHistoryFirstOnceAndShowsNothingWhenTheServerFails() throws Exception {
		home();
		AndroidSearchDB db = AndroidSearchDB.getInstance(app);
		db.insertSearchHistoryData("pizza", "Brookvale, NJ");
		db.insertSearchHistoryData("pharmacies", "Elmstead, NJ");
		db.insertSearchHistoryData("coffee", "");
		// Matching history comes first, newest first, each only once, then the server's
		// suggestions. Coffee is left out because it does not start with p.
		assertEquals(Arrays.asList("pharmacies", "pizza", "physicians & surgeons", "auto parts", "elmstead family pharmacy", "luigi's pizza"),
				suggest(true, "p"));
		// Place suggestions match the start of the place name.
		assertEquals(Arrays.asList("Elmstead, NJ"), suggest(false, "elm"));
		assertEquals(Arrays.asList("Brookvale, NJ"), suggest(false, "Brook"));
		offline();
		// Offline, nothing is suggested, history included.
		assertEquals(Arrays.asList(), suggest(true, "p"));
	}

	@Test
	public void theSearchTextSplitsAtInIntoWhatAndWhere() throws Exception {
		MobileMainActivity main = home();
		// Case and the extra spaces around "in" are ignored, and the what shows as "coffee".
		search(main, "Coffee   In  Brookvale");
		waitRows(main, "Brookvale Bean Coffee House");
		assertEquals("coffee", text(bar(main), R.id.et_search_text));
		assertEquals("Brookvale, NJ", text(view(main), R.id.location_bar_address));

		// Typed as far as the place: the search runs where the user is.
		search(main, "pizza in ");
		waitRows(main, "Luigi's Pizza");
		assertEquals("pizza", text(bar(main), R.id.et_search_text));
	}

	static List<String> adsOfProfile(MobileMainActivity main) {
		List<String> r = new ArrayList<>();
		// Names of the listings the profile got under "ads listings".
		for (Object l : topPage(main).getArguments().getParcelableArrayList("ads listings"))
			r.add(((Listing) l).getName());
		return r;
	}

	@Test
	public void aRowsProfileGetsTheAdsOfItsOwnSearch() throws Exception {
		MobileMainActivity main = home();
		search(main, "diner");
		waitRows(main, "Harbor Lights Diner");
		search(main, "pizza");
		waitRows(main, "Luigi's Pizza");
		// The 500 ms idle lets any late reply from the earlier diner search land before the row is
		// opened.
		idle(Duration.ofMillis(500));
		row(main, "Luigi's Pizza").performClick();
		page(main, ProfileFragment.class);
		// The profile opened from the pizza row must get exactly this ads list.
		assertEquals(Arrays.asList("Harbor Lights Diner"), adsOfProfile(main));
	}

	static android.app.Dialog dialogShowing() throws Exception {
		// Waits for the latest dialog to be showing and returns it.
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aFailedSearchOffersRetryAndALaterInvalidPlaceDoesNot() throws Exception {
		// In Brookvale, whose name the retry searches by, as the app keeps it for a search around the device.
		giveFix(40.7440, -74.0324);
		MobileMainActivity main = home();
		offline();
		search(main, "pizza");
		View failed = dialogShowing().getWindow().getDecorView();
		assertEquals(app.getString(R.string.info_dialog_search_failed), text(failed, R.id.info_dialog_content));
		online();
		// Retry runs only after online is restored, so it reaches the server.
		click(failed, R.id.info_dialog_retry_btn);
		waitRows(main, "Luigi's Pizza");

		tap(view(main), R.id.llLocationBar);
		tap(view(main), R.id.tvNewLocation);
		EditText place = (EditText) view(main).findViewById(R.id.etNewLocation);
		place.setText("atlantis");
		place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View invalid = dialogShowing().getWindow().getDecorView();
		assertEquals(app.getString(R.string.location_manager_invalid_location), text(invalid, R.id.info_dialog_content));
		// The dialog for an invalid place has no retry button.
		assertEquals(View.GONE, invalid.findViewById(R.id.info_dialog_retry_btn).getVisibility());
	}
}
