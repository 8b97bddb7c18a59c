/*
 * Tests the password path. Choosing yes on the first screen opens registration, which validates
 * its four fields and stores them in the diary preferences. A later launch leads to the login
 * screen, which accepts only the stored password and can reveal it after the security answer.
 * Helpers return the screen they acted on, so tests can read field errors or the next started
 * screen.
 */
package com.fenvalia.mydiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private RegisterScreen registerScreen() throws Exception {
		UserWantPassword first = Screens.launch();
		first.findViewById(R.id.bDiaryWantPassYes).performClick();
		return Screens.next(first);
	}

	/**
	 * Fills the four fields and presses register without checking the result, so both passing and
	 * failing cases can reuse it.
	 */
	private RegisterScreen register(RegisterScreen screen, String pass, String confirm, String ques, String ans) {
		Screens.type(screen, R.id.etDiaryCreatePass, pass);
		Screens.type(screen, R.id.etDiaryConfirmPass, confirm);
		Screens.type(screen, R.id.etDiarySecurityQues, ques);
		Screens.type(screen, R.id.etDiarySecurityAnswer, ans);
		screen.findViewById(R.id.bDiaryRegister).performClick();
		return screen;
	}

	/**
	 * Registers with fixed values, then relaunches; with registration stored, the launcher leads
	 * to the login screen.
	 */
	private LoginScreen loginScreen() throws Exception {
		register(registerScreen(), "secret", "secret", "Pet?", "Rex");
		return Screens.next(Screens.launch());
	}

	private static CharSequence error(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getError();
	}

	@Test
	public void registerStoresAllFourAndOpensList() throws Exception {
		RegisterScreen screen = register(registerScreen(), "secret", "secret", "Pet?", "Rex");
		assertTrue(Screens.next(screen) instanceof ShowNotesList);
		SharedPreferences prefs = screen.getSharedPreferences(DiaryK.AllDiaryPrefs.DiaryPrefs, Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean(DiaryK.AllDiaryPrefs.isDiaryRegistered, false));
		assertEquals("secret", prefs.getString(DiaryK.AllDiaryPrefs.diaryPassword, null));
		assertEquals("Pet?", prefs.getString(DiaryK.AllDiaryPrefs.securityQues, null));
		// The answer is stored lower-cased: "Rex" is saved as "rex".
		assertEquals("rex", prefs.getString(DiaryK.AllDiaryPrefs.securityAns, null));
	}

	@Test
	public void registerRefusesMismatchAndEmptyFields() throws Exception {
		// A mismatch flags the confirm field and clears both password fields.
		RegisterScreen screen = register(registerScreen(), "secret", "other", "Pet?", "Rex");
		assertEquals("Password not matched!", error(screen, R.id.etDiaryConfirmPass).toString());
		assertEquals("", Screens.text(screen, R.id.etDiaryCreatePass));
		assertEquals("", Screens.text(screen, R.id.etDiaryConfirmPass));
		// The same screen is reused: an empty password flags the create field, and a blank
		// question or answer flags its own field.
		assertEquals("No Empty Password!", error(register(screen, "", "", "Pet?", "Rex"), R.id.etDiaryCreatePass).toString());
		assertEquals("No Empty Field Allowed!", error(register(screen, "a", "a", "", "Rex"), R.id.etDiarySecurityQues).toString());
		assertEquals("No Empty Field Allowed!", error(register(screen, "a", "a", "Pet?", ""), R.id.etDiarySecurityAnswer).toString());
		// No failed attempt started another screen; the up button then finishes registration.
		assertNull(shadowOf(screen).getNextStartedActivity());
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void loginOpensListOnlyWithStoredPassword() throws Exception {
		LoginScreen screen = loginScreen();
		Screens.type(screen, R.id.etDiaryLoginPass, "wrong");
		screen.findViewById(R.id.bDiaryLogin).performClick();
		// A wrong password sets an error and clears the field; the stored one opens the list.
		assertEquals("Wrong Password", error(screen, R.id.etDiaryLoginPass).toString());
		assertEquals("", Screens.text(screen, R.id.etDiaryLoginPass));
		Screens.type(screen, R.id.etDiaryLoginPass, "secret");
		screen.findViewById(R.id.bDiaryLogin).performClick();
		assertTrue(Screens.next(screen) instanceof ShowNotesList);
	}

	@Test
	public void forgottenPasswordIsShownForTheRightAnswer() throws Exception {
		LoginScreen screen = loginScreen();
		screen.findViewById(R.id.tvForgetPassword).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Pet?", ((TextView) dialog.findViewById(R.id.etQuestion)).getText().toString());
		((TextView) dialog.findViewById(R.id.etAnswer)).setText("rabbit");
		dialog.findViewById(R.id.bDiaryForgetOk).performClick();
		// A wrong answer shows only a toast, and no alert dialog has been shown yet.
		assertEquals("Wrong Security question or answer", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		((TextView) dialog.findViewById(R.id.etAnswer)).setText("REX");
		dialog.findViewById(R.id.bDiaryForgetOk).performClick();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your password is: secret", shadowOf(shown).getMessage().toString());
	}
}
