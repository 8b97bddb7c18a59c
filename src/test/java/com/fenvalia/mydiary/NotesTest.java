/*
 * Robolectric tests that drive the notes list and note editor through the app's real launch path.
 * Setup answers the first-launch question with "no password", so every later launch of the
 * launcher intent leads to the list screen. From the list, the helpers open the editor through the
 * add menu item, the empty-list button or a row tap. They type into the editor fields and press
 * the save menu item, then read the row titles back from the list's laid-out children. clockAt
 * shifts the default time zone to control the wall clock, and restoreZone puts it back after each
 * test.
 */
package com.fenvalia.mydiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
	/**
	 * Captured when the test instance is built, so restoreZone can undo any zone that clockAt set;
	 * otherwise a shifted zone would carry into later tests run in the same JVM.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Expected date text: two-digit day, upper-cased US month abbreviation and four-digit year,
	 * formatted in whatever default zone is set when the instance is built.
	 */
	private final String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date()).toUpperCase();

	/**
	 * Runs before every test so the stored "no password" choice makes each later launch reach the
	 * notes list without a login.
	 */
	@Before
	public void chooseNoPassword() throws Exception {
		Screens.launch().findViewById(R.id.bDiaryWantPassNo).performClick();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Relaunches rather than reusing an earlier list, so the list returned is freshly built and
	 * shows everything saved up to this call.
	 */
	private ShowNotesList list() throws Exception {
		return Screens.next(Screens.launch());
	}

	private CreateNotesActivity newNote(ShowNotesList list) throws Exception {
		shadowOf(list).clickMenuItem(R.id.action_add);
		return Screens.next(list);
	}

	/**
	 * The row index is used both as the child index and as the adapter position, which match only
	 * while the list is unscrolled.
	 */
	private CreateNotesActivity openRow(ShowNotesList list, int row) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.lvDiaryNotesList);
		rows.performItemClick(rows.getChildAt(row), row, 0);
		return Screens.next(list);
	}

	/**
	 * Saving does not start a new screen, so the same editor is returned for checks on its toast
	 * or on isFinishing.
	 */
	private CreateNotesActivity save(CreateNotesActivity editor, String title, String text) {
		Screens.type(editor, R.id.etDiaryTitleNote, title);
		Screens.type(editor, R.id.etDiaryTextNote, text);
		shadowOf(editor).clickMenuItem(R.id.action_save);
		return editor;
	}

	/**
	 * Reads only the laid-out child views, not the adapter, and takes the whole text of each title
	 * view, for example "Trip\n\nEdited On:- " followed by the date.
	 */
	private static List<String> rows(ShowNotesList list) {
		ListView view = (ListView) list.findViewById(R.id.lvDiaryNotesList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < view.getChildCount(); i++) {
			rows.add(((TextView) view.getChildAt(i).findViewById(R.id.tvDiaryTitleNote)).getText().toString());
		}
		return rows;
	}

	private static int visibility(ShowNotesList list, int id) {
		return list.findViewById(id).getVisibility();
	}

	/** Sets the default zone so that the wall clock reads the given hour of the same day. */
	private static void clockAt(int hour) {
		// Offset in minutes is the target minute of the day minus the current UTC minute of the
		// day. For example, at 14:30 UTC with hour 9 it is 540 - 870 = -330, so the zone becomes
		// GMT-05:30 and local time reads 09:00.
		long offset = hour * 60 - System.currentTimeMillis() / 60000 % 1440;
		long abs = Math.abs(offset);
		// The sign is picked from offset while hours and minutes come from its absolute value, so
		// -330 formats as "-" with "05" and "30".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", abs / 60, abs % 60)));
	}

	@Test
	public void emptyListButtonWritesANoteWithTodaysDate() throws Exception {
		ShowNotesList list = list();
		assertEquals(View.VISIBLE, visibility(list, R.id.bDiaryEmptyNotesList));
		list.findViewById(R.id.bDiaryEmptyNotesList).performClick();
		CreateNotesActivity editor = Screens.next(list);
		assertEquals("Edited On - " + today, Screens.text(editor, R.id.etDiaryDateNote));
		// Running the main looper's queued work first lets the toolbar menu be built before its
		// items are checked; a new note hides delete and export.
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = ((Toolbar) editor.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
		assertFalse(menu.findItem(R.id.action_delete).isVisible());
		assertFalse(menu.findItem(R.id.action_export).isVisible());

		// An empty title is refused: the exact toast text is expected and the editor stays open.
		// The next save with a title finishes it.
		save(editor, "", "text");
		assertEquals("Title Field can't be emplty.", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		save(editor, "Trip", "Sea");
		assertTrue(editor.isFinishing());

		list = list();
		// The row holds the title, a blank line and the date with "Edited On:- ", while the editor
		// shows "Edited On - "; the body does not appear in the row.
		assertEquals(List.of("Trip\n\nEdited On:- " + today), rows(list));
		assertEquals(View.GONE, visibility(list, R.id.bDiaryEmptyNotesList));
	}

	@Test
	public void notesAreListedNewestFirst() throws Exception {
		// Moving the clock from 9 to 10 gives the second note a later time, and the list must show
		// it first. startsWith ignores the date, and each row is passed as the failure message.
		clockAt(9);
		save(newNote(list()), "Nine", "");
		clockAt(10);
		save(newNote(list()), "Ten", "");
		List<String> rows = rows(list());
		assertTrue(rows.get(0), rows.get(0).startsWith("Ten\n"));
		assertTrue(rows.get(1), rows.get(1).startsWith("Nine\n"));
	}

	@Test
	public void tappedRowOpensFilledInAndSaveUpdatesThatRow() throws Exception {
		save(newNote(list()), "Old", "Body");
		// The tapped row reopens with the stored title and body, and a save there renames that one
		// row rather than adding a second.
		CreateNotesActivity editor = openRow(list(), 0);
		assertEquals("Old", Screens.text(editor, R.id.etDiaryTitleNote));
		assertEquals("Body", Screens.text(editor, R.id.etDiaryTextNote));
		assertEquals("Edited On - " + today, Screens.text(editor, R.id.etDiaryDateNote));
		save(editor, "New", "Body");
		assertEquals(List.of("New\n\nEdited On:- " + today), rows(list()));
	}

	@Test
	public void pickedColourColoursTheFieldsTheCardAndTheReopenedNote() throws Exception {
		CreateNotesActivity editor = newNote(list());
		shadowOf(editor).clickMenuItem(R.id.action_color);
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView swatches = (GridView) dialog.findViewById(R.id.gvColorSelect);
		// The picker offers eight swatches; position 1 is expected to set the text field
		// background to 0xfff56545.
		assertEquals(8, swatches.getAdapter().getCount());
		// The clicked view is passed as null, so this click works only through its position.
		swatches.performItemClick(null, 1, 0);
		assertEquals(0xfff56545, ((ColorDrawable) editor.findViewById(R.id.etDiaryTextNote).getBackground()).getColor());
		save(editor, "Red", "");

		ShowNotesList list = list();
		View card = ((ListView) list.findViewById(R.id.lvDiaryNotesList)).getChildAt(0).findViewById(R.id.relDiaryNoteList);
		// The card colour is checked by the drawable resource its background was created from, not
		// by a colour value.
		assertEquals(R.drawable.card_layout_red, shadowOf(card.getBackground()).getCreatedFromResId());
		editor = openRow(list, 0);
		// The reopened note's title field has the same colour, so the choice is saved with the
		// note, not just kept on screen.
		assertEquals(0xfff56545, ((ColorDrawable) editor.findViewById(R.id.etDiaryTitleNote).getBackground()).getColor());
	}

	@Test
	public void deleteFromEditorAsksAndCancelKeepsTheNote() throws Exception {
		save(newNote(list()), "Gone", "");
		CreateNotesActivity editor = openRow(list(), 0);
		shadowOf(editor).clickMenuItem(R.id.action_delete);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Note?", shadowOf(ask).getTitle().toString());
		// The negative button of the "Delete Note?" dialog must leave the editor open and the note
		// listed; a later positive press finishes the editor and empties the list.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs anything posted to the main looper by the button before checking the outcome.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(editor.isFinishing());
		assertEquals(1, rows(list()).size());

		shadowOf(editor).clickMenuItem(R.id.action_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
		assertEquals(0, rows(list()).size());
	}

	@Test
	public void swipedNoteIsDeletedAndUndoBringsItBack() throws Exception {
		save(newNote(list()), "Swiped", "Text");
		ShowNotesList list = list();
		ListView rows = (ListView) list.findViewById(R.id.lvDiaryNotesList);
		int[] at = new int[2];
		rows.getChildAt(0).getLocationOnScreen(at);
		// Starts 10 pixels inside the row's left edge at its vertical middle.
		float x = at[0] + 10, y = at[1] + rows.getChildAt(0).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 10 ms apart each add a tenth of the list width, so with the up event at 110 ms
		// the drag covers a full list width to the right.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * rows.getWidth() / 10f, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + rows.getWidth(), y, 0));
		shadowOf(Looper.getMainLooper()).idle();

		// After the swipe the row is gone, the undo bar names the note as title + " Deleted...",
		// and the empty-list button shows.
		assertEquals(0, rows(list).size());
		assertEquals("Swiped Deleted...", Screens.text(list, R.id.tvDiaryUndo));
		assertEquals(View.VISIBLE, visibility(list, R.id.relDiaryUndoDeleteList));
		assertEquals(View.VISIBLE, visibility(list, R.id.bDiaryEmptyNotesList));
		// Undo restores the row on this same list instance, without a relaunch, and hides the
		// empty-list button again.
		list.findViewById(R.id.bDiaryUndoDelete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Swiped\n\nEdited On:- " + today), rows(list));
		assertEquals(View.GONE, visibility(list, R.id.bDiaryEmptyNotesList));
	}

	@Test
	public void exportWritesTheNoteTextUnderExternalStorage() throws Exception {
		save(newNote(list()), "Trip", "Sea and sand");
		CreateNotesActivity editor = openRow(list(), 0);
		shadowOf(editor).clickMenuItem(R.id.action_export);
		File folder = new File(Environment.getExternalStorageDirectory(), "PhotonApps/Diary");
		// File name is the title, " - ", the editor's date line and ".txt"; the file holds only
		// the body.
		File note = new File(folder, "Trip - Edited On - " + today + ".txt");
		assertEquals("Sea and sand", new String(Files.readAllBytes(note.toPath())));
		// The toast text is "Exported in" joined directly to the folder path.
		assertEquals("Exported in" + folder, ShadowToast.getTextOfLatestToast());
	}
}
