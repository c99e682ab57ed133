package com.GarviRa.VetCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Drives the app as a user does: starts it at VetCalcActivity and follows each screen it opens. */
final class Screens {

	private Screens() {
	}

	static VetCalcActivity start() {
		return Robolectric.buildActivity(VetCalcActivity.class).setup().get();
	}

	/** The intent that the screen started last, which must be for the given class. */
	static Intent next(Activity from, Class<? extends Activity> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts, as the system would, the screen of that class that the given screen opened. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, next(from, type)).setup().get();
	}

	/** Clicks a button, then follows the screen it opens. */
	static <T extends Activity> T open(Activity from, int button, Class<T> type) {
		click(from, button);
		return follow(from, type);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** Clicks the screen's calculate button. */
	static void calculate(Activity screen) {
		String label = screen.getString(R.string.label_calculate);
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		found.get(0).performClick();
		idle();
	}

	/** Clicks calculate, which must open Results; starts Results with its intent and returns that intent. */
	static Intent results(Activity calculator) {
		calculate(calculator);
		return follow(calculator, Results.class).getIntent();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void select(Activity screen, int id, int position) {
		((Spinner) screen.findViewById(id)).setSelection(position);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
