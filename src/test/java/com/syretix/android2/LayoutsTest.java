/*
 * Inflates every file in src/main/res/layout under the app theme after AppInit has run, and
 * reports the first layout that fails by name.
 */
package com.syretix.android2;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** Every layout of the app inflates, with the app's theme, once the app is set up. */
public class LayoutsTest extends AppTestBase {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// The theme is set before inflating so that theme attributes referenced by the layouts
		// resolve.
		activity.setTheme(R.style.AppTheme);
		new AppInit(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The directory is read relative to the working directory, and each file name without
		// ".xml" must match an R.layout field name. A missing field throws a checked exception
		// that fails the test.
		for (String file : new File("src/main/res/layout").list()) {
			String name = file.replace(".xml", "");
			try {
				assertNotNull(inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), true));
			} catch (RuntimeException e) {
				// Runtime failures are wrapped so that the message names the layout that failed.
				throw new AssertionError("layout " + name, e);
			}
		}
	}
}
