/*
 * Robolectric tests that drive the app's screens to save a listing to favourites, list it, refresh
 * it, delete it and open it again, then check the favourites and recent-profile tables of
 * AndroidSearchDB directly. A listing is saved from the profile's header heart or from its share
 * tab. The favourites page is reached from the home heart, the drawer or the home-screen widget.
 * The overriding openProfile waits until the visited listing's detail JSON has been recorded, so
 * later steps find both a recent entry and a stored detail. The static helpers build fixture
 * listings, render listing ids in order and fetch list rows after layout.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.api.datamodel.Address;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.fragment.FavoritesFragment;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.provider.WidgetProvider;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Favourites and recently viewed: added from the profile, listed, refreshed, deleted and opened. */
public class FavoritesTest extends AppTestBase {

	@Test
	public void headerHeartSavesAndHomeHeartListsWithRefreshedRating() throws Exception {
		MobileMainActivity main = startApp();
		ProfileFragment profile = openProfile(main, "pizza", "Luigi's Pizza");
		tap(profile.getView().findViewById(R.id.add_to_favorite));
		assertEquals("Saved to your favorites", ShadowToast.getTextOfLatestToast());
		tap(profile.getView().findViewById(R.id.add_to_favorite));
		// A second tap on the same heart adds no duplicate; the user only gets a different toast.
		assertEquals("Already in your favorites", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		// Two backward steps return to the home screen before the home heart is tapped.
		back(main);
		tap(view(main).findViewById(R.id.home_favouritesheart_btn));
		FavoritesFragment favs = (FavoritesFragment) topPage(main);
		ListView list = (ListView) favs.getView().findViewById(R.id.list_favorites);
		assertEquals(1, list.getAdapter().getCount());
		// The review count is filled in after the list is shown, so the test polls until the row
		// reads "12 reviews" instead of checking at once.
		waitFor("rating", () -> "12 reviews".equals(text(row(list, 0), R.id.tv_reviews)));
		assertEquals("Luigi's Pizza", text(row(list, 0), R.id.tv_name));
		tap(favs.getView().findViewById(R.id.btn_recents));
		// The recents tab lists the profile because the overriding openProfile waited for its
		// visit to be recorded.
		ListView recents = (ListView) favs.getView().findViewById(R.id.list_recents);
		assertEquals(View.VISIBLE, recents.getVisibility());
		assertEquals("Luigi's Pizza", text(row(recents, 0), R.id.tv_name));
	}

	@Test
	public void shareTabSavesAndDrawerListOpensStoredDetail() throws Exception {
		MobileMainActivity main = startApp();
		ProfileFragment profile = openProfile(main, "pizza", "Luigi's Pizza");
		tap(profile.getView().findViewById(R.id.btn_share));
		View share = main.findViewById(R.id.btn_add_to_favorites);
		tap(share);
		assertEquals("Saved to Favorites", text(share, R.id.text_fav));
		// Once saved, the share-tab button is disabled, so it can't save the same listing a second
		// time.
		assertFalse(share.isEnabled());
		assertEquals("Saved to your favorites", ShadowToast.getTextOfLatestToast());
		back(main);
		openDrawer(main);
		tap(main.findViewById(R.id.setting_item_favor));
		ListView list = (ListView) view(main).findViewById(R.id.list_favorites);
		assertEquals("Luigi's Pizza", text(row(list, 0), R.id.tv_name));
		tap(row(list, 0));
		page(main, ProfileFragment.class);
		// opened from the detail stored with the favourite, not from the list's summary
		Listing opened = topPage(main).getArguments().getParcelable("listing");
		assertEquals(18, opened.getYearsInBusiness());
	}

	@Test
	public void longPressDeletesFavouriteAndRecent() throws Exception {
		MobileMainActivity main = startApp();
		ProfileFragment profile = openProfile(main, "pizza", "Luigi's Pizza");
		tap(profile.getView().findViewById(R.id.add_to_favorite));
		main.onBackPressed();
		back(main);
		tap(view(main).findViewById(R.id.home_favouritesheart_btn));
		View page = view(main);
		ListView favs = (ListView) page.findViewById(R.id.list_favorites);
		row(favs, 0).performLongClick();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this favorite?", shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the deletion and the list refresh run before the adapter count is read.
		idle();
		assertEquals(0, favs.getAdapter().getCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.list_favorites_empty).getVisibility());
		// Checks the table as well as the adapter, so a row that is only hidden would fail here.
		assertTrue(AndroidSearchDB.getInstance(app).getFavorites().isEmpty());
		tap(page.findViewById(R.id.btn_recents));
		ListView recents = (ListView) page.findViewById(R.id.list_recents);
		// Deleting the favourite left the recent entry alone; the two are stored apart and each
		// needs its own delete.
		row(recents, 0).performLongClick();
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this recent item?", shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, recents.getAdapter().getCount());
		assertTrue(AndroidSearchDB.getInstance(app).getRecentProfileData().isEmpty());
	}

