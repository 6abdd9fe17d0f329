/*
 * Sets up the tablet main screen: onCreate restores base activity state, then inflates the
 * tablet_activity_main layout.
 */
package com.syretix.android2.activity.tablet;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.syretix.android2.R;

public class TabletMainActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tablet_activity_main);
	}
}
