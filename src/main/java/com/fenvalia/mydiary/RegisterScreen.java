/*
 * First-run setup of the diary password and security question. onClick checks, in this order, that
 * password and confirmation match, then that password, question and answer are non-empty, and it
 * stops at the first failure with an error on that field. On success it writes all four values to
 * the shared preferences and opens the notes list.
 */
package com.fenvalia.mydiary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class RegisterScreen extends ActionBarActivity implements View.OnClickListener {
	SharedPreferences prefs;
	EditText etPasswordRegister,etPasswordConfirm,etSecurityQues,etSecurityAns;
	Button bRegister;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_register_pass);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		overridePendingTransition(R.anim.right_to_left_entry, R.anim.right_to_left_exit);
		
		prefs=getSharedPreferences(DiaryK.AllDiaryPrefs.DiaryPrefs, MODE_PRIVATE);
		
		etPasswordRegister=(EditText)findViewById(R.id.etDiaryCreatePass);
		etPasswordConfirm=(EditText)findViewById(R.id.etDiaryConfirmPass);
		etSecurityQues=(EditText)findViewById(R.id.etDiarySecurityQues);
		etSecurityAns=(EditText)findViewById(R.id.etDiarySecurityAnswer);
		bRegister=(Button)findViewById(R.id.bDiaryRegister);
		
		bRegister.setOnClickListener(this);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen without saving anything.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.left_to_right_entry, R.anim.left_to_right_exit);
	}
	@Override
	public void onClick(View v) {
		if(v==bRegister){
			// A mismatch also clears both password fields, so both must be typed again.
			if(etPasswordRegister.getText().toString().equals(etPasswordConfirm.getText().toString())){
				if(!etPasswordRegister.getText().toString().equals("")){
					if(!etSecurityQues.getText().toString().equals("")){
						if(!etSecurityAns.getText().toString().equals("")){
							SharedPreferences.Editor editor=prefs.edit();
									editor.putBoolean(DiaryK.AllDiaryPrefs.isDiaryRegistered, true);
									editor.putString(DiaryK.AllDiaryPrefs.diaryPassword, etPasswordRegister.getText().toString());
									editor.putString(DiaryK.AllDiaryPrefs.securityQues, etSecurityQues.getText().toString());
									// The answer is stored lowercased so LoginScreen can compare
									// it with a lowercased typed answer.
									editor.putString(DiaryK.AllDiaryPrefs.securityAns, etSecurityAns.getText().toString().toLowerCase());
									// commit writes synchronously, so the values are stored before
									// the list screen starts.
									editor.commit();
									startActivity(new Intent(this, ShowNotesList.class));
									// Finishing removes this screen from the back stack after a
									// successful registration.
									finish();
						}else{
							etSecurityAns.setError("No Empty Field Allowed!");
						}
					}
					else{
						etSecurityQues.setError("No Empty Field Allowed!");
					}
				}
				else{
					etPasswordRegister.setError("No Empty Password!");
				}
			}
			else{
				etPasswordConfirm.setError("Password not matched!");
				etPasswordRegister.setText("");
				etPasswordConfirm.setText("");
			}
		}
	}
}
