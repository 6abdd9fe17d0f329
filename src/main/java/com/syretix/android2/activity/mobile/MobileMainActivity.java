/*
 * Hosts a drawer holding a settings list, plus two parallel stacks of fragments: action-bar
 * fragments shown in a custom action bar view and content fragments shown in the main frame. Other
 * components drive it by posting named notifications to the shared NotificationCenter. The
 * listeners, registered in onCreate and onResume and removed in onPause, push and pop fragments,
 * return home, toggle the drawer, run searches, and launch voice, gallery and camera activities.
 * Results from those activities come back through onActivityResult and are re-posted under a
 * notification name the requester supplied. After stack changes, updateActionBar picks the logo,
 * background and drawer toggle from the stack depth and the detail state of the top page.
 */
package com.syretix.android2.activity.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.MapsInitializer;
import com.syretix.android2.R;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.ResultPageFragment;
import com.syretix.android2.fragment.SettingListFragment;
import com.syretix.android2.fragment.actionbar.ActionBarBaseFragment;
import com.syretix.android2.fragment.actionbar.HomeActionBarFragment;
import com.syretix.android2.fragment.map.GoogleMapUtils;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.tracking.TrackingUtil;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.UpdateViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MobileMainActivity extends MobileBaseActivity {

	/**
	 * Request codes let onActivityResult tell the three launched activities apart; any other
	 * request code is forwarded to the active Facebook session.
	 */
	public static final int REQUEST_CODE_VOICE_RECOGNITION = 545;
	public static final int REQUEST_CODE_PICK_IMAGE = 546;
	public static final int REQUEST_CODE_TAKE_IMAGE = 547;

	/**
	 * Guards against adding the listeners twice, since onCreate and onResume both call
	 * registerNotification; onPause resets it so the next onResume registers again.
	 */
	private boolean isRegisterNotification = false;
	/**
	 * Mirrors isDetail() of the top content fragment; it decides whether the Home button posts "go
	 * back" or "switch setting" and whether the back-arrow toggle is shown.
	 */
	private boolean isDetail = false;
	/**
	 * Static so other classes can read it; it is false from onResume until onStop and true
	 * otherwise, including before the first resume.
	 */
	public static Boolean inBackground = true;
	private DrawerLayout drawerLayout;
	/**
	 * Stack of action-bar fragments in layoutActionBar, top at the end; index 0 is the home action
	 * bar, which backtoHome keeps.
	 */
	private ArrayList<ActionBarBaseFragment> fragmentsActionBar;
	private FrameLayout layoutActionBar;
	/**
	 * Stack of content fragments in layoutMain, top at the end; index 0 is the home page added by
	 * addHomeAndSettingPage.
	 */
	private ArrayList<BaseFragment> fragmentsContent;
	private FrameLayout layoutMain;
	private FrameLayout layoutSetting;
	/**
	 * Notification names supplied by the requester; results are posted back under these names, and
	 * the gallery and camera requests share pickimageNotificationName, so a later request
	 * overwrites a pending one.
	 */
	private String voiceResultNotificationName;
	private String pickimageNotificationName;
	/**
	 * Set just before the camera starts and read back in onActivityResult, because the camera
	 * writes to this file rather than returning its path.
	 */
	private String takeImageFilePath;

	private ActionBar actionbar;
	private Drawable transparent;
	private Drawable logo;
	/**
	 * Only one toggle is the drawer listener at a time: white for the home look, gray for deeper
	 * non-detail pages, back for detail pages.
	 */
	private ActionBarDrawerToggle toggleWhite;
	private ActionBarDrawerToggle toggleGray;
	private ActionBarDrawerToggle toggleBack;
	private Drawable white;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		try {
			// Initialises Maps before any map fragment is created; if Play Services is missing,
			// the stack trace is printed and startup continues.
			MapsInitializer.initialize(this);
		} catch (GooglePlayServicesNotAvailableException e1) {
			e1.printStackTrace();
		}

		// The center must be set before registerNotification, which adds every listener to it.
		mCenter = NotificationCenter.getInstance();
		registerNotification();
		layoutMain = (FrameLayout) findViewById(R.id.fragment_main);
		layoutSetting = (FrameLayout) findViewById(R.id.fragment_setting);
		fragmentsActionBar = new ArrayList<ActionBarBaseFragment>();
		fragmentsContent = new ArrayList<BaseFragment>();
		drawerLayout = (DrawerLayout) findViewById(R.id.fragment_drawer);

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);
		// Inflated without a parent, so the layout params are set explicitly to make the custom
		// view fill the action bar.
		layoutActionBar = (FrameLayout) getLayoutInflater().inflate(
				R.layout.layout_action_bar, null);
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutActionBar.setLayoutParams(params);

		// The action bar starts fully transparent, the same home look that updateActionBar
		// restores when only one action-bar fragment remains.
		transparent = getResources().getDrawable(android.R.color.transparent);
		logo = getResources().getDrawable(R.drawable.logo_action_bar);
		white = getResources().getDrawable(R.color.color_white);

		actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayUseLogoEnabled(true);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setLogo(transparent);
		actionbar.setBackgroundDrawable(transparent);
		actionbar.setStackedBackgroundDrawable(transparent);

		actionbar.setCustomView(layoutActionBar);

		// DrawerLayout keeps a single listener, so this one is replaced when addHomeAndSettingPage
		// installs toggleWhite at the end of onCreate.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				TrackingHelper.clickSettingMenu(getCurrentPageName());
			}



			@Override
			public void onDrawerClosed(View drawerView) {

			}
		});

		// Each toggle records the settings-menu click with the current page name when the drawer
		// opens, the same tracking as the listener above.
		toggleWhite = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.icon_nav_menu_white,
				R.string.image_description, R.string.image_description) {

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				TrackingHelper.clickSettingMenu(getCurrentPageName());
			}
		};
		toggleGray = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.icon_nav_menu_gray,
				R.string.image_description, R.string.image_description) {

					@Override
					public void onDrawerClosed(View view) {
						super.onDrawerClosed(view);
					}

					@Override
					public void onDrawerOpened(View drawerView) {
						super.onDrawerOpened(drawerView);
						TrackingHelper.clickSettingMenu(getCurrentPageName());
					}
				};
		toggleBack = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.icon_nav_back,
				R.string.image_description, R.string.image_description) {

					@Override
					public void onDrawerClosed(View view) {
						super.onDrawerClosed(view);
					}

					@Override
					public void onDrawerOpened(View drawerView) {
						super.onDrawerOpened(drawerView);
						TrackingHelper.clickSettingMenu(getCurrentPageName());
					}
				};
		// Runs last because it installs toggleWhite, which must already exist.
		addHomeAndSettingPage();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelected = false;
		// On a detail page the Home icon hides the keyboard and posts "go back", which reaches
		// goBack; on other pages it posts "switch setting", which toggles the drawer.
		if (item.getItemId() == android.R.id.home) {
			if (isDetail) {
				AppUtils.hideSoftKb(getApplicationContext(), getCurrentFocus());
				mCenter.postNotification(new Notification("go back"));
			} else {
				mCenter.postNotification(new Notification("switch setting"));
			}
			isSelected = true;

		} else {
			isSelected = super.onOptionsItemSelected(item);
		}
		return isSelected;

	}

	private void addHomeAndSettingPage() {
		// One transaction adds the home action bar, the home page and the settings list, then
		// appends the first two to their stacks. When onNewIntent calls it again, the entries are
		// appended after whatever the stacks already hold.
		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		final HomeActionBarFragment actionbar = new HomeActionBarFragment();
		ft.add(layoutActionBar.getId(), actionbar);
		final HomePageFragment fragment = new HomePageFragment();
		ft.add(layoutMain.getId(), fragment);
		ft.add(layoutSetting.getId(), new SettingListFragment());
		ft.commit();
		fragmentsActionBar.add(actionbar);
		fragmentsContent.add(fragment);
		drawerLayout.setDrawerListener(toggleWhite);
		toggleWhite.syncState();

	}

	private void registerNotification() {
		// Listeners are keyed by name; the flag keeps the onResume call that follows onCreate from
		// adding them a second time.
		if (!isRegisterNotification) {
			mCenter.addNotificationListener("switch setting", switchSetting);
			mCenter.addNotificationListener("add fragment", addFragment);
			mCenter.addNotificationListener("go back", goBack);
			mCenter.addNotificationListener("voice input", voiceInput);
			mCenter.addNotificationListener("search", search);
			mCenter.addNotificationListener("back to home", backtoHome);
			mCenter.addNotificationListener("action bar add", addActionBarListener);
			mCenter.addNotificationListener("pick image", pickimage);
			mCenter.addNotificationListener("take image", takeimage);
			isRegisterNotification = true;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only intents carrying "widget action" are handled. An intent with any flags set returns
		// early without reaching super; one with no flags is stored with setIntent, so onResume
		// sees flags == 0 and calls onMainResume on the home page.
		if (intent != null && intent.hasExtra("widget action")) {
			Logger.logD("", intent.toString());
			Logger.logD("", getIntent().toString());
			if (intent.getFlags() > 0) {
				// already handled
				return;
			} else {
				setIntent(intent);
				// The home page is re-added when the content stack is empty or its bottom entry is
				// not a HomePageFragment.
				if (fragmentsContent == null || fragmentsContent.size() == 0
						|| !(fragmentsContent.get(0) instanceof HomePageFragment)) {
					// not home page
					addHomeAndSettingPage();
				}
			}
		}
		super.onNewIntent(intent);

	}

	private NotificationCenter.NotificationListener switchSetting = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			// Opens the drawer if it is closed and closes it if it is open, then calls
			// UpdateViewUtils.enableView.
			if (drawerLayout.isDrawerOpen(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
			} else {
				drawerLayout.openDrawer(Gravity.START);
			}
			UpdateViewUtils.enableView();
		}
	};

	private NotificationCenter.NotificationListener addActionBarListener = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			// The notification object must be an ActionBarBaseFragment, or the cast throws. Once
			// pushed, the stack holds more than one entry, so updateActionBar switches to the logo
			// and the gray or back toggle.
			final ActionBarBaseFragment fragment = (ActionBarBaseFragment) notification.getObject();
			final FragmentManager fm = getSupportFragmentManager();
			final FragmentTransaction ft = fm.beginTransaction();
			/** add animation to view */
			ft.setCustomAnimations(R.anim.push_down_in, R.anim.push_up_out);
			ft.add(layoutActionBar.getId(), fragment);
			ft.commit();
			fragmentsActionBar.add(fragment);
			updateActionBar();
		}

	};
	private NotificationCenter.NotificationListener addFragment = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			final Object obj = notification.getObject();
			// Objects that are not BaseFragment are ignored. goBack pops one entry from each
			// stack, so the stacks stay paired only when each content push is matched by an
			// "action bar add".
			if (obj instanceof BaseFragment) {
				addFragment((BaseFragment) obj, true);
			}

		}
	};

	private NotificationCenter.NotificationListener goBack = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			goBack();
		}
	};

	private NotificationCenter.NotificationListener backtoHome = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			backtoHome();
		}
	};

	private NotificationCenter.NotificationListener search = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {

			// The object is a String array of what, where and an optional source, and it needs at
			// least two elements; a third element becomes the source, otherwise "form" is used. An
			// empty what shows a toast and starts no search.
			final String[] keywords = (String[]) notification.getObject();
			final String what = keywords[0];
			final String where = keywords[1];
			String from = "";
			if (keywords.length == 3) {
				from = keywords[2];
			} else {
				from = "form";
			}
			if (AppUtils.isEmpty(what)) {
				Toast.makeText(MobileMainActivity.this, R.string.fragment_search_autofill_error_toast_message,
						Toast.LENGTH_LONG).show();
				return;
			} else {
				start(from, what, where);
			}

		}
	};
	private NotificationCenter.NotificationListener voiceInput = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			// The object is the notification name under which the recognised text is posted back.
			voiceResultNotificationName = (String) notification.getObject();
			initVoiceSearch();
		}
	};

	private NotificationCenter.NotificationListener pickimage = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			pickimageNotificationName = (String) notification.getObject();
			initPickImage();
		}
	};

	private NotificationCenter.NotificationListener takeimage = new NotificationCenter.NotificationListener() {

		@Override
		public void notificationReceived(Notification notification) {
			// Stores into the same field as pickimage, so the camera path and the gallery path
			// come back under one name.
			pickimageNotificationName = (String) notification.getObject();
			initTakeImage();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		inBackground = false;
		// Re-adds the listeners that onPause removed.
		registerNotification();
		Intent intent = getIntent();
		// Calls onMainResume only when the current intent has no flags and the bottom of the stack
		// is the home page, for example after onNewIntent stored a widget intent.
		if (intent != null && intent.getFlags() == 0 && fragmentsContent != null
				&& fragmentsContent.size() > 0 && fragmentsContent.get(0) instanceof HomePageFragment) {
			final HomePageFragment fragment = (HomePageFragment) fragmentsContent.get(0);
			fragment.onMainResume();
		}

		// notify the top fragments
		onResumeFragment();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// All nine listeners are removed, so no notification is handled while the activity is
		// paused; resetting the flag lets onResume register them again.
		mCenter.removeNotificationListener("switch setting", switchSetting);
		mCenter.removeNotificationListener("add fragment", addFragment);
		mCenter.removeNotificationListener("go back", goBack);
		mCenter.removeNotificationListener("voice input", voiceInput);
		mCenter.removeNotificationListener("search", search);
		mCenter.removeNotificationListener("back to home", backtoHome);
		mCenter.removeNotificationListener("action bar add", addActionBarListener);
		mCenter.removeNotificationListener("pick image", pickimage);
		mCenter.removeNotificationListener("take image", takeimage);

		isRegisterNotification = false;

		// notify the top fragments
		onPauseFragment();
	}

	@Override
	protected void onDestroy() {
		Logger.logD("", "destroy");
		System.exit(1);// kill app
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// More than one content page pops the top page, exactly one finishes the activity, and an
		// empty stack falls back to the default back behaviour.
		if (fragmentsContent.size() > 1) {
			goBack();
		} else if (fragmentsContent.size() == 1) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	private void addFragment(BaseFragment fragment, boolean isClickSearch) {
		// The current top is paused before the new fragment covers it, so only the top fragment is
		// active. The new fragment supplies its own enter animation with no exit animation. The
		// action bar is not updated here; that happens when the matching action-bar fragment
		// arrives.
		onPauseFragment();
		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		/** add animation to view */
		ft.setCustomAnimations(fragment.getAnimationForAdd(), 0);
		ft.add(layoutMain.getId(), fragment);
		ft.commit();
		fragmentsContent.add(fragment);
		isDetail = fragment.isDetail();
	}

	private void goBack() {
		// An open drawer takes priority, so back first closes it. With one or fewer content pages
		// nothing is popped.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			if (fragmentsContent.size() > 1) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// FragmentTransaction applies each setCustomAnimations to the operations added
				// after it, so the action bar leaves with the push animations and the content
				// leaves with its own removal animation, both in one commit. The action-bar stack
				// is assumed non-empty here.
				ActionBarBaseFragment actionbar = fragmentsActionBar.get(fragmentsActionBar.size() - 1);
				ft.setCustomAnimations(R.anim.push_down_in, R.anim.push_up_out);
				ft.remove(actionbar);
				final BaseFragment fragment = fragmentsContent.get(fragmentsContent.size() - 1);
				ft.setCustomAnimations(0, fragment.getAnimationForRemove());
				ft.remove(fragment);
				ft.commit();
				GoogleMapUtils.getInstance().goBack(fragment);
				fragmentsActionBar.remove(actionbar);
				fragmentsContent.remove(fragment);
				// Resumes the new tops and refreshes isDetail and the action bar.
				onResumeFragment();
			}
		}
	}

	private void backtoHome() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment;
		// Both loops stop above index 0, so the home action bar and the home page survive. Walking
		// downward keeps the remaining indices valid while entries are removed; for example, size
		// 3 removes indices 2 and then 1.
		for (int i = fragmentsActionBar.size() - 1; i > 0; i--) {
			fragment = fragmentsActionBar.get(i);
			ft.remove(fragment);
			fragmentsActionBar.remove(fragment);
		}
		for (int i = fragmentsContent.size() - 1; i > 0; i--) {
			fragment = fragmentsContent.get(i);
			ft.remove(fragment);
			fragmentsContent.remove(fragment);
		}
		ft.commit();
		// Clears the map helper state and then resumes the home fragments.
		GoogleMapUtils.getInstance().clear();
		onResumeFragment();
	}

	private void onResumeFragment() {
		// action bar
		if (fragmentsActionBar.size() > 0) {
			final Fragment fragment = fragmentsActionBar.get(fragmentsActionBar.size() - 1);
			if (fragment instanceof ActionBarBaseFragment) {
				final ActionBarBaseFragment bf = (ActionBarBaseFragment) fragment;
				bf.onResumeFragment();
			}
		}
		// bottom content
		if (fragmentsContent.size() > 0) {
			final Fragment fragment = fragmentsContent.get(fragmentsContent.size() - 1);
			if (fragment instanceof BaseFragment) {
				final BaseFragment bf = (BaseFragment) fragment;
				bf.onResumeFragment();
				isDetail = bf.isDetail();
			}
		}
		updateActionBar();
	}

	private void updateActionBar() {
		ActionBarDrawerToggle toggle;
		// Exactly one action-bar fragment gives the transparent home look with the white toggle.
		// Any other count, including zero, shows the logo on a white background with the back
		// toggle for detail pages or the gray one otherwise.
		if (fragmentsActionBar.size() == 1) {
			actionbar.setLogo(transparent);
			actionbar.setBackgroundDrawable(transparent);
			actionbar.setStackedBackgroundDrawable(transparent);
			toggle = toggleWhite;
		} else {
			actionbar.setLogo(logo);
			actionbar.setBackgroundDrawable(white);
			actionbar.setStackedBackgroundDrawable(white);
			if (isDetail) {
				toggle = toggleBack;
			} else {
				toggle = toggleGray;
			}
		}
		// Installing the toggle as the drawer listener and calling syncState makes its icon match
		// the current drawer state.
		drawerLayout.setDrawerListener(toggle);
		toggle.syncState();
	}

	private void onPauseFragment() {
		// action bar
		if (fragmentsActionBar.size() > 0) {
			final Fragment fragment = fragmentsActionBar.get(fragmentsActionBar.size() - 1);
			if (fragment instanceof ActionBarBaseFragment) {
				final ActionBarBaseFragment bf = (ActionBarBaseFragment) fragment;
				bf.onPauseFragment();
			}
		}
		// bottom content
		if (fragmentsContent.size() > 0) {
			final Fragment fragment = fragmentsContent.get(fragmentsContent.size() - 1);
			if (fragment instanceof BaseFragment) {
				final BaseFragment bf = (BaseFragment) fragment;
				bf.onPauseFragment();
			}
		}
	}

	private void start(String from, String what, String where) {
		// A search with no where needs a current location; when getLocation(true) returns null,
		// the search is dropped without feedback.
		if (AppUtils.isEmpty(where)) {
			final Location loc = LocationUtils.getInstance().getLocation(true);
			if (loc == null) {
				return;
			}
		}

		// History records what with the location name from LocationUtils, not the typed where.
		AndroidSearchDB.getInstance(MobileMainActivity.this.getApplicationContext()).insertSearchHistoryData(what,
				LocationUtils.getInstance().getLocationName());

		ResultPageFragment resultPage = null;
		// Looks for a result page anywhere in the content stack. If there is none, a new one is
		// pushed with the search as arguments; otherwise the existing page receives new conditions
		// by notification.
		for (BaseFragment fragment : fragmentsContent) {
			if (fragment instanceof ResultPageFragment) {
				resultPage = (ResultPageFragment) fragment;
				break;
			}
		}

		if (resultPage == null) {
			resultPage = new ResultPageFragment();
			Bundle data = new Bundle();
			data.putString("search from", from);
			data.putString("search category", what);
			data.putString("search location", where);
			resultPage.setArguments(data);
			addFragment(resultPage, true);
		} else {
			Bundle data = new Bundle();
			data.putString("search from", from);

			// Sort, features, type and narrowed locations are reset to empty strings, so a new
			// search drops any earlier filters.
			data.putString("search sort type", "");
			data.putString("search features", "");
			data.putString("search type key", "");
			data.putString("search type vaule", "");
			data.putString("search narrow locations", "");

			data.putString("search what", what);
			data.putString("search where", where);
			// Without a where, a second location lookup supplies the coordinates with radius 5.
			// With a where, the coordinates are 0, the accuracy is -1 and the radius is 0.
			if (AppUtils.isEmpty(where)) {
				Location loc = LocationUtils.getInstance().getLocation(false);
				data.putFloat("search location lat", (float) loc.getLatitude());
				data.putFloat("search location lon", (float) loc.getLongitude());
				data.putFloat("search location accuracy", loc.getAccuracy());
				data.putInt("search radius", 5);
			} else {
				data.putFloat("search location lat", 0f);
				data.putFloat("search location lon", 0f);
				data.putFloat("search location accuracy", -1f);
				data.putInt("search radius", 0);
			}
			mCenter.postNotification(new Notification("update listing conditions", data));
		}
	}

	private void initVoiceSearch() {
		try {
			// show the system speech page
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// use the web search language model
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
			startActivityForResult(intent, REQUEST_CODE_VOICE_RECOGNITION);
		} catch (Exception e) {
			Toast.makeText(this, R.string.do_not_find_app, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			Logger.logE("MainActivity", e.getMessage());
		}
	}

	private void initPickImage() {
		try {
			// show the system image picker
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
		} catch (Exception e) {
			Toast.makeText(this, R.string.do_not_find_app, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			Logger.logE("MainActivity", e.getMessage());
		}
	}

	private void initTakeImage() {
		try {
			// show the system camera page
			Intent mIntent = new Intent();
			mIntent.setAction("android.media.action.IMAGE_CAPTURE");
			long date = Calendar.getInstance().getTimeInMillis();
			// The file is named <millis>.jpg in the root of external storage, and its Uri is
			// passed as EXTRA_OUTPUT so the camera writes there.
			takeImageFilePath = Environment.getExternalStorageDirectory() + File.separator
					+ date + ".jpg";
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takeImageFilePath)));
			startActivityForResult(mIntent, REQUEST_CODE_TAKE_IMAGE);
		} catch (Exception e) {
			Toast.makeText(this, R.string.do_not_find_app, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			Logger.logE("MainActivity", e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_VOICE_RECOGNITION:
			if (resultCode == RESULT_OK) {
				final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// With several matches, phrases containing " in " are moved to the front and the
				// user picks one from a dialog; Cancel does nothing. A single match is used
				// directly, and an empty list does nothing.
				if (matches.size() > 1) {
					resortMatchs(matches);
					AlertDialog.Builder builder = new AlertDialog.Builder(this)
							.setItems(matches.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									setSpeechResult(matches.get(which));
								}
							}).setNegativeButton(R.string.cancel, null);
					AppUtils.showAlertDialog(builder.create());
				} else if (matches.size() > 0) {
					setSpeechResult(matches.get(0));
				}
			}
			break;

		case REQUEST_CODE_PICK_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				// look up the file path of the picked image
				Uri selectedImage = data.getData();
				// The file path is read from the DATA column of the returned content Uri.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// Reads the file path from the DATA column of the first row. When there is no row
				// or no cursor it logs.
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					setPickImageResult(picturePath);
				} else {
					if (cursor != null) {
						cursor.close();
					}
					Logger.logE(null, "must get image path");
				}
			}
			break;
		case REQUEST_CODE_TAKE_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				// The camera returns no path, so the path saved in initTakeImage is posted.
				setPickImageResult(takeImageFilePath);
			}
			break;
		default:
			// Unknown request codes are passed to the active Facebook session so its login flow
			// can finish.
			if (Session.getActiveSession() != null) {
				Session.getActiveSession().onActivityResult(MobileMainActivity.this, requestCode,
						resultCode, data);
			}
			break;
		}
	}

	private void resortMatchs(ArrayList<String> matches) {
		List<String> onesThatHaveIn = new ArrayList<String>();

		// Walking backward collects the " in " phrases in reverse, and inserting each at index 0
		// restores their original order. Example: ["pizza", "pizza in town", "cafe in town"]
		// becomes ["pizza in town", "cafe in town", "pizza"]. The check ignores case.
		if (matches != null && matches.size() > 1) {
			for (int i = matches.size() - 1; i >= 0; --i) {
				if (matches.get(i).toLowerCase().contains(" in ")) {
					// if phrase has " in ", add it to the list of those that
					// have " in "
					String match = matches.get(i);
					onesThatHaveIn.add(match);
				}
			}

			// remove phrases from list
			matches.removeAll(onesThatHaveIn);

			for (String phrase : onesThatHaveIn) {
				// for each phrase with " in ", add back to first position of
				// list so these will be the top results
				matches.add(0, phrase);
			}
		}
	}

	private void setSpeechResult(final String res) {
		// Nothing is posted when no reply name was recorded. Otherwise the result is posted 200 ms
		// later through a Handler bound to the calling thread's looper.
		if (!AppUtils.isEmpty(voiceResultNotificationName)) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mCenter.postNotification(new Notification(voiceResultNotificationName, res));
				}

			}, 200);
		}
	}

	private void setPickImageResult(final String res) {
		// Same delayed reply as setSpeechResult, under the shared image notification name.
		if (!AppUtils.isEmpty(pickimageNotificationName)) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mCenter.postNotification(new Notification(pickimageNotificationName, res));
				}

			}, 200);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		inBackground = true;
	}

	@Override
	protected boolean isHomePage() {
		// True only when no content page is recorded; a stack holding just the home page counts as
		// not home.
		return fragmentsContent == null || fragmentsContent.size() < 1;
	}

	private String getCurrentPageName() {
		String name = null;
		// Returns null for an empty stack, otherwise the tracking name of the top content page,
		// which the drawer-open tracking uses.
		if (fragmentsContent != null && fragmentsContent.size() != 0) {
			int end = fragmentsContent.size();
			BaseFragment top = fragmentsContent.get(end - 1);
			name = TrackingUtil.getPageName(top);
		}
		return name;
	}
}
