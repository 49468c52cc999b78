/*
 * Opens a screen with a given intent after pointing the intent at that class, takes it through
 * Robolectric's setup, and waits for the tasks it started. text reads a TextView, and
 * assertUpCloses presses Up.
 */
package com.solvivel.app.runners;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the app's screens as an intent of the app starts them. */
public class Screens {

	public static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		// Waiting here means callers can assert at once on what the screen's first tasks loaded.
		Wait.forTasks();
		return activity;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Up (home) closes the screen. */
	public static void assertUpCloses(Activity activity) {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