	@Test
	public void widgetFavouriteButtonOpensFavourites() throws Exception {
		MobileMainActivity main = home();
		// Robolectric's widget shadow inflates R.layout.layout_widget for WidgetProvider, and
		// getViewFor returns that view so its button can be tapped.
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.layout_widget);
		tap(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.widget_favorites));
		Intent next = nextIntent();
		// the widget's trampoline, then the launcher screen, then the running main screen
		for (int i = 0; i < 2; i++) {
			startActivity(next);
			// The two seconds of idle time let each started activity finish and fire the intent it
			// forwards.
			idle(Duration.ofSeconds(2));
			next = nextIntent();
		}
		assertEquals(MobileMainActivity.class.getName(), next.getComponent().getClassName());
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// Replays the order Android uses to hand a new intent to an activity that is already
		// running: pause, onNewIntent, resume.
		in.callActivityOnPause(main);
		in.callActivityOnNewIntent(main, next);
		in.callActivityOnResume(main);
		idle();
		assertTrue(topPage(main) instanceof FavoritesFragment);
	}

	@Test
	public void favouritesTableKeepsOneRowPerListingNewestFirst() throws Exception {
		AndroidSearchDB db = AndroidSearchDB.getInstance(app);
		db.insertFavorite(listing("100001", "Luigi's Pizza"));
		db.insertFavorite(listing("100007", "First Harbor Bank"));
		assertEquals("[100007, 100001]", ids(db.getFavorites()));
		// The padded id " 100001 " still matches the stored row: order goes from [100007, 100001]
		// to [100001, 100007], with no third row.
		db.insertFavorite(listing(" 100001 ", "Luigi's Pizza"));
		assertEquals("[100001, 100007]", ids(db.getFavorites()));
		Listing saved = db.getFavorites().get(0);
		assertEquals("Luigi's Pizza", saved.getName());
		// The coordinates were set as floats, so the 1e-5 tolerance absorbs the float-to-double
		// rounding.
		assertEquals(40.7445, saved.getAddress().getLat(), 1e-5);
		assertEquals(-74.0318, saved.getAddress().getLon(), 1e-5);
		assertEquals("2015550142", saved.getReview().getBVId());
		assertEquals("XAd", saved.getProvider());
		assertFalse(saved.isFree());
		assertTrue(db.isFavoriteAdded("100001"));
		db.deleteFavorite("100001");
		assertFalse(db.isFavoriteAdded("100001"));
		assertEquals("[100007]", ids(db.getFavorites()));
	}

	@Test
	public void recentTableMovesARevisitToTopAndPrunesAfterThirtyDays() throws Exception {
		AndroidSearchDB db = AndroidSearchDB.getInstance(app);
		db.insertRecentProfileDate(listing("100001", "Luigi's Pizza"));
		db.updateRecentProfileDetailJson("100001", "{}");
		// The short sleeps give each insert a distinct recent_date, so the newest-first order is
		// deterministic.
		Thread.sleep(5);
		db.insertRecentProfileDate(listing("100007", "First Harbor Bank"));
		assertEquals("[100007, 100001]", ids(db.getRecentProfileData()));
		Thread.sleep(5);
		db.insertRecentProfileDate(listing("100001", "Luigi's Pizza"));
		assertEquals("[100001, 100007]", ids(db.getRecentProfileData()));
		// Re-inserting a revisited listing moves it to the top but keeps the detail JSON stored
		// before.
		assertEquals("{}", db.getRecentProfileDetailJson("100001"));

		// One day is 24 × 3600 × 1000 = 86,400,000 ms.
		long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
		// Opens the database file directly to backdate rows, which the AndroidSearchDB methods
		// used here can't do.
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(app.getDatabasePath("yb_database.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues cv = new ContentValues();
		// 31 days back falls outside the 30-day window; the other row, at 29 days back, stays
		// inside it.
		cv.put("recent_date", now - 31 * day);
		sql.update("recent_profile", cv, "recent_listing_id = ?", new String[] { "100001" });
		cv.put("recent_date", now - 29 * day);
		sql.update("recent_profile", cv, "recent_listing_id = ?", new String[] { "100007" });
		// The direct connection is closed before refreshRecentProfile prunes through
		// AndroidSearchDB.
		sql.close();
		db.refreshRecentProfile();
		assertEquals("[100007]", ids(db.getRecentProfileData()));
	}

	/**
	 * Builds a fixture listing in which only the id and name vary; provider, paid status,
	 * coordinates and review id are fixed for the field checks.
	 */
	static Listing listing(String id, String name) {
		Listing l = new Listing();
		l.setListingId(id);
		l.setName(name);
		l.setProvider("XAd");
		l.setFree(false);
		Address a = new Address();
		a.setLat(40.7445f);
		a.setLon(-74.0318f);
		l.setAddress(a);
		l.getReview().setBVId("2015550142");
		return l;
	}

	/**
	 * Renders ids in list order in List.toString form, e.g. "[100007, 100001]", so an order can be
	 * checked with one string.
	 */
	static String ids(List<Listing> listings) {
		List<String> ids = new ArrayList<String>();
		for (Listing l : listings) {
			ids.add(l.getListingId());
		}
		return ids.toString();
	}

	/**
	 * Idles 100 ms so the list lays out its rows first; getChildAt counts visible children, so i
	 * is relative to the first row on screen.
	 */
	static View row(ListView list, int i) {
		idle(Duration.ofMillis(100));
		return list.getChildAt(i);
	}

	/** The user waits for the profile to load its details. */
	@Override
	protected ProfileFragment openProfile(MobileMainActivity main, String what, String name) throws Exception {
		ProfileFragment p = super.openProfile(main, what, name);
		// Polls until a detail JSON exists for the listing id taken from the fragment's arguments.
		waitFor("detail", () -> AndroidSearchDB.getInstance(app).getRecentProfileDetailJson(listingId(p)) != null);
		return p;
	}

	static String listingId(ProfileFragment p) {
		// Reads the "listing" parcelable that the profile fragment was opened with.
		return ((Listing) p.getArguments().getParcelable("listing")).getListingId();
	}
}
