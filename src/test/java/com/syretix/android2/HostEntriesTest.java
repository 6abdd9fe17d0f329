/*
 * Enters the app the way the platform does rather than through its screens: home-screen widget
 * clicks, push broadcasts, the update check against a server reporting a newer version, the
 * offline log queue, analytics fields read by reflection, InitActivity routing and VideoActivity
 * playback. Several tests start with startApp() and then wait on state that arrives
 * asynchronously. useNewerServer redirects http.proxyPort to a second ReplacementServer, which is
 * created once and kept in a static field. press() and route() each clear the queue of started
 * activities first, so that nextIntent() returns only what the action under test started.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.VideoView;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.apptentive.android.sdk.Apptentive;
import com.flurry.android.FlurryAgent;
import com.syretix.android2.activity.BaseActivity;
import com.syretix.android2.activity.VideoActivity;
import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.activity.mobile.MobileSplashActivity;
import com.syretix.android2.activity.tablet.TabletMainActivity;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.fragment.FavoritesFragment;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.NearbyResultPageFragment;
import com.syretix.android2.fragment.ResultPageFragment;
import com.syretix.android2.fragment.gasbuddy.GasStationFragment;
import com.syretix.android2.provider.WidgetProvider;
import com.syretix.android2.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stubserver.ReplacementServer;

/** Widget, push, update check, logs, analytics, InitActivity and VideoActivity, entered as the host enters them. */
public class HostEntriesTest extends AppTestBase {

	/**
	 * This field is created on the first call to useNewerServer and reused by later tests in the
	 * class. Its port also appears in the expected upgrade link.
	 */
	private static ReplacementServer newer;

