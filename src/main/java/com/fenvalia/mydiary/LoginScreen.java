/*
 * Password gate in front of the notes list. The stored password is read once in onCreate and
 * compared with the typed text. A match opens ShowNotesList and finishes this screen, so back does
 * not return to it. The forget-password link shows the stored security question, and when the
 * typed answer matches it shows the stored password in a dialog.
 */
package com.fenvalia.mydiary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class LoginScreen extends ActionBarActivity implements View.OnClickListener {

	SharedPreferences prefs;
	Button bLogin;
	EditText etPassword;
	TextView tvForgetPassword;
	String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_login);
		overridePendingTransition(R.anim.right_to_left_entry, R.anim.right_to_left_exit);
		
		prefs=getSharedPreferences(DiaryK.AllDiaryPrefs.DiaryPrefs, MODE_PRIVATE);
		// Read once, so a password changed while this screen is alive is not seen until the screen
		// is recreated.
		password=prefs.getString(DiaryK.AllDiaryPrefs.diaryPassword, "");
		
		etPassword=(EditText)findViewById(R.id.etDiaryLoginPass);
		bLogin=(Button)findViewById(R.id.bDiaryLogin);
		
		tvForgetPassword=(TextView)findViewById(R.id.tvForgetPassword);
		tvForgetPassword.setText(Html.fromHtml("<u>Forget Password</u>"));

		
		tvForgetPassword.setOnClickListener(this);
		bLogin.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		if(v==bLogin){
			Log.i("TAG", "Login attempt");
			// Exact, case-sensitive comparison; on failure the field is cleared and an error is
			// shown on it.
			if(etPassword.getText().toString().equals(password)){
				startActivity(new Intent(this, ShowNotesList.class));
				finish();
			}else{
				etPassword.setError("Wrong Password");
				etPassword.setText("");
			}
		}
		if(v==tvForgetPassword){
			myDialogForgetPassword();
		}
		
	}
	
	private void myDialogForgetPassword(){
		final Dialog dialog=new Dialog(this);
		dialog.setTitle("Enter your Answer!");
		dialog.setContentView(R.layout.diary_forget_pass_dialog);
		// The question field is disabled so it only displays the stored question, and its text
		// colour is set to black.
		EditText etQues=(EditText)dialog.findViewById(R.id.etQuestion);
		etQues.setText(prefs.getString(DiaryK.AllDiaryPrefs.securityQues, ""));
		etQues.setEnabled(false);
		etQues.setTextColor(Color.BLACK);
		final EditText etAns=(EditText)dialog.findViewById(R.id.etAnswer);
		Button bOk=(Button)dialog.findViewById(R.id.bDiaryForgetOk);
		Button bCancel=(Button)dialog.findViewById(R.id.bDiaryForgetCancel);
		
		bOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The typed answer is lowercased before comparing, and RegisterScreen stores the
				// answer lowercased, so the check ignores case.
				if(etAns.getText().toString().toLowerCase().equals(prefs.getString(DiaryK.AllDiaryPrefs.securityAns, ""))){
					showPassdialog();
					dialog.dismiss();
				}
				else
					Toast.makeText(LoginScreen.this, "Wrong Security question or answer", Toast.LENGTH_LONG).show();
			}			
		});
		bCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
			
		});
		dialog.show();
	}
	private void showPassdialog(){
		AlertDialog.Builder dialog=new AlertDialog.Builder(LoginScreen.this);
		dialog.setTitle("Password");
		// Reads the password fresh from preferences, not from the copy taken in onCreate.
		dialog.setMessage("Your password is: "+prefs.getString(DiaryK.AllDiaryPrefs.diaryPassword, ""));
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}	
		});
		dialog.show();
	}
}
