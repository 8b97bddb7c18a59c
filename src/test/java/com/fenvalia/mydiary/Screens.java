/*
 * Test helpers that start an activity from a real intent and return it as whatever screen type the
 * caller expects. The helpers can start the app from its launcher intent or from the intent a
 * screen just sent, and they also set and read text fields.
 */
package com.fenvalia.mydiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens the way the app itself does: from the launcher intent or the intent a screen sent. */
class Screens {
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		// The screen class is named by the intent's component, and the cast is unchecked, so a
		// wrong expected type fails only where the caller uses the result.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T launch() throws Exception {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenvalia.mydiary"));
	}

	static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so a second call with nothing
		// newly started gets null and fails at getComponent.
		return start(shadowOf(from).getNextStartedActivity());
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