	@Test
	public void widgetButtonsReachTheirActions() throws Exception {
		AppWidgetManager mgr = AppWidgetManager.getInstance(app);
		// Robolectric's AppWidgetManager shadow creates a widget from WidgetProvider with
		// layout_widget and returns its view; every button below is clicked on this view.
		View widget = shadowOf(mgr).getViewFor(shadowOf(mgr).createWidget(WidgetProvider.class, R.layout.layout_widget));
		// Because the controller passed in is null, this press builds MobileMainActivity fresh.
		// Every later press passes the same controller back in so that it is reused.
		ActivityController<MobileMainActivity> main = press(widget, R.id.widget_favorites, null);
		page(main.get(), FavoritesFragment.class);
		int[] buttons = { R.id.widget_nearby, R.id.widget_eatanddrink, R.id.widget_cheapgas };
		Class<?>[] pages = { NearbyResultPageFragment.class, ResultPageFragment.class, GasStationFragment.class };
		for (int i = 0; i < buttons.length; i++) {
			// The header is pressed before each button so that each button starts from
			// HomePageFragment. buttons[i] is paired with pages[i].
			press(widget, R.id.widget_header, main);
			page(main.get(), HomePageFragment.class);
			press(widget, buttons[i], main);
			Class<?> page = pages[i];
			waitFor(page.getSimpleName(), () -> page.isInstance(topPage(main.get())));
		}
		// The mic button does not open a page; it ends in a speech-recognition intent.
		press(widget, R.id.widget_mic, main);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, nextIntent().getAction());
	}

	@Test
	public void pushRegistersOnceAndAMessageTapOpensTheApp() throws Exception {
		set(Apptentive.class, "pushRegistrationId", null);
		// The registration id was cleared first, so a non-null value afterwards can only come from
		// this start.
		startApp();
		waitFor("registration", () -> get(Apptentive.class, "pushRegistrationId") != null);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("first_launch", true));
		set(Apptentive.class, "pushRegistrationId", null);
		home();
		assertNull(get(Apptentive.class, "pushRegistrationId"));

		// The "default" extra carries the message text; the notification title is fixed as
		// "Message Received!" whatever that text is.
		app.sendBroadcast(push().putExtra("default", "Half-price pizza tonight"));
		idle();
		List<android.app.Notification> shown = shadowOf(notifications()).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Message Received!", shown.get(0).extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
		// Started activities are cleared so that nextIntent() returns what the notification tap
		// starts: WelcomeActivity, which after about two seconds starts the main activity.
		shadowOf(app).clearNextStartedActivities();
		shown.get(0).contentIntent.send();
		idle();
		Intent welcome = nextIntent();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		startActivity(welcome);
		idle(Duration.ofSeconds(2));
		MobileMainActivity main = (MobileMainActivity) startActivity(nextIntent());
		page(main, HomePageFragment.class);
	}

	@Test
	public void pushNotifiesOnlyForAMessageOrAnApptentivePush() throws Exception {
		startApp();
		// A push carrying only an unrelated extra shows nothing, while a push carrying an
		// "apptentive" extra shows exactly one notification.
		app.sendBroadcast(push().putExtra("other", "x"));
		idle();
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
		app.sendBroadcast(push().putExtra("apptentive", "{}"));
		idle();
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
	}

	@Test
	public void deprecatedVersionShowsUpgradeDialogAndYesOpensTheLink() throws Exception {
		useNewerServer();
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		// A browser activity that accepts http VIEW intents is registered so that the upgrade link
		// resolves to something when "Yes" is clicked.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
		startApp();
		AlertDialog dialog = waitForUpgradeDialog();
		shadowOf(app).clearNextStartedActivities();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent open = nextIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The link is built from the port of the newer-version server, which shows that the URL
		// came from that server's data.
		assertEquals("http://localhost:" + newer.port() + "/web/upgrade.html", open.getDataString());
	}

	@Test
	public void updateIsCheckedAtMostWeekly() throws Exception {
		useNewerServer();
		startApp();
		AlertDialog first = waitForUpgradeDialog();
		// The negative button declines the upgrade. The dialog itself is kept so the later checks
		// can compare against it.
		first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// A new process within the week asks nothing.
		set(BaseActivity.class, "isCheckingUpdate", false);
		home();
		// The half-second sleep and idle give any update check time to show a dialog. The latest
		// dialog must still be the first one.
		Thread.sleep(500);
		idle();
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
		// A week later it asks again.
		set(BaseActivity.class, "isCheckingUpdate", false);
		// Storing the "upgrade time" as 8 days ago (8 × 24 × 3600 × 1000 = 691,200,000 ms) puts
		// the last check outside the week, so the next start checks again.
		AppUtils.storeUserSession(app, "upgrade time", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
		startApp();
		waitFor("second dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != first);
	}

	@Test
	public void failedCallsAreStoredOfflineThenResentAndDeletedOnTheNextStart() throws Exception {
		// While offline, the calls made at startup fail and are stored as Log rows; at least two
		// are expected.
		offline();
		startApp();
		waitFor("two stored logs", () -> logs().size() >= 2);
		online();
		// The expected total is what the server has already counted plus what is queued. For
		// example, 5 + 2 = 7 means each stored log is sent exactly once before the queue empties.
		int expected = server.count("Log") + logs().size();
		startApp();
		waitFor("logs resent", () -> logs().isEmpty());
		assertEquals(expected, server.count("Log"));
	}

	@Test
	public void pageViewsAndClicksReachTheAnalyticsStandIns() throws Exception {
		// The analytics classes are read through fields by reflection. Resetting trackedState and
		// lastEvent to null makes sure the asserted values come from this run.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance(app);
		set(adms, "trackedState", null);
		set(FlurryAgent.class, "lastEvent", null);
		MobileMainActivity main = home();
		assertEquals("Homepage", get(adms, "trackedState"));
		assertEquals("Homepage", get(FlurryAgent.class, "lastEvent"));
		click(view(main), R.id.home_favouritesheart_btn);
		page(main, FavoritesFragment.class);
		// Opening favourites records event65 and the state "Favorite page".
		assertEquals("event65", get(adms, "trackedEvents"));
		assertEquals("Favorite page", get(adms, "trackedState"));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletLaunchGoesThroughInitActivityToTabletMain() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		idle(Duration.ofSeconds(2));
		Intent init = nextIntent();
		assertEquals(InitActivity.class.getName(), init.getComponent().getClassName());
		startActivity(init);
		assertEquals(TabletMainActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void initActivityRoutesFirstRunToIntroElseMainAndPassesTheLaunchOn() throws Exception {
		// AppInit is constructed before routing. On this fresh state, an empty launch intent is
		// routed to the intro (MobileSplashActivity).
		new AppInit(app);
		Intent intro = route(new Intent());
		assertEquals(MobileSplashActivity.class.getName(), intro.getComponent().getClassName());
		// Pressing skip on the intro ends the first run, so the same empty launch is then routed
		// to MobileMainActivity.
		startActivity(intro).findViewById(R.id.btn_skip).performClick();
		assertEquals(MobileMainActivity.class.getName(), route(new Intent()).getComponent().getClassName());
		// The action, the data URI and the extras of the launch intent must all reach the intent
		// that starts MobileMainActivity.
		Intent main = route(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/x")).putExtra("k", "v"));
		assertEquals(MobileMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, main.getAction());
		assertEquals("http://example.com/x", main.getDataString());
		assertEquals("v", main.getStringExtra("k"));
	}

	@Test
	public void videoIsDownloadedIntoItsCacheAndPlayed() throws Exception {
		startApp();
		VideoView view = openVideo("http://localhost:18080/image/video/100001.mp4");
		waitFor("playing", () -> shadowOf(view).getCurrentVideoState() == ShadowVideoView.START);
		File file = new File(shadowOf(view).getVideoPath());
		// The download is saved as VideAd.mp4 inside a VideoCache directory. It is 20 bytes, and
		// the loading dialog must be closed once playing starts.
		assertEquals("VideoCache/VideAd.mp4", file.getParentFile().getName() + "/" + file.getName());
		assertEquals(20, file.length());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void videoThatCannotBeFetchedIsNotPlayed() throws Exception {
		startApp();
		VideoView view = openVideo("http://localhost:18080/nothing.mp4");
		waitFor("loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
		// When the fetch fails, the loading dialog still closes and the view is never given a
		// path.
		assertNull(shadowOf(view).getVideoPath());
	}

	/** From the home screen, clicks a widget button and follows what it starts; MobileMainActivity is singleTask. */
	private ActivityController<MobileMainActivity> press(View widget, int button, ActivityController<MobileMainActivity> main) {
		// Any pending work is drained first. An existing main activity is then paused and stopped,
		// as if the user had left it for the home screen.
		idle(Duration.ofMillis(500));
		if (main != null) {
			main.pause().stop();
		}
		shadowOf(app).clearNextStartedActivities();
		widget.findViewById(button).performClick();
		// The click leads through two started activities before the intent for MobileMainActivity
		// appears. Each is started in turn, and the two-second idle lets the last one forward.
		startActivity(nextIntent());
		startActivity(nextIntent());
		idle(Duration.ofSeconds(2));
		Intent intent = nextIntent();
		assertEquals(MobileMainActivity.class.getName(), intent.getComponent().getClassName());
		if (main == null) {
			main = Robolectric.buildActivity(MobileMainActivity.class, intent).setup();
		} else {
			// An existing instance is restarted and given the new intent rather than rebuilt,
			// matching singleTask delivery.
			main.restart().newIntent(intent).resume();
		}
		idle();
		return main;
	}

	private Intent push() {
		// The category and package are both set to the app's own package so that the broadcast is
		// addressed to the app's receiver. The action is the C2DM receive action.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).setPackage(app.getPackageName());
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The server says the app's version is deprecated: a copy of its data with a higher latest version. */
	private void useNewerServer() throws Exception {
		if (newer == null) {
			File dir = Files.createTempDirectory("newer").toFile();
			String data = new String(Files.readAllBytes(new File("stubs/server/data/data.json").toPath()), "UTF-8");
			// Only the exact text "latestVersionCode": "1" is rewritten to "2". If data.json were
			// formatted differently, replace would change nothing and no upgrade dialog would
			// appear.
			Files.write(new File(dir, "data.json").toPath(), data.replace("\"latestVersionCode\": \"1\"", "\"latestVersionCode\": \"2\"").getBytes("UTF-8"));
			// Port 0 lets the server pick any free port; callers always read it back through
			// port().
			newer = ReplacementServer.start(0, dir);
		}
		// Every later HTTP call goes through this server's port, including calls from other tests
		// in this class after this one runs.
		System.setProperty("http.proxyPort", String.valueOf(newer.port()));
		set(BaseActivity.class, "isCheckingUpdate", false);
	}

	private AlertDialog waitForUpgradeDialog() throws Exception {
		waitFor("upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title check confirms that the latest dialog is the upgrade dialog and not some other
		// alert.
		assertEquals(app.getString(R.string.upgrade_app_dialog_title), shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private List<com.syretix.android2.model.Log> logs() {
		return AndroidSearchDB.getInstance(app).getMidtierLogs();
	}

	/** InitActivity started with the launch intent; returns what it starts. */
	private Intent route(Intent launch) {
		shadowOf(app).clearNextStartedActivities();
		ActivityController<InitActivity> c = Robolectric.buildActivity(InitActivity.class, launch.setClass(app, InitActivity.class)).setup();
		// InitActivity must finish itself after routing; the intent it started is what route
		// returns.
		assertTrue(c.get().isFinishing());
		return nextIntent();
	}

	private VideoView openVideo(String url) {
		Intent intent = new Intent(app, VideoActivity.class).putExtra("video url", url);
		return (VideoView) startActivity(intent).findViewById(R.id.surface_view);
	}

	private static Object get(Object owner, String name) throws Exception {
		// For a Class owner the field is read as static with a null receiver; for any other owner
		// it is read from that instance.
		return field(owner, name).get(owner instanceof Class ? null : owner);
	}
}
