package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.fragment.HomePageFragment;

import org.junit.Test;

public class StartAppTest extends AppTestBase {

	@Test
	public void startShowsIntroThenHome() throws Exception {
		MobileMainActivity main = startApp();
		waitFor("home page", () -> topPage(main) instanceof HomePageFragment);
	}
}
