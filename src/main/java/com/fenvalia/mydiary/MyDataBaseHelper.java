/*
 * Thin wrapper around one SQLite table of notes. The constructor only builds the open helper. open
 * must be called before insert, getNotes, deleteNote or updateNote, since they use the db field it
 * sets, and close releases the helper afterwards. Each row holds the title, text, colour index,
 * display date and sort key as text, keyed by an autoincrement Id.
 */
package com.fenvalia.mydiary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDataBaseHelper {
	public static final String ColID = "Id";
	public static final String ColTitle = "Title";
	public static final String ColText = "Text";
	public static final String ColColor = "Color";
	public static final String ColDate = "Date";
	public static final String ColDateSort = "DateToSort";
	
	static final String NotesTable = "notes_table";
	static final String DataBaseName = "diary_db";
	public static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private final Context context;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DataBaseName, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(NOTES_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the notes table and recreates it empty, so stored notes are
			// lost.
			db.execSQL("DROP TABLE IF EXISTS " + NotesTable);
			onCreate(db);
		}
	}

	public MyDataBaseHelper(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);

	}

	public MyDataBaseHelper open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	public long insert(String title,String text,String color,String date,String dateToSort) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(ColTitle, title);initialValues.put(ColText, text);
		initialValues.put(ColColor, color);initialValues.put(ColDate, date);
		initialValues.put(ColDateSort, dateToSort);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return db.insert(NotesTable, null, initialValues);
		

	}

	public Cursor getNotes() {

		// Returns all columns with no filter and no ORDER BY, so rows come back in no guaranteed
		// order; the caller owns the cursor and must close it.
		Cursor mCursor = db.query(NotesTable, null, null, null, null, null,
				null);

		return mCursor;
	}

	public boolean deleteNote(long rowId) {
		// True only when at least one row matched the id.
		return db.delete(NotesTable, ColID + " = " + rowId, null) > 0;

	}

	public boolean updateNote(String title,String text,String color,String date,String dateToSort,Integer rowid) {
		boolean result = false;
		ContentValues initialValues = new ContentValues();
		initialValues.put(ColTitle, title);initialValues.put(ColText, text);initialValues.put(ColColor, color);initialValues.put(ColDate, date);
		initialValues.put(ColDateSort, dateToSort);
		try {
			// result becomes true whenever update does not throw, even if no row has the given id.
			db.update(NotesTable, initialValues, ColID + " = " + rowid,null);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * The column names here must match the Col constants used by the methods above.
	 */
	private static final String NOTES_TABLE_CREATE ="Create table notes_table(Id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"Title TEXT ,"+
			"Text TEXT ,"+
			"Color TEXT ,"+
			"Date TEXT ,"+
			"DateToSort TEXT)"+
			" ";
}
