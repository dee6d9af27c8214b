/*
 * Entry screen that shows instructions and a single proceed button, which routes by the
 * "LoginStatus" flag in the "PREF_NAME" preferences: to the home screen when it is true, otherwise
 * to the login screen, finishing this screen in both cases. The back key sends the task to the
 * background instead of finishing, and analytics start and stop follow onStart and onStop.
 */
package com.app.examapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.networking.BaseURL;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class InstructionMainScreen extends Activity implements View.OnClickListener {

	Button proceed_login;
	SharedPreferences preferences;
	String KEY_SHARED_NAME = "LoginStatus";
	
	Tracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructionlayout);

		Log.e("TAG", "Start Application from here...");

		preferences = getSharedPreferences("PREF_NAME", MODE_PRIVATE);
		
		tracker = GoogleAnalytics.getInstance(this).getTracker(BaseURL.Key_GoogleAnalyticsTackingID);
		tracker.set("&cd", "Intruction Screen");
		
		initUI();
	}

	/*
	 * Initialize components
	 */
	private void initUI() {

		proceed_login = (Button)findViewById(R.id.proceed_login);
		proceed_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.proceed_login:
			// Defaults to false when the key is absent, as it is after logout clears the
			// preferences.
			boolean flag = preferences.getBoolean(KEY_SHARED_NAME, false);

			System.out.println("Login flag to check=>"+flag);
			if(flag){
				Intent i = new Intent(InstructionMainScreen.this, HomeScreenActivity.class);
				// Clears any activities above an existing home screen in the task instead of
				// stacking another on top of them.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				InstructionMainScreen.this.finish();
			}else{

				Log.e("To main login screen", "succcess");
				Intent intent = new Intent(getApplicationContext(),LoginScreen.class);
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{

			// The back press is consumed, so this activity stays alive in the background.
			moveTaskToBack(true);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);  // Analytics
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);  // Analytics
	}
}
