/*
 * Tests the first-launch question. Answering no stores wantPassword as false, opens the list, and
 * later launches finish the first screen and go straight to the list. After the preferences are
 * cleared, answering yes stores true and opens registration, which later launches keep opening
 * while nothing is registered.
 */
package com.fenvalia.mydiary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserWantPasswordTest {
	@Test
	public void choiceIsStoredAndLaterLaunchesForward() throws Exception {
		UserWantPassword first = Screens.launch();
		first.findViewById(R.id.bDiaryWantPassNo).performClick();
		assertTrue(Screens.next(first) instanceof ShowNotesList);
		SharedPreferences prefs = first.getSharedPreferences(DiaryK.AllDiaryPrefs.DiaryPrefs, Context.MODE_PRIVATE);
		// A default of true makes this fail if the key was never written.
		assertFalse(prefs.getBoolean(DiaryK.AllDiaryPrefs.wantPassword, true));

		Activity again = Screens.launch();
		// The relaunched first screen finishes itself at once and forwards to the list.
		assertTrue(again.isFinishing());
		assertTrue(Screens.next(again) instanceof ShowNotesList);

		// commit clears the preferences at once, so the next launch sees a fresh install.
		prefs.edit().clear().commit();
		UserWantPassword fresh = Screens.launch();
		assertFalse(fresh.isFinishing());
		fresh.findViewById(R.id.bDiaryWantPassYes).performClick();
		assertTrue(Screens.next(fresh) instanceof RegisterScreen);
		assertTrue(prefs.getBoolean(DiaryK.AllDiaryPrefs.wantPassword, false));
		// Registration was never completed, so a launch still leads to the register screen.
		assertTrue(Screens.next(Screens.launch()) instanceof RegisterScreen);
	}
}
