/*
 * Walks the app from its launcher through each activity it goes on to open, drawing every screen
 * into a PNG under target/screens and printing which activity it shows. start() builds
 * WelcomeActivity, saves it and idles two seconds, then keeps taking the next queued intent from
 * the AppTestBase helpers and starting it. Any activity other than MobileMainActivity is saved and
 * advanced with its btn_next button, page by page, until it finishes. MobileMainActivity is saved
 * once its weather text has arrived, and that ends the run. The static block runs once before any
 * test and sets the stub.port property only when port 18080 can be bound.
 */
package com.syretix.android2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.syretix.android2.activity.mobile.MobileMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

/** The start command: the host runs the launcher activity and each activity it starts, saving each screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	static {
		// The port the app's own hosts name; when it is taken, a free one serves as well (all goes through the proxy).
		try (ServerSocket s = new ServerSocket(18080)) {
			// A stub.port passed in from outside is kept, so 18080 is only the default. The probe
			// socket is closed by try-with-resources before anything else needs the port.
			System.setProperty("stub.port", System.getProperty("stub.port", "18080"));
		} catch (IOException e) {
		}
	}

	/**
	 * Counts saved screens across the whole run, so each file name starts with its place in the
	 * order: 1-WelcomeActivity.png first, then 2-… for the next screen.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		save(a, "");
		// Gives WelcomeActivity's delayed start of the next activity time to run before the intent
		// queue is read.
		idle(Duration.ofSeconds(2));
		// Stops when no further intent is queued, or at the break once the main screen has been
		// saved.
		for (Intent next = nextIntent(); next != null; next = nextIntent()) {
			a = startActivity(next);
			if (a instanceof MobileMainActivity) {
				TextView weather = (TextView) a.findViewById(R.id.home_page_weather);
				// Waits until the weather view shows text, then sleeps and idles so the other
				// header fields settle before the shot. The caption carries the temperature, the
				// weather and the location bar's address.
				waitFor("weather", () -> weather.getText().length() > 0);
				Thread.sleep(500);
				idle(Duration.ofSeconds(1));
				save(a, "(" + ((TextView) a.findViewById(R.id.home_page_temp)).getText() + " " + weather.getText() + ", "
						+ ((TextView) a.findViewById(R.id.location_bar_address)).getText() + ")");
				break;
			}
			// Each press of btn_next turns one page; once the activity is finishing this loop ends
			// and the outer loop takes the next intent. Pages are counted from 1.
			for (int page = 1; !a.isFinishing(); page++) {
				save(a, "page " + page);
				a.findViewById(R.id.btn_next).performClick();
				idle(Duration.ofSeconds(1));
			}
		}
	}

	private void save(Activity a, String what) throws Exception {
		View decor = a.getWindow().getDecorView();
		// Renders the whole window (its decor view) at its laid-out size into an ARGB bitmap,
		// which is then written as a lossless PNG.
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		File f = new File("target/screens/" + (++shot) + "-" + a.getClass().getSimpleName() + ".png");
		// Creates target/screens on the first save.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("showing " + a.getClass().getName() + " " + what + " -> " + f);
	}
}
