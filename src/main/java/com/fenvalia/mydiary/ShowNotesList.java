/*
 * Shows the diary notes as a swipeable list, newest first, and lets the user open, add, delete and
 * undo-delete notes. ToGetCursorValues is the single reload path: it reads every row from
 * MyDataBaseHelper into sortedList, sorts it, and rebuilds the adapter. That adapter holds only
 * row indices and reads each row's text and colour from sortedList by position. Swiping a row
 * deletes it from the database, keeps its fields in the activity for the undo button, and reloads;
 * undo inserts those fields back and reloads again. Opening or creating a note passes its fields
 * to CreateNotesActivity as intent extras, and onResume reloads so changes made there appear on
 * return.
 */
package com.fenvalia.mydiary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowNotesList extends ActionBarActivity implements OnDismissCallback, View.OnClickListener{
	ListView lvShowNotesList;
	/**
	 * Set to the position of each newly inflated row in getView; nothing else in this class reads
	 * it.
	 */
	int pos;
	
	/**
	 * Fields of the last swiped-away note, kept so the undo button can insert it again.
	 */
	String title,text,color,date,dateSort;
	
	/**
	 * deletePosition is the index of the last deleted row; lastViewPositionList is where the list
	 * is scrolled after every reload.
	 */
	int deletePosition, lastViewPositionList;
	
	/**
	 * The notes from the last reload, in newest-first order; adapter positions index straight into
	 * this list.
	 */
	List<SortDataBase> sortedList = new ArrayList<SortDataBase>();
	SortDataBase sortDB;
	
	/**
	 * Inner adapter of row indices; setSwipeDismissAdapter wraps it before it reaches the
	 * ListView.
	 */
	ArrayAdapter<Integer> mAdapter;
	
	/**
	 * Undo bar, shown after a swipe deletion and hidden again when undo is pressed.
	 */
	RelativeLayout relLayUndo;
	Button bUndoDelete,bEmptyList;
	TextView tvUndoDelete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_show_notes_list);
		
		AdView mAdView = (AdView) findViewById(R.id.adViewShowNotesList);
	    AdRequest adRequest = new AdRequest.Builder().build();	    
	    mAdView.loadAd(adRequest);	
		
	    overridePendingTransition(R.anim.right_to_left_entry,R.anim.right_to_left_exit);
	   
	    relLayUndo = (RelativeLayout) findViewById(R.id.relDiaryUndoDeleteList);
		bUndoDelete = (Button) findViewById(R.id.bDiaryUndoDelete);
		bEmptyList= (Button) findViewById(R.id.bDiaryEmptyNotesList);	
		bEmptyList.setBackgroundResource(R.drawable.empty_list_selector);
		tvUndoDelete= (TextView) findViewById(R.id.tvDiaryUndo);
		
		// Starts CreateNotesActivity with blank fields and colour "0", the same extras as the add
		// menu item; no row id is passed.
		bEmptyList.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				Intent create = new Intent(ShowNotesList.this,CreateNotesActivity.class); 
				create.putExtra(DiaryK.putExtras.titlePut, "");
				create.putExtra(DiaryK.putExtras.textPut, "");
				create.putExtra(DiaryK.putExtras.colorPut, "0");
				create.putExtra(DiaryK.putExtras.datePut, "");	
				create.putExtra(DiaryK.putExtras.dateSortPut, "");	
				startActivity(create);
			}
		});
		
		bUndoDelete.setOnClickListener(this);
	   
		lvShowNotesList = (ListView) findViewById(R.id.lvDiaryNotesList);		
		ToGetCursorValues();
	    
        setSwipeDismissAdapter();
        		
		mAdapter.notifyDataSetChanged();		
	}
	@Override
	public void onResume(){
		super.onResume();
		// Reloading here picks up notes created or edited in CreateNotesActivity when the user
		// comes back.
		ToGetCursorValues();	
		
		lvShowNotesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int pos, long arg3) {
				// The tapped row's fields and its database id go to CreateNotesActivity; pos
				// indexes sortedList because adapter positions match it one to one.
				Intent showText = new Intent(ShowNotesList.this,CreateNotesActivity.class);
				showText.putExtra(DiaryK.putExtras.titlePut, sortedList.get(pos).getGet_Title());
				showText.putExtra(DiaryK.putExtras.textPut, sortedList.get(pos).getGet_Text());
				showText.putExtra(DiaryK.putExtras.colorPut, sortedList.get(pos).getGet_Color());
				showText.putExtra(DiaryK.putExtras.datePut, sortedList.get(pos).getGet_Date());
				showText.putExtra(DiaryK.putExtras.dateSortPut, sortedList.get(pos).getGet_DateSort());
				showText.putExtra(DiaryK.putExtras.rowIdPut, sortedList.get(pos).getId());
				startActivity(showText);
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.add_new,menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if (item.getItemId()==R.id.action_add){
			Intent create = new Intent(ShowNotesList.this,CreateNotesActivity.class); 
			create.putExtra(DiaryK.putExtras.titlePut, "");
			create.putExtra(DiaryK.putExtras.textPut, "");
			create.putExtra(DiaryK.putExtras.colorPut, "0");
			create.putExtra(DiaryK.putExtras.datePut, "");
			create.putExtra(DiaryK.putExtras.dateSortPut, "");		
			startActivity(create);
		}
		// Other items, and action_add after starting the activity, fall through to the default
		// handling.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Rebuilds everything from the database: clears sortedList, reads every note row, sorts newest
	 * first through SortDataBase.compareTo, then installs a fresh adapter wrapped for swipe
	 * dismissal. Called from onCreate, onResume, after each deletion and after undo.
	 */
	public void ToGetCursorValues(){		

		sortedList.clear();
		MyDataBaseHelper db = new MyDataBaseHelper(this);
		db.open();
		try{
			Cursor cur = db.getNotes();
			// On an empty table moveToFirst leaves the cursor after the last row, so the loop body
			// never runs and the list stays empty.
			cur.moveToFirst();
			while(!cur.isAfterLast()){
				sortDB = new SortDataBase();		
				sortDB.setGet_Title(cur.getString(cur.getColumnIndex("Title")));
				sortDB.setGet_Text(cur.getString(cur.getColumnIndex("Text")));
				sortDB.setGet_Color(cur.getString(cur.getColumnIndex("Color")));
				sortDB.setGet_Date(cur.getString(cur.getColumnIndex("Date")));
				sortDB.setGet_DateSort(cur.getString(cur.getColumnIndex("DateToSort")));
				sortDB.setId(cur.getInt(cur.getColumnIndex("Id")));
				sortedList.add(sortDB);
				cur.moveToNext();
			}
			if (cur.isAfterLast()){
				cur.close();
			}
			Collections.sort(sortedList);
		}catch (Exception e) {
		}
			// Runs whether or not reading succeeded, so an exception part way through still shows
			// the rows added before it.
			mAdapter = createListAdapter();			
			getListView().setAdapter(mAdapter);
			// Replaces the plain adapter just set with the swipe-dismiss wrapper, which takes the
			// plain one as its input.
			setSwipeDismissAdapter();
			// Before any deletion the field is still 0, so the list opens at the top.
			getListView().setSelection(lastViewPositionList);
			db.close();
			// Updated on every reload, so the button shows as soon as the last note is deleted.
			if (sortedList.size()==0){
				bEmptyList.setVisibility(View.VISIBLE);
			}else{
				bEmptyList.setVisibility(View.GONE);
			}
	}
	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {

		// Positions arrive in descending order and each deletion reloads sortedList, so deleting
		// higher indices first leaves lower ones pointing at the same notes. Each call overwrites
		// the saved undo fields, so only the last note removed in a batch can be restored.
		for (int position : reverseSortedPositions) {
			deleteFromDB(position);
			relLayUndo.setVisibility(View.VISIBLE);
		}
	}
	private void deleteFromDB(int position) {
		
		// The list scrolls back to the deleted row's position after the reload.
		lastViewPositionList=position;
		deletePosition=position;
		// Fields are copied before the delete and reload, because the reload discards this entry.
		title=sortedList.get(position).getGet_Title();

		text=sortedList.get(position).getGet_Text();

		color=sortedList.get(position).getGet_Color();

		date=sortedList.get(position).getGet_Date();

		dateSort=sortedList.get(position).getGet_DateSort();
		tvUndoDelete.setText(title+" Deleted...");
				
		MyDataBaseHelper dbObj = new MyDataBaseHelper(this);
		try{
			dbObj.open();
			// Deleted by database id, not by list position.
			dbObj.deleteNote(sortedList.get(position).getId());
			dbObj.close();
		}catch (Exception e) {
		}	
		ToGetCursorValues();
	}
	/**
	 * Wraps mAdapter so swipes reach onDismiss; setAbsListView binds the wrapper to the list
	 * before it becomes the list's adapter.
	 */
	private void setSwipeDismissAdapter() {
        SwipeDismissAdapter adapter = new SwipeDismissAdapter(
                mAdapter,this);
        adapter.setAbsListView(getListView());
        getListView().setAdapter(adapter);
    }

    public ListView getListView() {
		return lvShowNotesList;
    }	
    protected ArrayAdapter<Integer> createListAdapter() {
    	
        return new MyListAdapter(this,
                getItems());
    }
    /**
     * Returns the indices 0 to size-1 of sortedList, for example [0, 1, 2] for three notes; the
     * adapter's items are these indices, not the notes themselves.
     */
    public ArrayList<Integer> getItems() {
    	
        ArrayList<Integer> items = new ArrayList<Integer>(); 
        
        for (int i = 0; i < sortedList.size(); i++) {
            items.add(i);
        }

        return items;
    }
    public class MyListAdapter extends ArrayAdapter<Integer>{
    	private LayoutInflater inflater=null;
    	public Context c;
    	
    	public MyListAdapter(Context context, ArrayList<Integer> item){
    		super(item);
    		inflater = LayoutInflater.from(context);
    		c=context;
    	}
    	@Override
        public boolean hasStableIds() {
            return true;
        }		
		@Override
		public int getCount(){
			// Count comes from sortedList rather than the index list passed in; the two match
			// because each reload builds them together.
			return sortedList.size();
		}
		@Override
        public View getView(int position, View view, ViewGroup parent) {
			
			 // Recycled rows keep their inflated layout and only have their text and background
			 // reset below.
			 if (view == null) {
					inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
					view = inflater.inflate(R.layout.diary_custom_notes_list,null);
					pos=position;	
				}

				TextView tvTitleNote = (TextView) view.findViewById(R.id.tvDiaryTitleNote);
				tvTitleNote.setTextColor(Color.BLACK);
				RelativeLayout relNoteList = (RelativeLayout) view.findViewById(R.id.relDiaryNoteList);
				tvTitleNote.setText(sortedList.get(position).getGet_Title()+"\n\nEdited On:- "+sortedList.get(position).getGet_Date());       
		        String posColor = sortedList.get(position).getGet_Color();
		        // The stored colour string is an index into ImageAdapter.color_cards; new notes
		        // start at "0", the first card. A non-numeric string makes parseInt throw.
		        int pos = Integer.parseInt(posColor);
		        int mColor = ImageAdapter.color_cards[pos];
		        relNoteList.setBackgroundResource(mColor);
			return view;
		}
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Plays the left-to-right animation when leaving, the reverse of the right-to-left one in
        // onCreate.
        overridePendingTransition(R.anim.left_to_right_entry,R.anim.left_to_right_exit);
    }
	@Override
	public void onClick(View v) {
		if (v==bUndoDelete){
			relLayUndo.setVisibility(View.GONE);			
			MyDataBaseHelper dbObj = new MyDataBaseHelper(ShowNotesList.this);
			dbObj.open();
			// Reinserts the saved fields as a new row without the old id; the reload then places
			// it by its DateToSort.
			dbObj.insert(title,text,color,date,dateSort);
			dbObj.close();
			ToGetCursorValues();
		}
		
	}
}
