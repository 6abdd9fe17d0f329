/*
 * Walks the main activity's back stack and drawer. Each step checks the page on top and how many
 * action bars are stacked, using a helper that collects fragments attached to layout_action_bar. A
 * home state always means HomePageFragment on top with exactly one bar.
 */
package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.fragment.FavoritesFragment;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.LocationManagerFragment;
import com.syretix.android2.fragment.SettingListFragment;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NavigationTest extends AppTestBase {

	@Test
	public void pagesAndBarsPushPopAndTheDrawerToggles() throws Exception {
		MobileMainActivity main = home();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.fragment_drawer);

		click(view(main), R.id.home_favouritesheart_btn);
		assertTrue(topPage(main) instanceof FavoritesFragment);
		// Opening a page adds its own bar, so index 1 is the page's CommonActionBarFragment above
		// the home bar.
		assertTrue(bars(main).get(1) instanceof CommonActionBarFragment);
		back(main);
		assertHome(main);

		settle(drawer);
		click(view(main), R.id.layout_address);
		assertTrue(topPage(main) instanceof LocationManagerFragment);
		assertEquals(2, bars(main).size());
		// Up from the location manager pops back to home, while up on home itself opens the
		// drawer, as the next step checks.
		up(main);
		assertHome(main);

		up(main);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_setting) instanceof SettingListFragment);
		up(main);
		assertFalse(drawer.isDrawerOpen(Gravity.START));

		click(view(main), R.id.home_favouritesheart_btn);
		up(main);
		// With the drawer open, its favourites item pushes a further page, which leaves three bars
		// stacked.
		click(drawer, R.id.setting_item_favor);
		settle(drawer);
		assertEquals(3, bars(main).size());
		up(main);
		// The drawer's home item returns to a single-bar home and closes the drawer.
		click(drawer, R.id.setting_item_home);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertHome(main);
	}

	private static void assertHome(MobileMainActivity main) {
		assertTrue(topPage(main) instanceof HomePageFragment);
		assertEquals(1, bars(main).size());
	}

	/** The action bars shown, bottom first. */
	private static List<Fragment> bars(MobileMainActivity main) {
		List<Fragment> bars = new ArrayList<>();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Null entries can appear in getFragments(), and only added fragments placed in
			// layout_action_bar count as bars.
			if (f != null && f.isAdded() && f.getId() == R.id.layout_action_bar) {
				bars.add(f);
			}
		}
		return bars;
	}
}
