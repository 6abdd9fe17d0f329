/*
 * Exercises the mobile home screen as a user sees it. The first test gives a location fix, waits
 * for the weather and address lines, then clicks each home tile, checks the page it opens and
 * checks that Back returns to the home page. The second test saves two notifications and checks
 * that the unread badge goes from hidden to showing "2", and that tapping it opens the
 * notification page.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.fragment.FavoritesFragment;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.NearbyResultPageFragment;
import com.syretix.android2.fragment.NotificationFragment;
import com.syretix.android2.fragment.ResultPageFragment;
import com.syretix.android2.fragment.gasbuddy.GasStationFragment;
import com.syretix.android2.fragment.groupon.GrouponDealListFragment;
import com.syretix.android2.utils.AppUtils;

import org.junit.Test;

public class HomePageTest extends AppTestBase {

	@Test
	public void homeShowsWeatherAndPlaceOfTheDeviceAndTilesOpenTheirPages() throws Exception {
		// The fix is given before home() builds the page, so the weather and address texts
		// asserted below are the ones expected for this position.
		giveFix(40.768, -74.083);
		MobileMainActivity main = home();
		View home = view(main);
		waitFor("weather", () -> text(home, R.id.home_page_weather).equals("LIGHT RAIN"));
		assertEquals("38°", text(home, R.id.home_page_temp));
		waitFor("location line", () -> text(home, R.id.location_bar_address).equals("Near Elm St, Elmstead, NJ"));

		// tiles and pages are parallel arrays, so tiles[i] must open pages[i]. For example, index
		// 2 pairs the cheap-gas tile with GasStationFragment, and reordering one array without the
		// other breaks the loop.
		int[] tiles = { R.id.home_nearby_btn, R.id.home_eatanddrink_btn, R.id.home_cheapgas_btn, R.id.home_deals_btn,
				R.id.home_favouritesheart_btn };
		Class<?>[] pages = { NearbyResultPageFragment.class, ResultPageFragment.class, GasStationFragment.class,
				GrouponDealListFragment.class, FavoritesFragment.class };
		for (int i = 0; i < tiles.length; i++) {
			click(home, tiles[i]);
			assertEquals(pages[i], topPage(main).getClass());
			settle(home);
			main.onBackPressed();
			settle(home);
			// Each round must end on HomePageFragment, because the next tile is clicked on the
			// same home view.
			assertTrue(topPage(main) instanceof HomePageFragment);
		}
	}

	@Test
	public void unreadBadgeCountsStoredNotificationsAndOpensThem() throws Exception {
		MobileMainActivity main = home();
		View badge = main.findViewById(R.id.notification);
		settle(badge);
		// No notifications have been stored yet, so the badge starts hidden.
		assertEquals(View.GONE, badge.getVisibility());

		// Two distinct listing ids are saved, which is why the badge is later expected to read
		// "2".
		for (String id : new String[] { "100001", "100002" }) {
			Noti noti = new Noti();
			noti.setListingId(id);
			noti.setBvId(id);
			AppUtils.saveNoti(app, noti);
		}
		// The notifications are saved while home is already showing, and the badge is only checked
		// after this trip to favourites and back.
		click(view(main), R.id.home_favouritesheart_btn);
		main.onBackPressed();
		settle(badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", ((TextView) badge).getText().toString());
		badge.performClick();
		idle();
		assertTrue(topPage(main) instanceof NotificationFragment);
	}
}
