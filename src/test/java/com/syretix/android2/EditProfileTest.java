/*
 * Drives the merchant profile editor end to end against the replacement server. Each UI test
 * starts the app and reaches a listing's editor through search and the info tab. It then changes
 * rows through their sub-editors and checks three things: the row text, the editor's data model
 * read by reflection, and the server's count of emp requests. The last test builds two data models
 * directly and calls the request's private body builder to check which fields reach the JSON. The
 * private view, tap and row helpers here take a view id on the top page, alongside AppTestBase's
 * versions of the same names.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.fragment.editprofile.AddProfileFragment;
import com.syretix.android2.fragment.editprofile.EditAddressFragment;
import com.syretix.android2.fragment.editprofile.EditBaseKeyValueFragment;
import com.syretix.android2.fragment.editprofile.EditMerchantCategoryFragment;
import com.syretix.android2.fragment.editprofile.EditProfileBaseFragment;
import com.syretix.android2.fragment.editprofile.EditProfileDataModel;
import com.syretix.android2.fragment.editprofile.EditProfileFragment;
import com.syretix.android2.fragment.editprofile.SelectCategoryFragment;
import com.syretix.android2.fragment.editprofile.http.EditMerchantProfileRequest;
import com.syretix.android2.widget.InfoDialog;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

public class EditProfileTest extends AppTestBase {

	/**
	 * Searches only under the top page's view, so the same id on a page underneath is not matched.
	 * The assertion names the missing id instead of failing later with a NullPointerException.
	 */
	private static View view(MobileMainActivity main, int id) throws Exception {
		View v = view(main).findViewById(id);
		assertTrue("no view " + id, v != null);
		return v;
	}

	/**
	 * AppTestBase.tap waits 500 ms before clicking, because the app ignores taps that come within
	 * 400 ms of the previous one.
	 */
	private static void tap(MobileMainActivity main, int id) throws Exception {
		tap(view(main, id));
	}

	/**
	 * A row shows its current value in its edit_item_message child.
	 */
	private static String row(MobileMainActivity main, int id) throws Exception {
		return text(view(main, id), R.id.edit_item_message);
	}

	/**
	 * The field is declared on EditProfileBaseFragment, so this works for EditProfileFragment and
	 * AddProfileFragment alike.
	 */
	private static EditProfileDataModel data(Fragment f) throws Exception {
		return (EditProfileDataModel) field(EditProfileBaseFragment.class, "data").get(f);
	}

	/** Types into the one-value editor opened by the row and confirms it. */
	private static void editText(MobileMainActivity main, int rowId, String text) throws Exception {
		tap(main, rowId);
		// The tap's idle is enough for the one-value editor to be on top, so no wait is needed
		// before this check.
		assertTrue(topPage(main) instanceof EditBaseKeyValueFragment);
		((EditText) view(main, R.id.edit_profile_base_value)).setText(text);
		tap(main, R.id.edit_proflie_submit);
	}

	/** Home header bar search for the name, its result row, the profile's info tab with its details, its edit button. */
	private EditProfileFragment openEditor(MobileMainActivity main, String name) throws Exception {
		openProfile(main, name, name);
		tap(main, R.id.btn_info);
		// The details and the edit button appear only after the listing's data comes back on a
		// background thread, so a single idle would not be enough.
		waitFor("details", () -> main.findViewById(R.id.fragment_profile_info_bpd_row).isShown());
		waitFor("edit button", () -> main.findViewById(R.id.btn_editor).isShown());
		tap(main.findViewById(R.id.btn_editor));
		assertTrue(topPage(main) instanceof EditProfileFragment);
		return (EditProfileFragment) topPage(main);
	}

	@Test
	public void editRowsComeBackFromTheirEditors() throws Exception {
		MobileMainActivity main = startApp();
		EditProfileFragment page = openEditor(main, "Bayside Inn");
		assertEquals("Bayside Inn", row(main, R.id.edit_profile_merchant_name));
		assertEquals("(212) 555-0177", row(main, R.id.edit_profile_phone_number));
		assertEquals("Visa, MasterCard, Discover", row(main, R.id.edit_profile_payment_types));
		assertEquals("No", row(main, R.id.edit_profile_permanently_closed));

		editText(main, R.id.edit_profile_merchant_name, "Bayside Inn & Suites");
		assertEquals("Bayside Inn & Suites", row(main, R.id.edit_profile_merchant_name));

		// In the closed editor, the status control marks the listing as closed and the reason goes
		// into the note field; after submit the row reads Yes.
		tap(main, R.id.edit_profile_permanently_closed);
		tap(main, R.id.editProfilePermanentlyStatus);
		((EditText) view(main, R.id.edit_profile_why_colsed)).setText("Moved to Elmstead");
		tap(main, R.id.edit_proflie_submit);
		assertEquals("Yes", row(main, R.id.edit_profile_permanently_closed));

		tap(main, R.id.edit_profile_price_range);
		// The control with id ten is expected to pick the second price level, shown as $$ and
		// stored as 2, as the model check below confirms.
		tap(main, R.id.ten);
		tap(main, R.id.edit_proflie_submit);
		assertEquals("$$", row(main, R.id.edit_profile_price_range));

		tap(main, R.id.edit_profile_payment_types);
		ViewGroup boxes = (ViewGroup) view(main, R.id.layout_body);
		// Only the Cash box is clicked, so the row lists it after the three types already chosen.
		for (int i = 0; i < boxes.getChildCount(); i++) {
			if (((CheckBox) boxes.getChildAt(i)).getText().toString().equals("Cash")) {
				boxes.getChildAt(i).performClick();
			}
		}
		tap(main, R.id.edit_proflie_submit);
		assertEquals("Visa, MasterCard, Discover, Cash", row(main, R.id.edit_profile_payment_types));

		// Additional details opens in place: the take-out row shows on the same page, and tapping
		// it checks its yes button.
		tap(main, R.id.edit_profile_additional_details);
		assertTrue(view(main, R.id.edit_profile_take_out_service).isShown());
		tap(main, R.id.edit_profile_take_out_service);
		assertTrue(((RadioButton) view(main, R.id.edit_profile_take_out_service).findViewById(R.id.edit_profile_yes)).isChecked());

		// These model checks catch values that reached the row text but not the data that submit
		// sends.
		EditProfileDataModel d = data(page);
		assertEquals("Moved to Elmstead", d.getClosedDetail());
		assertTrue(d.hasTakeoutService());
		assertEquals(2, d.getPriceRange());
	}

	@Test
	public void addressFollowsForwardGeocodingAndThePin() throws Exception {
		MobileMainActivity main = startApp();
		EditProfileFragment page = openEditor(main, "Bayside Inn");
		assertEquals("90 Bay St, Harborview, NY 10291", row(main, R.id.edit_profile_address));
		tap(main, R.id.edit_profile_address);
		EditAddressFragment address = (EditAddressFragment) topPage(main);
		((EditText) view(main, R.id.tv_address1)).setText("5 Pier Ave");
		tap(main, R.id.btn_modify_location);
		Field pin = field(address, "pushPin");
		waitFor("pin on the found address", () -> ((View) pin.get(address)).getVisibility() == View.VISIBLE);
		// This uses the class's own four-step drag from the map's centre, not AppTestBase's
		// ten-step version.
		drag(view(main, R.id.modify_location_maps), -40, 0);
		tap(main, R.id.edit_proflie_submit);
		assertEquals("5 Pier Ave, Harborview, NY 10291", row(main, R.id.edit_profile_address));
		EditProfileDataModel d = data(page);
		// found at 40.7139,-74.0042, then the map dragged left under the pin moves it east
		assertEquals(40.7139, d.getLat(), 1e-3);
		// The bounds need a move east of the found -74.0042 of at most about 0.002 degrees,
		// without fixing the map's pixel-to-degree scale.
		assertTrue(d.getLon() > -74.0040 && d.getLon() < -74.0020);
		tap(main, R.id.edit_proflie_cancel);
		assertTrue(topPage(main) instanceof ProfileFragment);
		// Back on the profile, its map container must hold a single child after the editor's own
		// map has been shown.
		assertEquals(1, ((ViewGroup) view(main, R.id.smartmap_container)).getChildCount());
	}

	/** A finger dragged across the view by dx, dy pixels. */
	private static void drag(View v, float dx, float dy) {
		// The drag starts at the centre, makes four moves 20 ms apart and lifts at 100 ms. For
		// example, dx -40 gives moves at -10, -20, -30 and -40.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	private static void tapRow(ListView list, int position) {
		idle(Duration.ofMillis(500));
		// performItemClick takes the on-screen child, so the position is shifted by the first
		// visible position. With position 4 and the first visible position at 0, child 4 is used.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle();
	}

	@Test
	public void categoriesAreDeletedAndPickedFromTheTree() throws Exception {
		MobileMainActivity main = startApp();
		EditProfileFragment page = openEditor(main, "Bayside Inn");
		assertEquals("Hotels & Motels", row(main, R.id.edit_profile_merchant_category));
		tap(main, R.id.edit_profile_merchant_category);
		assertTrue(topPage(main) instanceof EditMerchantCategoryFragment);
		ListView list = (ListView) view(main, R.id.category_list);
		// There are two rows before the delete and one after. The remaining row 0 opens the
		// picker, and picking brings the count back to two with the new category first.
		assertEquals(2, list.getCount());
		tap(list.getChildAt(0).findViewById(R.id.category_delete));
		assertEquals(1, list.getCount());
		tapRow(list, 0);
		assertTrue(topPage(main) instanceof SelectCategoryFragment);
		ListView tree = (ListView) view(main, R.id.category_list);
		// The tree loads from the server; seven rows and no footer left mean the load has
		// finished.
		waitFor("categories", () -> tree.getCount() == 7 && tree.getFooterViewsCount() == 0);
		// Tapping the first entry changes the tree so that row 4 reads Diners; tapping that entry
		// returns to the category list.
		tapRow(tree, 0);
		assertEquals("Diners", text(tree.getChildAt(4), R.id.tv_item_text));
		tapRow(tree, 4);
		assertTrue(topPage(main) instanceof EditMerchantCategoryFragment);
		assertEquals(2, list.getCount());
		assertEquals("Diners", list.getAdapter().getItem(0));
		tap(main, R.id.edit_proflie_submit);
		assertEquals("Diners", row(main, R.id.edit_profile_merchant_category));
		// The model keeps the picked category as its id string, 105, not as its name.
		assertEquals("105", data(page).getCategoryIds());
	}

	/**
	 * True only when the latest dialog is a showing InfoDialog whose visible title equals the
	 * text. Any other dialog gives false, so waitFor keeps polling.
	 */
	private static boolean dialogShows(String title) {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d instanceof InfoDialog && d.isShowing() ? (TextView) d.findViewById(R.id.info_dialog_title) : null;
		return t != null && t.isShown() && title.equals(t.getText().toString());
	}

	@Test
	public void submitSendsTheChangesAndShowsTheOutcome() throws Exception {
		MobileMainActivity main = startApp();
		openEditor(main, "Bayside Inn");
		editText(main, R.id.edit_profile_phone_number, "(212) 555-0199");
		// The server counts requests under emp; comparing the count before and after shows whether
		// a submit reached it.
		int sent = server.count("emp");
		// no server within reach: the failure dialog, and the page stays
		offline();
		tap(main, R.id.edit_proflie_submit);
		waitFor("failure dialog", () -> dialogShows("Sorry"));
		// Reach comes back before the dialog is dismissed, so the second submit below gets to the
		// server.
		online();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.info_dialog_btn));
		assertTrue(topPage(main) instanceof EditProfileFragment);

		tap(main, R.id.edit_proflie_submit);
		waitFor("success dialog", () -> dialogShows("Thank you"));
		assertEquals(sent + 1, server.count("emp"));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.info_dialog_btn));
		// On success, the dialog's button leaves the editor for the profile.
		assertTrue(topPage(main) instanceof ProfileFragment);
	}

	@Test
	public void addBusinessNeedsNameAndPhoneAndFillsTheAddressFromTheFix() throws Exception {
		MobileMainActivity main = home();
		// The home item opens the drawer, and its Add a Business entry is then found by tag.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		idle();
		tap(main.getWindow().getDecorView().findViewWithTag("Add a Business"));
		assertTrue(topPage(main) instanceof AddProfileFragment);
		assertEquals("", row(main, R.id.edit_profile_merchant_name));
		int sent = server.count("emp");
		// An empty submit stays on the page, shows the required note and turns the phone title
		// red.
		tap(main, R.id.edit_proflie_submit);
		assertTrue(topPage(main) instanceof AddProfileFragment);
		assertTrue(view(main, R.id.edit_profile_required).findViewById(R.id.edit_item_message).isShown());
		assertEquals(main.getResources().getColor(R.color.color_red),
				((TextView) view(main, R.id.edit_profile_phone_number).findViewById(R.id.edit_item_title)).getCurrentTextColor());

		tap(main, R.id.edit_profile_address);
		// The address editor fills in from the device fix through HostGeocoder; a non-empty city
		// means the reverse lookup has finished.
		waitFor("address of the fix", () -> ((EditText) view(main, R.id.tv_city)).length() > 0);
		tap(main, R.id.edit_proflie_submit);
		assertEquals("Pier Ave, Harborview, NY 10291", row(main, R.id.edit_profile_address));
		editText(main, R.id.edit_profile_merchant_name, "Harbor Kayak Rentals");
		editText(main, R.id.edit_profile_phone_number, "212-555-0123");
		tap(main, R.id.edit_proflie_submit);
		waitFor("success dialog", () -> dialogShows("Thank you"));
		assertEquals(sent + 1, server.count("emp"));
		// A new business keeps an empty merchant id, which the last test shows keeps merchantId
		// out of the body.
		assertEquals("", data(topPage(main)).getMerchantId());
	}

	@Test
	public void nothingChangedSendsNothing() throws Exception {
		MobileMainActivity main = startApp();
		openEditor(main, "Luigi's Pizza");
		// Each editor is opened and confirmed with no net change: the same name, untouched payment
		// and price, and take-out tapped twice.
		editText(main, R.id.edit_profile_merchant_name, "Luigi's Pizza");
		tap(main, R.id.edit_profile_payment_types);
		tap(main, R.id.edit_proflie_submit);
		tap(main, R.id.edit_profile_price_range);
		tap(main, R.id.edit_proflie_submit);
		tap(main, R.id.edit_profile_additional_details);
		tap(main, R.id.edit_profile_take_out_service);
		tap(main, R.id.edit_profile_take_out_service);
		int sent = server.count("emp");
		tap(main, R.id.edit_proflie_submit);
		assertTrue(topPage(main) instanceof ProfileFragment);
		// A submit with nothing changed goes straight back to the profile and sends no emp
		// request.
		assertEquals(sent, server.count("emp"));
	}

	@Test
	public void bodyHoldsTheMerchantIdAndOnlyTheChangedFields() throws Exception {
		EditProfileDataModel org = new EditProfileDataModel(new Listing());
		org.setMerchantId("100009");
		org.setBusinessSince("1990");
		// cur is built from org, so the two start equal and only cur's setters make them differ.
		EditProfileDataModel cur = new EditProfileDataModel(org);
		cur.setPhoneNumber("(212) 555-0199");
		cur.setPriceRange("$$$");
		cur.setBusinessSince("1994");
		cur.setLatLon(40.7139, -74.0042);
		cur.setKidFriendly(true);
		// A non-empty merchantId comes first, then lat and lng, then the changed fields. Price
		// range $$$ is sent as 3 and business-since as the number 1994.
		assertEquals("{\"merchantId\":\"100009\",\"lat\":40.7139,\"lng\":-74.0042,\"phoneNumber\":\"(212) 555-0199\","
				+ "\"priceRange\":3,\"inBusinessSince\":1994,\"kidFriendly\":true}", body(org, cur));
		cur.setClosed(true);
		cur.setClosedDetail("Moved");
		// Once closed is set, the body holds only the id, the closed toggle and its note; the
		// earlier phone, price and other changes are dropped.
		assertEquals("{\"merchantId\":\"100009\",\"closedToggle\":true,\"otherNote\":\"Moved\"}", body(org, cur));
		org.setMerchantId("");
		cur = new EditProfileDataModel(org);
		cur.setMerchantName("Harbor Kayak Rentals");
		// With an empty merchant id, the body carries no merchantId key.
		assertEquals("{\"merchantName\":\"Harbor Kayak Rentals\"}", body(org, cur));
	}

	private static String body(EditProfileDataModel org, EditProfileDataModel cur) throws Exception {
		// getStringContent is private, so it is reached by reflection.
		Method m = EditMerchantProfileRequest.class.getDeclaredMethod("getStringContent");
		m.setAccessible(true);
		return (String) m.invoke(new EditMerchantProfileRequest(org, cur));
	}
}
