/*
 * Shows a finished test's score and lets the user go home or on to the detailed result. onCreate
 * reads the total, correct count and category id from intent extras, where -1 marks an absent
 * value. onClick forwards the category id to DetailedResultActivity, and both buttons finish this
 * screen so Back does not return to it. onStart and onStop report this activity's visible span to
 * EasyTracker.
 */
package com.app.examapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.networking.BaseURL;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class ResultShowActivity extends Activity implements View.OnClickListener{
	
	TextView txt_result_show;
	Button btnHomescreen,btnDetailedResult;
	
	int totalQuestions,correctAnswers,testCategoryID;
	Tracker tracker; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_result_show);
		txt_result_show = (TextView) findViewById(R.id.txt_result_show);
		btnHomescreen = (Button) findViewById(R.id.btn_homescreen);
		btnDetailedResult = (Button) findViewById(R.id.btn_detailed_result);
		
		tracker=GoogleAnalytics.getInstance(this).getTracker(BaseURL.Key_GoogleAnalyticsTackingID);
	// "&cd" is the analytics screen-name field, so hits from this tracker are attributed to the
	// result screen.
	tracker.set("&cd", "Result Screen");//set screen name at each activity
		
		totalQuestions = getIntent().getIntExtra("total",-1);
		correctAnswers = getIntent().getIntExtra("correct",-1);
		testCategoryID = getIntent().getIntExtra("data",-1);
		
		System.out.println("Received : totalQuestions "+totalQuestions+" correctAnswers "+correctAnswers+"  categoryID "+testCategoryID);
		
		// Example: total 20 and correct 15 with any category id show "Result : 15/20"; if any
		// extra is missing the text keeps its layout value.
		if (totalQuestions!=-1 && correctAnswers!=-1 && testCategoryID!=-1) {
			txt_result_show.setText("Result : "+correctAnswers+"/"+totalQuestions);
		} 
		
		btnHomescreen.setOnClickListener(this);
		btnDetailedResult.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_homescreen:
			// Navigate to Home Screen 
        	Intent intent = new Intent(this, HomeScreenActivity.class);
        	startActivity(intent);
        	// Removes this screen from the back stack once home is opened.
        	finish();
			break;
			
		case R.id.btn_detailed_result:
			// Navigate to Detailed Result Activity 
			Intent intentDetailedResult = new Intent(this, DetailedResultActivity.class);
			// Tags the caller under the "result" key; the category id goes out under "data", the
			// same key it arrived under.
			intentDetailedResult.putExtra("result", "fromresultAct");
			intentDetailedResult.putExtra("data", testCategoryID);
			
	    	startActivity(intentDetailedResult);
            finish();
			
			break;
		}
	}
	
	/***
	 * EasyTracker methods START
	 * 
	 */
	@Override
	protected void onStart() {
	  super.onStart();
	  // EasyTracker tracks this activity between this call and activityStop in onStop, so the two
	  // must stay paired.
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	/***
	 * EasyTracker methods END
	 * 
	 */

}
