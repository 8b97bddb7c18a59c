/*
 * Asks once whether the diary should be password-protected, and afterwards routes straight past
 * the question. The answer is stored in shared preferences as wantPassword together with
 * isWantPasswordDone. onResume reads these each time and forwards to the notes list, the
 * registration screen or the login screen, finishing itself so it is not left on the back stack.
 * Until a choice is saved, the Yes and No buttons stay on screen.
 */
package com.fenvalia.mydiary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class UserWantPassword extends ActionBarActivity implements View.OnClickListener{	
	
	SharedPreferences prefs;
	Button bYes,bNo;
	
	boolean isWantPasswordDone,wantPassword,isDiaryRegistered;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_want_password);		
		
		prefs=getSharedPreferences(DiaryK.AllDiaryPrefs.DiaryPrefs, Context.MODE_PRIVATE);
		
		bYes= (Button) findViewById(R.id.bDiaryWantPassYes);
		bNo= (Button) findViewById(R.id.bDiaryWantPassNo);
		
		bYes.setOnClickListener(this);
		bNo.setOnClickListener(this);
		
	}
	@Override
    protected void onResume() {
        super.onResume();
        
			// Both flags default to false, so a first launch stays on this screen.
			isWantPasswordDone=prefs.getBoolean(DiaryK.AllDiaryPrefs.isWantPasswordDone, false);
			
			// Choice already made: skip straight to the matching screen
			if(isWantPasswordDone){
				
				wantPassword=prefs.getBoolean(DiaryK.AllDiaryPrefs.wantPassword, false);
				
				if(!wantPassword){
					Intent iList = new Intent(this,ShowNotesList.class);
					startActivity(iList);
					finish();
				}else{					
					// Password wanted: registration is shown until isDiaryRegistered is set, login
					// after that.
					isDiaryRegistered=prefs.getBoolean(DiaryK.AllDiaryPrefs.isDiaryRegistered, false);
					
					if(!isDiaryRegistered){
						Intent reg = new Intent(this,RegisterScreen.class);
						startActivity(reg);
						finish();
					}else{
						Intent log = new Intent(this,LoginScreen.class);
						startActivity(log);
						finish();
					}	
							
				}
			}			
		
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   switch (item.getItemId()) {
	   case android.R.id.home:
		   // The Up arrow simply closes this screen.
		   finish();
	      break;
	   default:
	      break;
	   }	 
	   return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		
		// commit writes synchronously, so the choice is saved before finish and the next onResume
		// skips the question.
		SharedPreferences.Editor editor=prefs.edit();
		
		if(v==bYes){
			// Yes always leads to registration here, since isDiaryRegistered is not checked on
			// this path.
			Intent reg = new Intent(this,RegisterScreen.class);
			startActivity(reg);
			editor.putBoolean(DiaryK.AllDiaryPrefs.wantPassword, true);
			editor.putBoolean(DiaryK.AllDiaryPrefs.isWantPasswordDone, true);
			editor.commit();
			finish();
		}
		if(v==bNo){
			Intent iList = new Intent(this,ShowNotesList.class);
			startActivity(iList);
			editor.putBoolean(DiaryK.AllDiaryPrefs.wantPassword, false);
			editor.putBoolean(DiaryK.AllDiaryPrefs.isWantPasswordDone, true);
			editor.commit();
			finish();
		}
		
	}	
}
