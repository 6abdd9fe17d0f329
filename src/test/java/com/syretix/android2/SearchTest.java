package com.syretix.android2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syretix.android2.activity.mobile.MobileMainActivity;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.fragment.HomePageFragment;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.fragment.ResultPageFragment;
import com.syretix.android2.fragment.SearchAutoFillFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppTestBase {

	/** The fragment drawn on top of a frame (fragment slots are reused, so the list order is not the add order). */
	static Fragment top(MobileMainActivity main, ViewGroup frame) {
		View last = frame.getChildAt(frame.getChildCount() - 1);
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f != null && f.getView() == last)
				return f;
		return null;
	}

	static Fragment page(MobileMainActivity main) {
		return top(main, (ViewGroup) main.findViewById(R.id.fragment_main));
	}

	static View bar(MobileMainActivity main) {
		return top(main, (ViewGroup) main.getSupportActionBar().getCustomView()).getView();
	}

	MobileMainActivity home() throws Exception {
		// The device has OpenGL ES 2, which the map page asks for.
		FeatureInfo gl = new FeatureInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf(app.getPackageManager()).addSystemAvailableFeature(gl);
		long t0 = System.currentTimeMillis();
		MobileMainActivity main = startApp();
		System.out.println("START " + (System.currentTimeMillis() - t0));
		waitFor("home page", () -> page(main) instanceof HomePageFragment);
		return main;
	}

	/** Opens the typeahead from the search box of the current page's header and types the text. */
	static EditText type(MobileMainActivity main, String text) {
		click(page(main) instanceof HomePageFragment ? page(main).getView() : bar(main), R.id.et_search_text);
		EditText et = (EditText) bar(main).findViewById(R.id.search_autofill_search_keyword_edittext);
		et.setText(text);
		return et;
	}

	static void search(MobileMainActivity main, String text) {
		type(main, text).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	static ListView list(MobileMainActivity main, int id) {
		return (ListView) page(main).getView().findViewById(id);
	}

	static List<String> items(ListView list) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			r.add(String.valueOf(list.getAdapter().getItem(i)));
		return r;
	}

	/** The names on the result rows, as each row shows it. */
	static List<String> names(ListView list) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.tv_name);
			if (name != null)
				r.add(name.getText().toString());
		}
		return r;
	}

	static List<String> waitRows(MobileMainActivity main, String... expected) throws Exception {
		waitFor("result page", () -> page(main) instanceof ResultPageFragment);
		ListView list = list(main, R.id.list_result);
		long t0 = System.currentTimeMillis();
		waitFor("rows " + Arrays.toString(expected), () -> names(list).equals(Arrays.asList(expected)));
		System.out.println("ROWS " + (System.currentTimeMillis() - t0));
		idle(Duration.ofMillis(50));
		return names(list);
	}

	/** A finger drag from one point to another on a view, in steps, as the touch screen reports it. */
	static void drag(View v, float x, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y1, 0));
		idle(Duration.ofSeconds(1));
	}

	@Test
	public void typeaheadSearchOpensResultsAndALaterSearchUpdatesThem() throws Exception {
		MobileMainActivity main = home();
		type(main, "piz");
		assertTrue(page(main) instanceof SearchAutoFillFragment);
		ListView suggestions = list(main, R.id.fragment_search_autofill_list);
		waitFor("suggestions", () -> suggestions.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("pizza", "luigi's pizza"), items(suggestions));
		shadowOf(suggestions).performItemClick(0);
		idle();
		waitRows(main, "Luigi's Pizza");
		assertEquals("pizza", ((TextView) bar(main).findViewById(R.id.et_search_text)).getText().toString());
		assertEquals("pizza", AndroidSearchDB.getInstance(app).getCategoryData().get(0));
		Fragment results = page(main);

		// From the result bar: the box starts with the last what, the search updates the same page.
		click(bar(main), R.id.et_search_text);
		EditText box = (EditText) bar(main).findViewById(R.id.search_autofill_search_keyword_edittext);
		assertEquals("pizza", box.getText().toString());
		box.setText("coffee in brookvale");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		waitRows(main, "Brookvale Bean Coffee House");
		assertTrue(page(main) == results);
		assertEquals(Arrays.asList("pizza", "coffee"), AndroidSearchDB.getInstance(app).getCategoryData());

		// An empty what asks for one and searches nothing.
		search(main, "");
		assertEquals(app.getString(R.string.fragment_search_autofill_error_toast_message), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("pizza", "coffee"), AndroidSearchDB.getInstance(app).getCategoryData());
	}
}
