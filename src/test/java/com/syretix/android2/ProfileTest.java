/*
 * Drives the merchant profile page and the pages it opens: info, rating and share tabs, gallery,
 * coupons, menus, print ads, browser pages, directions and sharing intents. Most tests open a
 * profile with openProfile, wait through detail() for the hours line that shows the full listing
 * has arrived, then tap controls and check the page pushed or the intent started. The last three
 * tests call the parsers directly: directions JSON, polyline decoding and image-size selection.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.api.datamodel.Hours;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.image.Media;
import com.syretix.android2.api.parser.ParseImage;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.fragment.BrowserFragment;
import com.syretix.android2.fragment.CouponFragment;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.fragment.MenuDetailFragment;
import com.syretix.android2.fragment.MenuDetailImageFragment;
import com.syretix.android2.fragment.PrintAdFragment;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.fragment.ProfileUpAllowFragment;
import com.syretix.android2.fragment.SeeAllReviewsFragment;
import com.syretix.android2.fragment.bvreview.MyReviewFragment;
import com.syretix.android2.fragment.editprofile.EditProfileFragment;
import com.syretix.android2.fragment.gallery.GalleryDetailFragment;
import com.syretix.android2.fragment.gallery.GalleryListFragment;
import com.syretix.android2.fragment.map.GetDirectionsRequest;
import com.syretix.android2.fragment.map.GetDirectionsResponse;
import com.syretix.android2.fragment.map.GoogleMapApi;
import com.syretix.android2.fragment.map.ParseGetDirections;
import com.syretix.android2.fragment.map.RouteOverlay;
import com.syretix.android2.fragment.map.StaticMapImage;
import com.syretix.android2.model.Routes;
import com.syretix.android2.widget.ProfileScrollView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

public class ProfileTest extends AppTestBase {

	/** The first TextView under v whose text contains the given text. */
	static TextView find(View v, String text) {
		// The tree is searched depth first, and v itself is checked before its children, so the
		// first match in layout order wins. The result is null when nothing matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		// The instanceof test sits in the loop condition, so a view that is not a ViewGroup simply
		// skips the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The merchant's detail has come in: the header shows today's hours. */
	private static void detail(View v) throws Exception {
		// The pattern requires a hyphenated range after "Today: ". "Today: 9:00am-12:00pm
		// 1:00pm-5:00pm" matches, but "Today: Closed" does not.
		waitFor("detail", () -> text(v, R.id.merchant_open_hour).matches("Today: \\S+-\\S+.*"));
	}

	@Test
	public void profileShowsDetailStoresRecentAndSnapsPanel() throws Exception {
		MobileMainActivity main = startApp();
		ProfileFragment p = openProfile(main, "pizza", "Luigi");
		View v = p.getView();
		assertEquals("LUIGI'S PIZZA", text(v, R.id.merchant_name));
		assertEquals("12 Main St, Brookvale, NJ 07390", text(v, R.id.merchant_address));
		detail(v);
		assertEquals("Pizza", text(v, R.id.merchant_category));
		assertEquals("www.luigispizza.example", text(v, R.id.merchant_url));
		assertEquals("12 reviews", text(v, R.id.merchant_expected_cost));
		AndroidSearchDB db = AndroidSearchDB.getInstance(app);
		// Opening the profile records it as the most recent, with listing 100001 first, and stores
		// its detail JSON including the hours.
		assertEquals("100001", db.getRecentProfileData().get(0).getListingId());
		assertTrue(db.getRecentProfileDetailJson("100001").contains("HoursOfOperation"));

		// The info tab fills the panel; its overlay brings the panel back.
		tap(v, R.id.btn_info);
		assertTrue(((ProfileScrollView) v.findViewById(R.id.mScrollView)).isFullDisplay());
		View info = v.findViewById(R.id.layout_control_pannel_container);
		assertEquals("(201) 555-0142", text(info, R.id.fragment_profile_info_phone));
		TableLayout hours = (TableLayout) info.findViewById(R.id.layout_hours);
		assertEquals(8, hours.getChildCount());
		assertNotNull(find(info, "RESTAURANTS"));
		// The tagline stays hidden until the row holding "RESTAURANTS" is clicked, which reveals
		// it.
		assertFalse(find(info, "TAGLINE").isShown());
		((View) find(info, "RESTAURANTS").getParent()).performClick();
		assertTrue(find(info, "Brick-oven pies since 2008").isShown());
		Fragment up = p.getChildFragmentManager().findFragmentById(R.id.layout_restaurant_direction);
		assertTrue(up instanceof ProfileUpAllowFragment);
		assertEquals("Luigi's Pizza", text(up.getView(), R.id.profile_up_allow_text));
		// Clicking the up-allow fragment takes the panel out of full display.
		up.getView().performClick();
		idle();
		ProfileScrollView panel = (ProfileScrollView) v.findViewById(R.id.mScrollView);
		assertFalse(panel.isFullDisplay());

		// Pulling the visible part of the image down opens the gallery.
		long t = SystemClock.uptimeMillis();
		// Each row is an action and a y coordinate, with x fixed at 50. The touch pulls down 200
		// px, from y = 20 to y = 220.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 20 }, { MotionEvent.ACTION_MOVE, 120 }, { MotionEvent.ACTION_MOVE, 220 },
				{ MotionEvent.ACTION_UP, 220 } };
		for (int[] m : moves) {
			// Arguments are evaluated left to right, so each event's time is 50 ms after the
			// previous one: 50, 100, 150 and 200 ms after t.
			panel.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, m[0], 50, m[1], 0));
		}
		idle();
		page(main, GalleryListFragment.class);
	}

	@Test
	public void youMayAlsoLikeOpensAnotherProfile() throws Exception {
		MobileMainActivity main = startApp();
		View v = openProfile(main, "coffee", "Brookvale Bean").getView();
		detail(v);
		tap(v, R.id.btn_info);
		View ads = v.findViewById(R.id.fragment_profile_info_alternative_ads_row);
		// The wait requires both that the suggestion text exists and that the ads row is shown.
		// The half-second idle after it lets the row settle before it is clicked.
		waitFor("ads", () -> find(ads, "Harbor Lights Diner") != null && ads.isShown());
		idle(Duration.ofMillis(500));
		// Every child of the ads row whose text contains the name is clicked, not just the first.
		for (int i = 0; i < ((ViewGroup) ads).getChildCount(); i++) {
			if (find(((ViewGroup) ads).getChildAt(i), "Harbor Lights Diner") != null) {
				((ViewGroup) ads).getChildAt(i).performClick();
			}
		}
		idle();
		// view(main) != v rules out the original profile, so this waits for a second
		// ProfileFragment to be pushed.
		waitFor("second profile", () -> topPage(main) instanceof ProfileFragment && view(main) != v);
		assertEquals("HARBOR LIGHTS DINER", text(view(main), R.id.merchant_name));
	}

	@Test
	public void callWebsiteReservationAndEdit() throws Exception {
		MobileMainActivity main = startApp();
		View v = openProfile(main, "pizza", "Luigi").getView();
		tap(v, R.id.btn_phone);
		Intent dial = nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:(201) 555-0142", dial.getData().toString());
		// Dialing also saves a notification for the listing, checked here as listing id 100001.
		assertEquals("100001", AndroidSearchDB.getInstance(app).getAllNotis().get(0).getListingId());
		returnFrom(main);

		tap(v, R.id.merchant_url);
		BrowserFragment web = page(main, BrowserFragment.class);
		// The browser page loads a site URL built from the test server's port and the listing id.
		assertEquals("http://localhost:" + server.port() + "/web/site/100001.html",
				shadowOf((WebView) web.getView()).getLastLoadedUrl());
		back(main);

		tap(v, R.id.btn_info);
		View info = v.findViewById(R.id.layout_control_pannel_container);
		assertTrue(info.findViewById(R.id.fragment_profile_info_reservation_btn).isShown());
		tap(info, R.id.fragment_profile_info_reservation_btn);
		web = page(main, BrowserFragment.class);
		assertEquals("http://localhost:" + server.port() + "/web/reserve/100001-mobile.html",
				shadowOf((WebView) web.getView()).getLastLoadedUrl());
		back(main);
		assertTrue(topPage(main) instanceof ProfileFragment);

		tap(info, R.id.btn_editor);
		page(main, EditProfileFragment.class);
	}

	@Test
	public void couponsMenuAndVideo() throws Exception {
		MobileMainActivity main = startApp();
		View v = openProfile(main, "pizza", "Luigi").getView();
		detail(v);
		tap(v, R.id.btn_info);
		View info = v.findViewById(R.id.layout_control_pannel_container);
		// The coupon button is waited for because it only shows once the detail has been filled
		// in.
		waitFor("detail", () -> info.findViewById(R.id.btn_coupon).isShown());

		tap(info, R.id.btn_coupon);
		ViewPager coupons = page(main, CouponFragment.class).getView().findViewById(R.id.fragment_coupon_pager);
		// This listing has two coupons; the pager adapter holds one per coupon.
		assertEquals(2, coupons.getAdapter().getCount());
		assertNotNull(find(coupons, "Free garlic knots with any large pie"));
		assertEquals("Coupon", text(bar(main), R.id.header_title));
		back(main);

		tap(info, R.id.fragment_profile_info_menu_btn);
		ListView menu = page(main, MenuDetailFragment.class).getView().findViewById(R.id.menu_detail_list);
		// The menu list fills asynchronously, so the test waits until it holds eight entries.
		waitFor("menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() == 8);
		idle(Duration.ofMillis(500));
		assertNotNull(find(menu, "Margherita"));
		back(main);

		tap(info, R.id.layout_video);
		Intent video = nextIntent();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/*", video.getType());
		assertEquals("http://localhost:" + server.port() + "/image/video/100001.mp4", video.getData().toString());
	}

	@Test
	public void printAdsAndMenuImages() throws Exception {
		MobileMainActivity main = startApp();
		View v = openProfile(main, "coffee", "Brookvale Bean").getView();
		detail(v);
		tap(v, R.id.btn_info);
		View info = v.findViewById(R.id.layout_control_pannel_container);
		waitFor("detail", () -> info.findViewById(R.id.btn_print_ad).isShown());

		tap(info, R.id.btn_print_ad);
		Fragment ads = page(main, PrintAdFragment.class);
		assertEquals("Print Ad", text(bar(main), R.id.header_title));
		// Here the print-ad pager has two pages, and the menu for this listing is shown as one
		// image page.
		assertEquals(2, find(ads.getView(), ViewPager.class).getAdapter().getCount());
		waitFor("print ad image", () -> ads.getView().findViewById(R.id.pager_image).isShown());
		back(main);

		tap(info, R.id.fragment_profile_info_menu_btn);
		Fragment menu = page(main, MenuDetailImageFragment.class);
		assertEquals("Menu", text(bar(main), R.id.header_title));
		assertEquals(1, find(menu.getView(), ViewPager.class).getAdapter().getCount());
	}

	@Test
	public void galleryListDetailThumbsUpAndReport() throws Exception {
		MobileMainActivity main = startApp();
		View v = openProfile(main, "pizza", "Luigi").getView();
		waitFor("detail", () -> text(v, R.id.merchant_open_hour).startsWith("Today"));
		tap(v, R.id.layout_top);
		GridView grid = page(main, GalleryListFragment.class).getView().findViewById(R.id.gvGalleryList);
		// The bar title carries the photo count ("3 Photos"). In detail it shows the position, for
		// example "1 of 3" and later "3 of 3".
		assertEquals("3 Photos", text(bar(main), R.id.header_title));
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		View d = page(main, GalleryDetailFragment.class).getView();
		assertEquals("1 of 3", text(bar(main), R.id.header_title));
		assertEquals("maria_k", text(d, R.id.tvCrawlUser));
		assertTrue(d.findViewById(R.id.ivCrawlInstagram).isShown());
		tap(d, R.id.ivCrawlThumbUpNormal);
		assertTrue(d.findViewById(R.id.ivCrawlThumbUpPressed).isShown());
		// The thumbs-up and the later report are each checked by counting requests the server
		// received under a key that includes the listing id; each must arrive exactly once.
		waitFor("thumbs-up", () -> server.count("MerchantImageFav:100001-1") == 1);

		find(d, ViewPager.class).setCurrentItem(2);
		idle();
		assertEquals("3 of 3", text(bar(main), R.id.header_title));
		assertEquals("tom.r", text(d, R.id.tvCrawlUser));
		tap(d, R.id.tvCrawlReport);
		assertTrue(d.findViewById(R.id.tvCrawlLook).isShown());
		waitFor("report", () -> server.count("MerchantImageReportAbuse:100001-3") == 1);
	}

	@Test
	public void directionsPageAndNavigate() throws Exception {
		MobileMainActivity main = startApp();
		View v = openProfile(main, "pizza", "Luigi").getView();
		tap(v, R.id.btn_directions);
		View d = page(main, DirectionFragment.class).getView();
		TableLayout steps = (TableLayout) d.findViewById(R.id.layout_routes);
		waitFor("route", () -> steps.getChildCount() > 0);
		assertEquals("Directions", text(bar(main), R.id.header_title));
		// Distance must look like "1.2 mi" (digits, a point, one digit) and time must end in
		// "mins".
		assertTrue(text(d, R.id.tv_distance).matches("\\d+\\.\\d mi"));
		assertTrue(text(d, R.id.tv_time).endsWith("mins"));
		// The route table has six rows. Row 1 holds the first instruction and row 5 the
		// destination's street and city lines.
		assertEquals(6, steps.getChildCount());
		assertEquals("Head northwest", text(steps.getChildAt(1), R.id.tv_direction));
		assertEquals("12 Main St", text(steps.getChildAt(5), R.id.tv_address));
		assertEquals("Brookvale, NJ 07390", text(steps.getChildAt(5), R.id.tv_csz));
		StaticMapImage map = (StaticMapImage) d.findViewById(R.id.path_img);
		waitFor("static map", () -> find(map, ImageView.class) != null && find(map, ImageView.class).getDrawable() != null);

		tap(d, R.id.btn_navigate);
		Intent nav = nextIntent();
		assertEquals("com.google.android.maps.driveabout.app.NavigationActivity", nav.getComponent().getClassName());
		String[] to = nav.getData().getQueryParameter("daddr").split(",");
		// The daddr parameter is "lat,lng"; each half is compared within 1e-5 degrees.
		assertEquals(40.7445, Double.parseDouble(to[0]), 1e-5);
		assertEquals(-74.0318, Double.parseDouble(to[1]), 1e-5);
	}

	@Test
	public void routeOnProfileMapOpensDirections() throws Exception {
		MobileMainActivity main = startApp();
		View v = openProfile(main, "pizza", "Luigi").getView();
		detail(v);
		tap(v, R.id.btn_info);
		tap(v, R.id.btn_map);
		View footer = v.findViewById(R.id.map_footer_container);
		waitFor("route footer", () -> footer.isShown());
		assertTrue(text(footer, R.id.tv_map_footer_distance).matches("\\d+\\.\\d mi"));
		assertEquals("12 Main St", text(footer, R.id.tv_map_footer_streetname));
		assertNotNull(find(v, RouteOverlay.class));
		tap(footer, R.id.btn_map_footer_navi);
		View d = page(main, DirectionFragment.class).getView();
		// The directions page opened from the map footer shows the same distance as the footer.
		assertEquals(text(footer, R.id.tv_map_footer_distance), text(d, R.id.tv_distance));
		assertEquals(6, ((TableLayout) d.findViewById(R.id.layout_routes)).getChildCount());
	}

	@Test
	public void shareByEmailSmsFacebookAndTwitter() throws Exception {
		MobileMainActivity main = startApp();
		View v = openProfile(main, "pizza", "Luigi").getView();
		tap(v, R.id.btn_share);
		View share = v.findViewById(R.id.layout_control_pannel_container);
		String url = "http://localhost:18080/web/profile/luigis-pizza_100001.html";

		tap(share, R.id.btn_share_email);
		// The email intent is read from EXTRA_INTENT, because what actually starts is a wrapper
		// carrying the SEND intent.
		Intent email = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("text/plain", email.getType());
		assertEquals("Check out Luigi's Pizza", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Mobile: " + url));

		tap(share, R.id.btn_share_text);
		Intent sms = nextIntent();
		// The SMS has no recipient ("smsto:"), and its body ends with the profile URL.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith(url));

		tap(share, R.id.btn_share_facebook);
		android.app.Dialog fb = ShadowDialog.getLatestDialog();
		assertTrue(fb.isShowing());
		// Facebook sharing shows a dialog instead of an intent, and its view tree must contain the
		// profile link.
		assertNotNull(find(fb.getWindow().getDecorView(), "link: " + url));

		tap(share, R.id.btn_share_twitter);
		Intent tweet = nextIntent();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The tweet text is exactly the subject line followed by a space and the profile URL.
		assertTrue(tweet.getData().getQueryParameter("text").equals("Check out Luigi's Pizza " + url));
	}

	@Test
	public void ratingTabCountsAllReviewsAndReachesReviewPages() throws Exception {
		MobileMainActivity main = startApp();
		View v = openProfile(main, "pizza", "Luigi").getView();
		tap(v, R.id.btn_rating);
		View rating = v.findViewById(R.id.layout_control_pannel_container);
		waitFor("reviews", () -> ((ViewGroup) rating.findViewById(R.id.fragment_profile_rating_top_3)).getChildCount() == 3);
		// The header shows the average and the review count: 4.2 over 12 reviews.
		assertEquals("4.2 (12)", text(rating, R.id.fragment_profile_rating_average_content));
		tap(rating, R.id.fragment_profile_rating_see_reviews_btn);
		page(main, SeeAllReviewsFragment.class);
		back(main);
		tap(rating, R.id.fragment_profile_rating_write_review_btn);
		page(main, MyReviewFragment.class);
	}

	@Test
	public void hoursShowTodayAndOneRowPerPeriod() throws Exception {
		String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes days[]. For
		// example, Wednesday = 4 gives index 3.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		Listing open = new Listing();
		open.setName("Test Deli");
		open.hasDetailData(true);
		// Setters are called by name through reflection: today gets two periods, tomorrow is
		// "Closed" and the other days stay unset.
		Hours.class.getMethod("set" + days[today], String.class).invoke(open.getHours(), "9:00am-12:00pm 1:00pm-5:00pm");
		Hours.class.getMethod("set" + days[(today + 1) % 7], String.class).invoke(open.getHours(), "Closed");
		MobileMainActivity main = startApp();
		View v = showProfile(main, open);
		assertEquals("Today: 9:00am-12:00pm 1:00pm-5:00pm", text(v, R.id.merchant_open_hour));
		TableLayout hours = (TableLayout) v.findViewById(R.id.layout_hours);
		assertEquals(3, hours.getChildCount());
		// Three rows are expected, one per period: today's two, then tomorrow's. The second period
		// repeats no day name, so its label is empty.
		String[] labels = { days[today], "", days[(today + 1) % 7] };
		String[] periods = { "9:00am-12:00pm", "1:00pm-5:00pm", "Closed" };
		for (int i = 0; i < 3; i++) {
			// When today is Saturday (6), tomorrow is Sunday, which comes first in the table, so
			// the rows rotate. i = 0 maps to row 1, i = 1 to row 2, and i = 2 (Sunday, "Closed")
			// to row 0.
			int row = today == 6 ? (i + 1) % 3 : i;
			assertEquals(labels[i], ((TextView) ((ViewGroup) hours.getChildAt(row)).getChildAt(0)).getText().toString());
			assertEquals(periods[i], ((TextView) ((ViewGroup) hours.getChildAt(row)).getChildAt(1)).getText().toString());
		}

		Listing none = new Listing();
		none.setName("No Hours");
		none.hasDetailData(true);
		// The first profile is popped before the listing with no hours is pushed. Both the header
		// hours line and the info hours row must then be GONE.
		main.onBackPressed();
		v = showProfile(main, none);
		assertEquals(View.GONE, v.findViewById(R.id.merchant_open_hour).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.fragment_profile_info_hours_row).getVisibility());
	}

	/** A profile pushed as the app pushes one, of a listing that already has its detail, with the info tab open. */
	private View showProfile(MobileMainActivity main, Listing listing) throws Exception {
		ProfileFragment p = new ProfileFragment();
		Bundle args = new Bundle();
		// The listing goes in as the "listing" parcelable argument, already marked as having its
		// detail, so no detail fetch is waited for.
		args.putParcelable("listing", listing);
		p.setArguments(args);
		post("add fragment", p);
		page(main, ProfileFragment.class);
		tap(p.getView(), R.id.btn_info);
		return p.getView();
	}

	@Test
	public void directionsParsing() throws Exception {
		String poly = "_p~iF~ps|U_ulLnnqC_mqNvxq`@";
		ArrayList<LatLng> points = GoogleMapApi.decodePoly(poly);
		// Only the count and three coordinates of the decoded line are checked; positions from the
		// parsed route are later compared against these points.
		assertEquals(3, points.size());
		assertEquals(38.5, points.get(0).latitude, 1e-9);
		assertEquals(-120.95, points.get(1).longitude, 1e-9);
		assertEquals(43.252, points.get(2).latitude, 1e-9);

		String leg = "{distance:{text:'1.2 mi',value:1931},duration:{text:'4 mins',value:240},"
				+ "end_address:'12 Main St, Brookvale, NJ 07390, USA',steps:[{distance:{text:'0.2 mi',value:322},"
				+ "html_instructions:'Turn <b>left</b>',maneuver:'turn-left',polyline:{points:'_p~iF~ps|U'}}]}";
		// The input uses org.json's lenient form with unquoted keys and single quotes. Of the two
		// routes, the asserted summary "Main St" and the leg values come from the first.
		Routes routes = new ParseGetDirections().parse("{status:'ok',routes:[{legs:[" + leg + "],"
				+ "overview_polyline:{points:'" + poly + "'},summary:'Main St'},{summary:'other'}]}");
		GetDirectionsResponse r = new GetDirectionsResponse(routes);
		assertEquals("1.2 mi", r.getDistance());
		assertEquals("4 mins", r.getDuration());
		assertEquals("Main St", r.getSummary());
		assertEquals("turn-left", r.getSteps().get(0).getManeuver());
		assertEquals("12 Main St, Brookvale, NJ 07390, USA", r.getEndAddress());
		assertEquals(points.get(2).longitude, r.getPositions().get(2).longitude, 1e-9);
		// A ZERO_RESULTS status parses to null rather than to an empty route.
		assertNull(new ParseGetDirections().parse("{status:'ZERO_RESULTS',routes:[]}"));

		// A place the service cannot route to comes back as an error, not as a route.
		Long[] error = new Long[1];
		new GetDirectionsRequest("Nowhere Lane", "12 Main St, Brookvale").start(new APIResponseHandler<GetDirectionsResponse>() {
			@Override
			public void handleResponse(GetDirectionsResponse response) {
			}

			@Override
			public void handleError(Long errorCode, String errorMessage) {
				error[0] = errorCode;
			}
		});
		waitFor("error", () -> error[0] != null);
	}

	@Test
	public void mediaPicksBigAndSmallBySize() throws Exception {
		// The items are 150×150, 960×720 and 300×300. Whether compared by width, height or area,
		// b.jpg is the largest and s.jpg the smallest, whatever their order in the list.
		Media m = new ParseImage().parseMedia(new JSONObject("{User:'u',id:'7',provider:'Merchant',type:'image',Url:{Item:["
				+ "{content:'s.jpg',height:'150',width:'150'},{content:'b.jpg',height:'720',width:'960'},"
				+ "{content:'m.jpg',height:'300',width:'300'}]}}"));
		assertEquals("b.jpg", m.getBigSizeImage());
		assertEquals("s.jpg", m.getSmallSizeImage());
		Media one = new ParseImage().parseMedia(new JSONObject(
				"{User:'u',id:'8',provider:'Merchant',type:'image',Url:{Item:[{content:'o.jpg',height:'',width:''}]}}"));
		// A single item with empty dimensions is returned both as the big and the small image.
		assertEquals("o.jpg", one.getBigSizeImage());
		assertEquals("o.jpg", one.getSmallSizeImage());
		assertEquals("", new Media().getBigSizeImage());
	}
}
