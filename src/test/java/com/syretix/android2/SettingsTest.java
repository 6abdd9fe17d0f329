/*
 * Robolectric tests that start the app's main activity, open its settings drawer and tap one row
 * at a time. Each test then checks the result: the fragment now on top, the alert dialog shown, or
 * the intent fired. Rows are found by their tag through item. The texts helper joins every
 * TextView's text under a view, so a shown dialog's contents can be searched.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.SettingDetailFragment;
import com.syretix.android2.fragment.editprofile.AddProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings drawer: each entry reached from the app's own menu button. */
public class SettingsTest extends AppTestBase {

	@Before
	public void resetStatics() throws Exception {
		// The Facebook session is static, so one test could leave a session that the next test
		// sees; clearing it gives each test the same start.
		Session.setActiveSession(null);
	}

	@Test
	public void homeLeavesEveryPage() throws Exception {
		MobileMainActivity main = home();
		// Going to favourites first means the home row has another page to leave, so the
		// instanceof check proves it actually navigated.
		tap(view(main).findViewById(R.id.home_favouritesheart_btn));
		openDrawer(main);
		tap(main.findViewById(R.id.setting_item_home));
		assertTrue(topPage(main) instanceof HomePageFragment);
	}

	@Test
	public void reportIssueOpensMessageCentreAndAddBusinessItsPage() throws Exception {
		MobileMainActivity main = startApp();
		openDrawer(main);
		tap(item(main, "Report an Issue"));
		assertEquals("Message Center", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The dialog is dismissed so it is not still open when the drawer is opened again.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		openDrawer(main);
		tap(item(main, "Add a Business"));
		assertTrue(topPage(main) instanceof AddProfileFragment);
	}

	@Test
	public void helpAboutAndTermsShowTheirPages() throws Exception {
		MobileMainActivity main = startApp();
		// The About text is checked against the installed versionName, so the expected string
		// follows the build rather than a fixed number.
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		String[][] pages = { { "Help / FAQ", "How do I search?" }, { "About", "Version " + version },
				{ "Terms of Use", "Terms of Use" } };
		// Each pass reopens the drawer and ends with back, so every entry is reached from the same
		// starting page.
		for (String[] page : pages) {
			openDrawer(main);
			tap(item(main, page[0]));
			assertTrue(topPage(main) instanceof SettingDetailFragment);
			String text = text(view(main), R.id.setting_document);
			assertTrue(page[0] + ": " + text, text.contains(page[1]));
			back(main);
		}
	}

	@Test
	public void shareTheAppByEmailSmsFacebookAndTwitter() throws Exception {
		MobileMainActivity main = startApp();
		openDrawer(main);
		tap(item(main, "Share This App"));
		View page = view(main);
		assertEquals(View.VISIBLE, page.findViewById(R.id.setting_share).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.setting_document).getVisibility());

		tap(page.findViewById(R.id.btn_share_email));
		// The email intent is not sent directly; it arrives inside the EXTRA_INTENT extra of the
		// intent that was fired.
		Intent email = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(app.getString(R.string.fragment_share_app_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));

		tap(page.findViewById(R.id.btn_share_text));
		Intent sms = nextIntent();
		// No phone number is given, so the URI is just the scheme, and the body travels in the
		// "sms_body" extra.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(app.getString(R.string.fragment_share_app_sms_body), sms.getStringExtra("sms_body"));

		tap(page.findViewById(R.id.btn_share_facebook));
		// Facebook sharing shows a dialog rather than firing an intent, so the link is searched
		// for in the dialog's view texts.
		Dialog feed = ShadowDialog.getLatestDialog();
		assertTrue(feed.isShowing());
		assertTrue(texts(feed.getWindow().getDecorView()).contains("link: " + app.getString(R.string.fragment_share_app_facebook_link)));

		tap(page.findViewById(R.id.btn_share_twitter));
		Intent tweet = nextIntent();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals(app.getString(R.string.fragment_share_app_twitter_body), tweet.getData().getQueryParameter("text"));
	}

	/** The drawer row showing this name. */
	static View item(MobileMainActivity main, String name) {
		ViewGroup table = (ViewGroup) main.findViewById(R.id.setting_table);
		for (int i = 0; i < table.getChildCount(); i++) {
			// Rows are matched by tag, not by their shown text; a row with no tag never matches.
			if (name.equals(table.getChildAt(i).getTag())) {
				return table.getChildAt(i);
			}
		}
		// Failing with the row name shows which label was missing.
		throw new AssertionError("no drawer item " + name);
	}

	static String texts(View v) {
		if (v instanceof TextView) {
			// The trailing newline keeps text from two neighbouring views from joining into one
			// false match.
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup adds nothing; children are visited
		// depth-first in order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
