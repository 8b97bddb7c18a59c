/*
 * Edits one diary note. The launching intent supplies the title, text, colour index, display date,
 * sort key and row id, and an empty title marks a new note. onCreate fills the fields and tints
 * them from ImageAdapter.colors. The options menu then saves through MyDataBaseHelper (insert for
 * a new note, update otherwise), exports the text to a file, opens the colour picker, or deletes
 * the row. dateSave and dateSort, set in onCreate or in getDate, are the values written with each
 * save, and every successful write or delete finishes the activity.
 */
package com.fenvalia.mydiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreateNotesActivity extends ActionBarActivity {
	EditText etTitle,etText,etDate;
	/**
	 * getColorPos holds the palette index as a string. It starts from the intent, the colour
	 * dialog replaces it, and save and update store it in the Color column.
	 */
	String getTitle,getText,getColorPos,getDateEdited="",getSortDate="";
	int getRowId;
	ActionBar actionBar;
	public static boolean isGoingToBackWithPermission=false;
	public static boolean isCreateNotesOpened=false;
	/**
	 * Static handle to the running instance; it is non-null only between the end of onCreate and
	 * onDestroy.
	 */
	public static Activity createNotes;
	List<SortDataBase> sortedList = new ArrayList<SortDataBase>();
	/**
	 * dateSave is the text shown in the date field and stored as Date; dateSort is the numeric key
	 * stored as DateToSort.
	 */
	SortDataBase sortDB; String dateSave,dateSort;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_create_note);
		
		AdView adView=(AdView)findViewById(R.id.adViewCreateNote);
		AdRequest adRequest=new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		actionBar=getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setElevation(0);
		overridePendingTransition(R.anim.right_to_left_entry, R.anim.right_to_left_exit);
		isCreateNotesOpened=true;
		
		// String extras are read with no default, so the caller has to put every key; for a new
		// note the two date extras are empty strings.
		getTitle = getIntent().getStringExtra(DiaryK.putExtras.titlePut);
		getText = getIntent().getStringExtra(DiaryK.putExtras.textPut);
		getColorPos = getIntent().getStringExtra(DiaryK.putExtras.colorPut);
		
		getDateEdited = getIntent().getStringExtra(DiaryK.putExtras.datePut);
		getSortDate = getIntent().getStringExtra(DiaryK.putExtras.dateSortPut);
		
		getRowId = getIntent().getIntExtra(DiaryK.putExtras.rowIdPut,0);
		
		etTitle=(EditText)findViewById(R.id.etDiaryTitleNote);
		etText=(EditText)findViewById(R.id.etDiaryTextNote);
		etDate=(EditText)findViewById(R.id.etDiaryDateNote);
		
		// When both date extras are empty, the note has no saved timestamp, so the current time is
		// taken. Otherwise the stored values are kept until the next update.
		if(getDateEdited.equals("") && getSortDate.equals(""))
			getDate();
		else{
			etDate.setText("Edited On - "+getDateEdited);
			dateSave=getDateEdited;
			dateSort=getSortDate;
		}
		
		etTitle.setText(getTitle);
		etText.setText(getText);
		
		// The colour extra is a decimal index into ImageAdapter.colors, so it must be between 0
		// and 7.
		int posColor=Integer.parseInt(getColorPos);
		int mColor = Color.parseColor(ImageAdapter.colors[posColor]);
		etTitle.setBackgroundColor(mColor);
		etText.setBackgroundColor(mColor);
		etDate.setBackgroundColor(mColor);
		actionBar.setBackgroundDrawable(new ColorDrawable(mColor));
		
		// The first palette entry gets a fixed action-bar colour that replaces the one set just
		// above.
		if(posColor==0)
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#359c88")));
		
		createNotes=this;
	}
	
	/**
	 * Sets dateSave and dateSort from the current clock and shows dateSave in the date field.
	 */
	public void getDate(){
		Calendar cal = Calendar.getInstance();
	    String date=cal.get(Calendar.DATE)+"";
	    int mnth=cal.get(Calendar.MONTH);
	    int year=cal.get(Calendar.YEAR);
	    
	    // The day of month is padded to two digits by hand because the same string goes
	    // unformatted into the sort key below.
	    if(date.length()==1)
	    	date="0"+date;
	    
	    String month="";
	    	    
	    // Calendar.MONTH is zero-based, so 0 maps to JAN and 11 maps to DEC.
	    if(mnth==0)
	    	month="JAN";
	    if(mnth==1)
	    	month="FEB";
	    if(mnth==2)
	    	month="MAR";
	    if(mnth==3)
	    	month="APR";
	    if(mnth==4)
	    	month="MAY";
	    if(mnth==5)
	    	month="JUN";
	    if(mnth==6)
	    	month="JUL";
	    if(mnth==7)
	    	month="AUG";
	    if(mnth==8)
	    	month="SEP";
	    if(mnth==9)
	    	month="OCT";
	    if(mnth==10)
	    	month="NOV";
	    if(mnth==11)
	    	month="DEC";
	    dateSave=date+"-"+month+"-"+year;
	    etDate.setText("Edited On - "+dateSave);
	    
	    int hr=cal.get(Calendar.HOUR_OF_DAY);
	    int min=cal.get(Calendar.MINUTE);
	    int sec=cal.get(Calendar.SECOND);
	    
	    // The key is the year followed by the 1-based month, day, hour, minute and second, each
	    // two digits, so keys of equal length sort as text in time order. For example, month index
	    // 2, day 07, hour 9, minute 5 and second 30 give 0307090530 after the year.
	    dateSort=String.format("%d%02d%s%02d%02d%02d",year,mnth+1,date,hr,min,sec);
	    
	    
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem deleteItem=menu.findItem(R.id.action_delete);
		MenuItem export=menu.findItem(R.id.action_export);
		
		// An empty title extra marks a new note, which has no row yet to delete or export.
		if(getTitle.equals("")){
			deleteItem.setVisible(false);
			export.setVisible(false);
		}
		return true;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_save:
			// The choice rests on the title extra from the intent, not on the edited field, so a
			// note opened with a title is always updated by its row id.
			if(getTitle.equals("")){
				saveNote(getColorPos);
			}
			else{
				updateNote(getColorPos);
			}
			break;
		case R.id.action_export:
			// The file name joins the title with the full text of the date field, including its
			// prefix.
			generateNoteOnSD(etTitle.getText().toString()+" - "+etDate.getText().toString(), etText.getText().toString());
			break;
		case R.id.action_color:
			myCustDialog();
			break;
		case R.id.action_delete:
			if(!getTitle.equals("")){
				myDialogDelete();
			}
			
			break;
		// The up arrow and any unhandled item both close the screen without saving.
		case android.R.id.home:
			finish();
			break;
		default:
			finish();
			break;
		}
		return true;
	}

	private void myDialogDelete(){
		AlertDialog.Builder dialog=new AlertDialog.Builder(CreateNotesActivity.this);
		dialog.setTitle("Delete Note?");
		dialog.setMessage("Are you sure you want to delete note?");
		dialog.setPositiveButton("Delete!", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the row whose id came from the intent, then closes the editor.
				MyDataBaseHelper dbObj=new MyDataBaseHelper(getApplicationContext());
				dbObj.open();
				dbObj.deleteNote(getRowId);
				dbObj.close();
				finish();
			}

			
		});
		dialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	private void myCustDialog(){
		final Dialog dialog=new Dialog(this);
		dialog.setContentView(R.layout.diary_custom_dialog_colors);
		dialog.setTitle("Note Color");
		GridView gvColorSelect=(GridView)dialog.findViewById(R.id.gvColorSelect);
		gvColorSelect.setAdapter(new ImageAdapter(this));
		gvColorSelect.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Stored as a string to match the colour extra; nothing reaches the database until
				// the note is saved.
				getColorPos=position+"";
				int mColor = Color.parseColor(ImageAdapter.colors[position]);
				etTitle.setBackgroundColor(mColor);
				etText.setBackgroundColor(mColor);
				etDate.setBackgroundColor(mColor);
				actionBar.setBackgroundDrawable(new ColorDrawable(mColor));
				
				// As in onCreate, the first entry replaces the action-bar colour, here with a
				// different fixed value.
				if(position==0)
					actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f57c23")));
				
				dialog.cancel();
			}
			
		});
		
		dialog.show();
		
	}
	
	public void updateNote(String colorPos){
		MyDataBaseHelper dbObj=new MyDataBaseHelper(getApplicationContext());
		String title=etTitle.getText().toString();
		String text=etText.getText().toString();

		// Refreshes dateSave and dateSort so an update records the save time; saveNote instead
		// keeps the time taken when the screen opened.
		getDate();//for date send to dbhelper
		
		// An empty title is refused with a toast, and the screen stays open.
		if(!title.equals("")){
			try{
			dbObj.open();
			dbObj.updateNote(title, text, colorPos,dateSave,dateSort,getRowId);
			dbObj.close();
			
			
			}catch(Exception e){
				Toast.makeText(getApplicationContext(), "Note not saved.", Toast.LENGTH_SHORT).show();
				return;
			}
			finish();
		}
		else{
			Toast.makeText(getApplicationContext(), "Title Field can't be emplty.", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void saveNote(String colorPos){
		MyDataBaseHelper dbObj=new MyDataBaseHelper(getApplicationContext());
		String title=etTitle.getText().toString();
		String text=etText.getText().toString();
		
		if(!title.equals("")){
			try{
			dbObj.open();
			dbObj.insert(title, text, colorPos,dateSave,dateSort);
			dbObj.close();
			
			
			}catch(Exception e){
				Toast.makeText(getApplicationContext(), "Note not saved.", Toast.LENGTH_SHORT).show();
				return;
			}
			finish();

		}
		else{
			Toast.makeText(getApplicationContext(), "Title Field can't be emplty.", Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Sets the reverse slide animation for leaving, paired with the entry animation set in
		// onCreate.
		overridePendingTransition(R.anim.left_to_right_entry, R.anim.left_to_right_exit);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		createNotes=null;
	}
	
	public void generateNoteOnSD(String sFileName, String sBody) {
	    try {
	        // Writes under a fixed folder of external storage and first creates any missing parent
	        // folders.
	        File root = new File(Environment.getExternalStorageDirectory(), "PhotonApps/Diary");
	        if (!root.exists()) {
	            root.mkdirs();
	        }
	        File noteFile = new File(root,sFileName+".txt");
	        // FileWriter without append mode replaces any existing file of the same name; close
	        // runs in finally even when writing fails.
	        FileWriter writer = new FileWriter(noteFile);
	        try {
	            writer.append(sBody);
	            writer.flush();
	        } finally {
	            writer.close();
	        }
	        Toast.makeText(this, "Exported in"+root, Toast.LENGTH_SHORT)
	                .show();
	    } catch (IOException e) {
	        e.printStackTrace();
	        Toast.makeText(this, "Export failed", Toast.LENGTH_SHORT).show();

	    }
	}
}
