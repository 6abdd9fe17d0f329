/*
 * Runs the review features end to end through the app and the local server. The flows covered are
 * reading the top and paged reviews, writing and posting a review, keeping a failed post as a
 * draft, attaching photos from the gallery or camera, and review-reminder notifications. Helpers
 * go from a merchant profile's rating tab to the review form, fill it in and read the shared info
 * dialog. They also query the server's MerchantReview and MerchantStatic components directly, so
 * each post is checked against what the server stored. The last three tests call the review
 * controller, the submit request and the JSON builder directly rather than through the screens.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.api.request.mid_tier.bv.SubmitReviewRequest;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.bazaarvoice.GetReviewController;
import com.syretix.android2.controller.bazaarvoice.GetReviewControllerResponse;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.db.json.ReviewBuild;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.db.model.Photo;
import com.syretix.android2.db.model.Review;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.NotificationFragment;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.fragment.ProfileRatingFragment;
import com.syretix.android2.fragment.ReviewDetailFragment;
import com.syretix.android2.fragment.SeeAllReviewsFragment;
import com.syretix.android2.fragment.bvreview.AddPhotoFragment;
import com.syretix.android2.fragment.bvreview.MyReviewFragment;
import com.syretix.android2.fragment.bvreview.ReviewPhoto;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ReviewTest extends AppTestBase {

	/**
	 * Product id of the coffee merchant, sent as the ProductId filter when reading its reviews and
	 * review count from the server and when building the submit form body.
	 */
	private static final String COFFEE_BV = "2015550167";

	/**
	 * Sets the text of the EditText with this id under root, then calls idle so that work queued
	 * by the change runs before the next step.
	 */
	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
		idle();
	}

	/**
	 * Clicks the rating button, then returns the view of the ProfileRatingFragment found among the
	 * profile's child fragments; if none is there, the test fails with an AssertionError.
	 */
	private static View ratingTab(ProfileFragment profile) {
		click(profile.getView(), R.id.btn_rating);
		for (Fragment f : profile.getChildFragmentManager().getFragments())
			if (f instanceof ProfileRatingFragment)
				return f.getView();
		throw new AssertionError("no rating tab");
	}

	/**
	 * Taps write-review on the rating tab and returns the view of the MyReviewFragment page that
	 * the tap opens.
	 */
	private static View writeReview(MobileMainActivity main, View ratingTab) throws Exception {
		tap(ratingTab, R.id.fragment_profile_rating_write_review_btn);
		return page(main, MyReviewFragment.class).getView();
	}

	/**
	 * Fills every field of the review form. Only 4 and 5 are meant for stars, because any value
	 * other than 4 taps the fifth star.
	 */
	private static void fill(View form, int stars, String title) {
		tap(form, stars == 4 ? R.id.my_review_star_4 : R.id.my_review_star_5);
		type(form, R.id.et_title, title);
		type(form, R.id.et_content, "Smooth espresso, friendly staff and a quiet corner to read.");
		type(form, R.id.et_nickname, "beanlover");
		type(form, R.id.et_email, "bean.lover@example.com");
	}

	/** The shared info dialog's message; OK closes it. */
	private static String dialogMessage(boolean ok) throws Exception {
		// The latest dialog counts only once it is showing with its content layout visible, so the
		// message is never read from a half-built or closed dialog.
		waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.layout_info_dialog_content).getVisibility() == View.VISIBLE);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		String message = ((TextView) d.findViewById(R.id.info_dialog_content)).getText().toString();
		// When ok is false the dialog is left open for the caller.
		if (ok) {
			d.findViewById(R.id.info_dialog_btn).performClick();
			idle();
		}
		return message;
	}

	/**
	 * Reads a server component directly, not through the app, and returns Result.Response of its
	 * JSON reply. The query is appended after "iformat=json&", so it must not start with another
	 * ampersand.
	 */
	private static JSONObject serverGet(String component, String query) throws Exception {
		try (InputStream in = new URL("http://localhost:" + server.port() + "/mt/" + component + "?iformat=json&" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("Result").getJSONObject("Response");
		}
	}

	/**
	 * Returns the Review array of the first page (limit 10, offset 0) for the product. writeReview
	 * and addPhotos take element 0 as the review they have just posted.
	 */
	private static JSONArray serverReviews(String bv) throws Exception {
		return serverGet("MerchantReview", "limit=10&offset=0&filter=ProductId:eq:" + bv).getJSONObject("DataApiResponse")
				.getJSONObject("Results").getJSONArray("Review");
	}

	/**
	 * TotalReviewCount from the ReviewStatistics of the first result.
	 */
	private static int serverCount(String bv) throws Exception {
		return serverGet("MerchantStatic", "filter=ProductId:eq:" + bv).getJSONArray("Results").getJSONObject(0)
				.getJSONObject("ProductStatistics").getJSONObject("ReviewStatistics").getInt("TotalReviewCount");
	}

	/** A slow drag upward, as a finger would (the window enters touch mode first, as on a device). */
	private static void dragUp(View v) {
		v.getViewRootImpl().touchModeChanged(true);
		idle();
		long t = SystemClock.uptimeMillis();
		// The finger moves from 10 px above the bottom in ten equal steps 100 ms apart; on a 520
		// px tall list each step is (520 - 20) / 10 = 50 px.
		float x = v.getWidth() / 2f, y = v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * (v.getHeight() - 20) / 10f, 0));
		// The tenth move reaches y = (h - 10) - 10 * (h - 20) / 10 = 10, so the up event lands
		// where the finger already is, 500 ms after that move.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, 10, 0));
		idle();
	}

	/**
	 * Luigi's Pizza has 12 reviews averaging 4.2. The rating tab shows three of them, and the
	 * see-all list first holds 10 and gets the remaining two after scrolling.
	 */
	@Test
	public void readReviews() throws Exception {
		MobileMainActivity main = startApp();
		View tab = ratingTab(openProfile(main, "pizza in Brookvale, NJ", "Luigi's Pizza"));
		ViewGroup top3 = (ViewGroup) tab.findViewById(R.id.fragment_profile_rating_top_3);
		waitFor("top reviews", () -> top3.getChildCount() == 3);
		assertEquals("4.2 (12)", text(tab, R.id.fragment_profile_rating_average_content));
		assertEquals("pizzafan", text(top3.getChildAt(0), R.id.review_user_name));

		tap(tab, R.id.fragment_profile_rating_see_reviews_btn);
		page(main, SeeAllReviewsFragment.class);
		ListView list = (ListView) view(main).findViewById(R.id.fragment_see_all_reviews_list);
		assertEquals(10, list.getCount());
		// Drags at most eight times and stops once position 11, the twelfth row, is visible. The
		// sleep and idle give the next page's reply time to arrive and be bound.
		for (int i = 0; i < 8 && list.getLastVisiblePosition() < 11; i++) {
			dragUp(list);
			Thread.sleep(200);
			idle();
		}
		assertEquals(12, list.getCount());
		// Once all 12 rows are loaded, the last child row is the last review in the list.
		list.getChildAt(list.getChildCount() - 1).performClick();
		page(main, ReviewDetailFragment.class);
		View detail = view(main);
		assertEquals("latecommuter", text(detail, R.id.fragment_review_detail_user_name));
		assertEquals("6/29/2026", text(detail, R.id.fragment_review_detail_time));
		assertEquals("Good late-night slice", text(detail, R.id.fragment_review_detail_title));
	}

	/**
	 * Posts a 4-star review. The server count must rise by one and store the title and rating, and
	 * reopening the form keeps the nickname and email but clears the title.
	 */
	@Test
	public void writeReview() throws Exception {
		// Read before posting, so the check after the post measures only this test's review.
		int before = serverCount(COFFEE_BV);
		MobileMainActivity main = startApp();
		View tab = ratingTab(openProfile(main, "coffee in Brookvale, NJ", "Brookvale Bean"));
		View form = writeReview(main, tab);
		assertEquals("Brookvale Bean Coffee House", text(form, R.id.tv_merchant_name));
		fill(form, 4, "Cozy morning stop");
		// Star i (0-based) must show the filled color for i < 4 and the empty color otherwise;
		// tapping star 4 leaves four stars filled and one empty.
		int[] stars = { R.id.my_review_star_1, R.id.my_review_star_2, R.id.my_review_star_3, R.id.my_review_star_4, R.id.my_review_star_5 };
		for (int i = 0; i < 5; i++) {
			GradientDrawable shown = (GradientDrawable) ((ImageView) form.findViewById(stars[i])).getDrawable().getCurrent();
			assertEquals(i < 4 ? 0xFFF5A623 : 0xFFDDDDDD, shown.getColor().getDefaultColor());
		}

		tap(form, R.id.btn_post_review);
		assertEquals("Thank you! Your review was submitted.", dialogMessage(true));
		page(main, ProfileFragment.class);
		assertEquals(before + 1, serverCount(COFFEE_BV));
		JSONObject posted = serverReviews(COFFEE_BV).getJSONObject(0);
		assertEquals("Cozy morning stop", posted.getString("Title"));
		assertEquals(4, posted.getInt("Rating"));

		// The same rating tab view is reused, because closing the dialog brings the profile page
		// back on top.
		form = writeReview(main, tab);
		assertEquals("beanlover", text(form, R.id.et_nickname));
		assertEquals("bean.lover@example.com", text(form, R.id.et_email));
		assertEquals("", text(form, R.id.et_title));
	}

	/**
	 * A post made offline fails and must leave exactly one Inprocess Noti that holds the draft as
	 * JSON. Reopening the form restores the title and stars, and a later successful post removes
	 * the Noti.
	 */
	@Test
	public void failedPostKeepsDraftUntilPosted() throws Exception {
		MobileMainActivity main = startApp();
		View tab = ratingTab(openProfile(main, "coffee in Brookvale, NJ", "Brookvale Bean"));
		View form = writeReview(main, tab);
		fill(form, 5, "Draft that waited");
		// The network is cut only after the form is filled, so the submit request is what fails;
		// online restores it before leaving the form.
		offline();
		tap(form, R.id.btn_post_review);
		assertEquals("Sorry, your review could not be submitted.", dialogMessage(true));
		online();

		back(main);
		page(main, ProfileFragment.class);
		ArrayList<Noti> notis = AndroidSearchDB.getInstance(main).getAllNotis();
		assertEquals(1, notis.size());
		assertEquals(Noti.State.Inprocess, notis.get(0).getState());
		// The draft's JSON uses the lowercase key "title".
		assertEquals("Draft that waited", new JSONObject(notis.get(0).getReview()).getString("title"));

		form = writeReview(main, tab);
		assertEquals("Draft that waited", text(form, R.id.et_title));
		// The fifth star's drawable level carries the restored rating: 5 for a five-star draft.
		assertEquals(5, ((ImageView) form.findViewById(R.id.my_review_star_5)).getDrawable().getLevel());
		tap(form, R.id.btn_post_review);
		assertEquals("Thank you! Your review was submitted.", dialogMessage(true));
		page(main, ProfileFragment.class);
		assertTrue(AndroidSearchDB.getInstance(main).getAllNotis().isEmpty());
	}

	/** Stands in for the device's media store: it scans new files (the camera's output) and resolves an image to its file. */
	public static class MediaStandIn extends ContentProvider {
		/**
		 * Maps each content URI the provider has issued to the file path it resolves to. It is
		 * static and shared, so addPhotos clears it before registering the provider.
		 */
		static final Map<Uri, String> files = new HashMap<>();

		static Uri add(String path) {
			// The new id is the map size plus one, so the first URI ends in /1. After clear() the
			// numbering starts again, and ids stay distinct only while no entry is removed.
			Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
			files.put(uri, path);
			return uri;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, add(arg));
			return b;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { files.get(uri) });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports the same JPEG type.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert gives no URI, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The gallery or camera is in front while the user picks: the main screen pauses, then gets the result and resumes. */
	private static void handBack(MobileMainActivity main, ShadowActivity.IntentForResult started, Intent result) {
		// Pause, then the result, then resume is the order an activity sees when the picker
		// returns, so anything the app does on resume runs after the result has arrived. The 300
		// ms idle lets that work finish.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		idle(Duration.ofMillis(300));
	}

	/** Taps pick or take on the add-photo page and hands back the image the gallery or camera gives. */
	private static void choose(MobileMainActivity main, View page, boolean camera, byte[] image) throws Exception {
		tap(page, camera ? R.id.btn_camera : R.id.btn_add);
		// The tap must not end in the do_not_find_app toast; only then is the started intent read.
		assertNotEquals(main.getString(R.string.do_not_find_app), ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		File file;
		Intent result = new Intent();
		// For the camera, the output URI in the intent must be one that MediaStandIn issued,
		// because its path is looked up in files. The result then carries no data.
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
			file = new File(MediaStandIn.files.get(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		} else {
			assertEquals(Intent.ACTION_PICK, started.intent.getAction());
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
			// For the gallery, a new file is named from the current map size (picked0.jpg on a
			// fresh map) and registered. Its URI goes back as the result's data.
			file = new File(main.getFilesDir(), "picked" + MediaStandIn.files.size() + ".jpg");
			result.setData(MediaStandIn.add(file.getPath()));
		}
		// The bytes are written before the result is handed back, so the file exists when the app
		// reacts.
		Files.write(file.toPath(), image);
		handBack(main, started, result);
	}

	/**
	 * Encodes a w x h RGB JPEG whose top-left quarter is filled with the graphics' current color.
	 * The assertTrue fails if ImageIO has no jpg writer.
	 */
	private static byte[] jpeg(int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillRect(0, 0, w / 2, h / 2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(ImageIO.write(img, "jpg", out));
		return out.toByteArray();
	}

	private static void submitPhoto(MobileMainActivity main, View page, String caption) throws Exception {
		// A visible preview and a hidden add button show that the chosen image was accepted.
		assertEquals(View.VISIBLE, page.findViewById(R.id.img_preview).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.btn_add).getVisibility());
		type(page, R.id.et_caption, caption);
		tap(page, R.id.btn_submit);
		// Submitting must return to the review form.
		page(main, MyReviewFragment.class);
	}

	@Test
	public void addPhotos() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a device's decoder gives no bitmap for a broken file
		// Cleared before registering, so URI numbers and picked file names start fresh in this
		// test.
		MediaStandIn.files.clear();
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		MobileMainActivity main = startApp();
		View form = writeReview(main, ratingTab(openProfile(main, "coffee in Brookvale, NJ", "Brookvale Bean")));
		tap(form, R.id.btn_add_photo);
		View page = page(main, AddPhotoFragment.class).getView();
		// Bytes that are not an image must be refused with the info dialog, and the add-photo page
		// stays open for another choice.
		choose(main, page, false, "not an image".getBytes(StandardCharsets.UTF_8));
		assertEquals("Sorry, this photo could not be used.", dialogMessage(true));
		choose(main, page, false, jpeg(1200, 900));
		submitPhoto(main, page, "Latte art");
		tap(form, R.id.btn_add_photo);
		choose(main, page(main, AddPhotoFragment.class).getView(), true, jpeg(800, 1000));
		// view(main) is the add-photo page just opened by the camera choice.
		submitPhoto(main, view(main), "The counter");

		// With two photos added, slots 1 and 2 have visible containers and slot 3's stays hidden.
		ReviewPhoto first = (ReviewPhoto) form.findViewById(R.id.photo1), second = (ReviewPhoto) form.findViewById(R.id.photo2);
		assertEquals(View.VISIBLE, ((View) first.getParent()).getVisibility());
		assertEquals(View.VISIBLE, ((View) second.getParent()).getVisibility());
		assertEquals(View.GONE, ((View) form.findViewById(R.id.photo3).getParent()).getVisibility());
		assertTrue(first.getThumbnailUri().endsWith("_thumb.jpg"));
		// The longer side of each uploaded normal image must come out at exactly 600 pixels,
		// whether the source is landscape (1200x900) or portrait (800x1000).
		for (ReviewPhoto p : new ReviewPhoto[] { first, second }) {
			BufferedImage up = ImageIO.read(new URL(p.getNormalUri()));
			assertTrue(up.getWidth() + "x" + up.getHeight(), Math.max(up.getWidth(), up.getHeight()) == 600);
		}

		fill(form, 5, "Pictures of the place");
		tap(form, R.id.btn_post_review);
		assertEquals("Thank you! Your review was submitted.", dialogMessage(true));
		// The server keeps the photos in the order they were added, each with its own caption.
		JSONArray photos = serverReviews(COFFEE_BV).getJSONObject(0).getJSONArray("Photos");
		assertEquals(2, photos.length());
		assertEquals(first.getNormalUri(), photos.getJSONObject(0).getString("Url"));
		assertEquals("Latte art", photos.getJSONObject(0).getString("Caption"));
		assertEquals("The counter", photos.getJSONObject(1).getString("Caption"));
	}

	/**
	 * Calling a merchant from its profile creates one review reminder. The home badge shows 1,
	 * opening the reminder leads to the review form and marks it Read, and the row then shows the
	 * follow-up text. Deleting it by long press empties the table and hides the badge.
	 */
	@Test
	public void notificationsPage() throws Exception {
		MobileMainActivity main = startApp();
		ProfileFragment profile = openProfile(main, "pizza in Brookvale, NJ", "Luigi's Pizza");
		tap(profile.getView(), R.id.btn_phone);
		assertEquals(Intent.ACTION_DIAL, nextIntent().getAction());
		// Two back steps lead to the home page.
		back(main);
		back(main);
		page(main, HomePageFragment.class);
		TextView badge = (TextView) main.findViewById(R.id.notification);
		waitFor("badge", () -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());

		tap(main.getWindow().getDecorView(), R.id.notification);
		page(main, NotificationFragment.class);
		ListView list = (ListView) view(main).findViewById(R.id.list_notification);
		waitFor("rows", () -> list.getChildCount() == 1);
		assertTrue(text(list.getChildAt(0), R.id.notification_content).startsWith("How was it? You recently contacted Luigi's Pizza"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		page(main, MyReviewFragment.class);
		assertEquals("Luigi's Pizza", text(view(main), R.id.tv_merchant_name));
		// Opening the reminder changes its stored state, not just its row.
		assertEquals(Noti.State.Read, AndroidSearchDB.getInstance(main).getAllNotis().get(0).getState());

		back(main);
		waitFor("read row", () -> topPage(main) instanceof NotificationFragment && list.getChildCount() == 1
				&& text(list.getChildAt(0), R.id.notification_content).startsWith("Don't forget to write a review for Luigi's Pizza"));
		list.getChildAt(0).performLongClick();
		idle();
		// The positive button of the confirmation shown after the long press deletes the
		// notification.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		page(main, HomePageFragment.class);
		assertTrue(AndroidSearchDB.getInstance(main).getAllNotis().isEmpty());
		waitFor("badge gone", () -> badge.getVisibility() == View.GONE);
	}

	/**
	 * The product has 12 reviews. The first start gets 10, and the second gets offset 10 with
	 * total 12, which leaves hasMore false. A third start then reports error code 2 at once, since
	 * it is read with no wait.
	 */
	@Test
	public void pagingFollowsTheServerTotal() throws Exception {
		startApp();
		GetReviewController c = new GetReviewController();
		c.setProductId("2015550142");
		List<Object> got = new ArrayList<>();
		// Records each page's reviews object or each error code in the order they arrive, so the
		// index in got tells which call answered.
		BusinessResponseHandler<GetReviewControllerResponse> h = new BusinessResponseHandler<GetReviewControllerResponse>() {
			@Override
			public void handleResponse(GetReviewControllerResponse r) {
				got.add(r.getReviews());
			}

			@Override
			public void handleError(int code, String msg) {
				got.add(code);
			}
		};
		assertTrue(c.hasMore());
		c.start(h);
		waitFor("first page", () -> got.size() == 1);
		assertEquals(10, ((com.syretix.android2.model.BVReviews) got.get(0)).getReviews().size());
		assertTrue(c.hasMore());
		c.start(h);
		waitFor("second page", () -> got.size() == 2);
		com.syretix.android2.model.BVReviews last = (com.syretix.android2.model.BVReviews) got.get(1);
		assertEquals(10, last.getOffset());
		assertEquals(12, last.getTotal());
		// Index 1 of the page at offset 10 is the twelfth review overall.
		assertEquals("latecommuter", last.getReviews().get(1).getNickName());
		assertFalse(c.hasMore());
		c.start(h);
		assertEquals(2, got.get(2));
	}

	@Test
	public void submitFormBody() throws Exception {
		SubmitReviewRequest r = new SubmitReviewRequest(COFFEE_BV);
		r.setTitle("Fish & Chips = 5/5");
		r.setContent("");
		r.setNickname("Zoë");
		// A photo with an empty URL is skipped and uses up no number.
		r.addPhoto("", "skipped");
		for (int i = 1; i <= 7; i++)
			r.addPhoto("http://h/p" + i + ".jpg", i == 2 ? null : "c " + i);
		// getStringContent is private, so it is reached by reflection.
		Method m = r.getClass().getDeclaredMethod("getStringContent");
		m.setAccessible(true);
		// Empty content and an unset rating add no field. A null caption drops only
		// PhotoCaption_2. Only six of the seven URLs are sent. Values are URL-encoded, with spaces
		// as + and UTF-8 bytes for the accented letter.
		assertEquals("ProductId=2015550167&Title=Fish+%26+Chips+%3D+5%2F5&UserNickname=Zo%C3%AB"
				+ "&PhotoUrl_1=http%3A%2F%2Fh%2Fp1.jpg&PhotoCaption_1=c+1&PhotoUrl_2=http%3A%2F%2Fh%2Fp2.jpg"
				+ "&PhotoUrl_3=http%3A%2F%2Fh%2Fp3.jpg&PhotoCaption_3=c+3&PhotoUrl_4=http%3A%2F%2Fh%2Fp4.jpg&PhotoCaption_4=c+4"
				+ "&PhotoUrl_5=http%3A%2F%2Fh%2Fp5.jpg&PhotoCaption_5=c+5&PhotoUrl_6=http%3A%2F%2Fh%2Fp6.jpg&PhotoCaption_6=c+6",
				m.invoke(r));
		r.setRating(3);
		// Once set, Rating goes right after ProductId.
		assertTrue(((String) m.invoke(r)).startsWith("ProductId=2015550167&Rating=3&Title="));
	}

	@Test
	public void draftJson() throws Exception {
		Review review = new Review();
		review.setRating(4);
		review.setTitle("Title");
		review.setReviewText("Text");
		review.setUserEmail("a@b.com");
		review.setUserNickname("nick");
		Photo p = new Photo();
		p.setThumbnail("t.jpg");
		p.setNormal("n.jpg");
		p.setCaption("cap");
		ArrayList<Photo> photos = new ArrayList<>();
		photos.add(p);
		review.setPhotos(photos);
		ReviewBuild build = new ReviewBuild();
		// Round-trips a review with one photo through ReviewBuild's JSON.
		Review back = build.parse(build.toReviewJson(review));
		assertEquals(4, back.getRating());
		assertEquals("nick", back.getUserNickname());
		assertEquals("n.jpg", back.getPhotos().get(0).getNormal());
		assertEquals("cap", back.getPhotos().get(0).getCaption());

		// The "reviewtext" key does not fill getReviewText, which stays null, while "rating" is
		// read.
		Review cut = build.parse("{\"rating\":2,\"reviewtext\":\"x\"}");
		assertEquals(2, cut.getRating());
		assertNull(cut.getReviewText());
		// parse of null gives null, not an empty review.
		assertNull(build.parse(null));
	}
}
