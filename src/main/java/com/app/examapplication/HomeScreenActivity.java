/*
 * Shows a home screen with four category tiles labelled from the main categories in the local exam
 * database, plus the date and time, the stored user name and a footer of current events fetched
 * from the web. onCreate prepares the bundled database, syncs categories from the server when
 * launched from login while online, schedules a duration alarm and then fills the tiles. Tapping a
 * tile disables all tiles, looks up the category id by the tile's label, and one second later
 * opens the exam list with that id and name; onResume enables the tiles again. Logout clears
 * preferences and deletes the local database, and the back key deletes stored question papers, and
 * the whole database for guests.
 */
package com.app.examapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.database.CategoryGetterSetter;
import com.app.database.DatabaseHelper;
import com.app.database.QuestionSetGetterSetter;
import com.app.database.SQLiteHelper;
import com.app.networking.BaseURL;
import com.app.networking.BroadcastReceiverDurationSync;
import com.app.networking.ConnectionDetector;
import com.app.networking.NetworkManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeScreenActivity extends Activity implements View.OnClickListener{

	ImageView topgrid, bottomgrid, leftgrid, rightgrid;
	Animation animRotate, animScale;
	TextView txtTop, txtBottom, txtRightt, txtLeft, txtCenterDate, username_display, txt_footer_event;
	boolean isMainCategoryData = true;
	/**
	 * The tile list is loaded in onCreate and replaced in onPostExecute of both category sync
	 * tasks, and it is read by setExamNames and getCategoryIdFromDB; the Json list is used only by
	 * GetAllCategoryDataFromWeb.
	 */
	ArrayList<CategoryGetterSetter> categoryGetterSetterFromDb, categoryGetterSetterJson;
	/**
	 * getCategoryIdFromDB matches only entries whose parent id equals this value.
	 */
	int parentID = 0;	//	 for Main Category
	int selectedCategoryId;
	SQLiteHelper sqLiteHelper;

	/**
	 * Shared by the onPreExecute and onPostExecute of both category sync tasks, and dismissed in
	 * onDestroy.
	 */
	ProgressDialog dialog;
	SimpleDateFormat dateFormat, timeFormat;
	Button btn_logout;
	DatabaseHelper myDbHelper;

	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * The same key that InstructionMainScreen reads, in the same "PREF_NAME" file, to decide
	 * whether to skip the login screen.
	 */
	String KEY_SHARED_NAME = "LoginStatus";
	String KEY_FROM_LOGIN_ACT= "FromLoginAct";
	String username_success;
	/**
	 * Default user name when none is stored; matching it case-insensitively hides the logout
	 * button and makes the back key delete the whole database.
	 */
	String unknownUser = "Guest";
	boolean fromLoginAct;

	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home_screen);

		preferences = getSharedPreferences("PREF_NAME", MODE_PRIVATE);
		editor = preferences.edit();

		tracker = GoogleAnalytics.getInstance(this).getTracker(BaseURL.Key_GoogleAnalyticsTackingID);
		tracker.set("&cd", "Home Screen");

		fromLoginAct = getIntent().getBooleanExtra(KEY_FROM_LOGIN_ACT, false);
		Log.d("HomeScreenActivity", "start fromLoginAct = " + fromLoginAct);

		btn_logout = (Button)findViewById(R.id.btn_logout);
		username_success = preferences.getString("USER_NAME", unknownUser);

		if(username_success.equalsIgnoreCase(unknownUser)){
			btn_logout.setVisibility(View.GONE);
		}else{
			btn_logout.setVisibility(View.VISIBLE);
		}


		txtTop = (TextView)findViewById(R.id.txt_top);
		txtBottom = (TextView)findViewById(R.id.txt_bottom);
		txtRightt = (TextView)findViewById(R.id.txt_right);
		txtLeft = (TextView)findViewById(R.id.txt_left);
		txtCenterDate = (TextView)findViewById(R.id.center_txtnew1);
		username_display = (TextView)findViewById(R.id.loggin_username);
		username_display.setText(username_success);
		txt_footer_event = (TextView)findViewById(R.id.txt_event);
		txt_footer_event.setSelected(true);

		animRotate = AnimationUtils.loadAnimation(HomeScreenActivity.this, R.anim.anim_rotate);
		animScale = AnimationUtils.loadAnimation(HomeScreenActivity.this, R.anim.anim_scale);

		/*
		 * load Database
		 */
		myDbHelper = new DatabaseHelper(this);

		// A failure to create or open the database becomes an Error, which ends the activity; the
		// helper is closed straight away and later queries go through SQLiteHelper instances.
		try {
			myDbHelper.createDataBase();
			myDbHelper.openDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		myDbHelper.close();

		/*
		 * Async call when coming from Login activity
		 */
		if(fromLoginAct) {
			// The sync runs only when the FromLoginAct extra is true and a network is available;
			// otherwise the tiles use whatever categories are already stored.
			if(ConnectionDetector.networkStatus(getApplicationContext())) {
				GetCategoryDataFromWeb getCategoryfromServer = new GetCategoryDataFromWeb(getApplicationContext());
				getCategoryfromServer.execute();
			}
		}

		/*
		 * Load current date and time on screen
		 */
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		timeFormat = new SimpleDateFormat("HH:mm");

		// The clock is set once here and again on each onResume, so it does not advance while the
		// screen stays open.
		loadCurrentDateAndTime();

		/*
		 *  ImageButton to display exam grids on home screen
		 */
		topgrid = (ImageView)findViewById(R.id.topgridimage);
		bottomgrid = (ImageView)findViewById(R.id.bottomgridimage);
		leftgrid = (ImageView)findViewById(R.id.leftgridimage);
		rightgrid = (ImageView)findViewById(R.id.rightgridimage);

		topgrid.setOnClickListener(this);
		bottomgrid.setOnClickListener(this);
		leftgrid.setOnClickListener(this);
		rightgrid.setOnClickListener(this);
		btn_logout.setOnClickListener(this);

		sqLiteHelper = new SQLiteHelper(getApplicationContext(),"EXAM_DB",null,2);	

		/*
		 * Set Alarm for question duration
		 */
		BroadcastReceiverDurationSync alarmBroadcastReceiver = new BroadcastReceiverDurationSync();
		if(alarmBroadcastReceiver != null)
			alarmBroadcastReceiver.setDurationAlarm(getApplicationContext());

		categoryGetterSetterJson = new ArrayList<CategoryGetterSetter>();
		// A sync started above cannot reach its onPostExecute before this load and setExamNames,
		// because onPostExecute runs on the main thread after onCreate returns; it then reloads
		// the list and relabels the tiles itself.
		categoryGetterSetterFromDb = sqLiteHelper.getMainCategoryDetails(isMainCategoryData);

		/*
		 * Get data from web Service of TEST/ACTIVITY/EVENT and Show them on home screen
		 */
		checkforTodaysEvent();

		/*
		 * set main Category Names from local database
		 */
		setExamNames();


	}



	private void checkforTodaysEvent() {

		// When offline no request is made and the footer keeps the text it already has.
		if(ConnectionDetector.networkStatus(getApplicationContext())) {
			new EventDataFromWeb().execute(new String[]{""});
		}

	}

	private void loadCurrentDateAndTime() {

		Date date = new Date();
		String currentDate = dateFormat.format(date);
		String currentTime = timeFormat.format(date);
		// Two lines: the date as dd/MM/yyyy, then the time as HH:mm indented by five spaces.
		txtCenterDate.setText(currentDate+"\n     "+currentTime);
		System.out.println("Current Date  : " + currentDate);

	}
	/*
	 * Method to set Exam/Activity. Name displayed on Grid Images(Screen)
	 */
	private void setExamNames() {

		// A null list leaves every label as it is.
		if(categoryGetterSetterFromDb != null) {
			for (int i = 0; i < categoryGetterSetterFromDb.size(); i++) {

				// Index 0 goes to left, 1 to top, 2 to right and 3 to bottom; entries past the
				// fourth are ignored, and with fewer than four the remaining tiles keep their
				// earlier text.
				switch (i) {
				case 0:
					txtLeft.setText(categoryGetterSetterFromDb.get(i).getCategory_name().toString());
					break;

				case 1:
					txtTop.setText(categoryGetterSetterFromDb.get(i).getCategory_name().toString());
					break;

				case 2:
					txtRightt.setText(categoryGetterSetterFromDb.get(i).getCategory_name().toString());
					break;

				case 3:
					txtBottom.setText(categoryGetterSetterFromDb.get(i).getCategory_name().toString());
					break;

				default:
					break;
				}

			}
		}
	}

	@Override
	public void onClick(View v) {

		// Each tile case disables all four tiles so that further taps cannot start a second launch
		// during the one-second delay; onResume enables them again. The category is found from the
		// tile's label text.
		switch (v.getId()) {

		case R.id.topgridimage:
			v.startAnimation(animRotate);
			leftgrid.setEnabled(false);
			rightgrid.setEnabled(false);
			bottomgrid.setEnabled(false);

			topgrid.setEnabled(false);
			// When no stored category matches the label, the id is 0 and the exam list is still
			// opened with it.
			selectedCategoryId = getCategoryIdFromDB(txtTop.getText().toString(), parentID);
			Log.d("Home", "selectedCategoryId " + selectedCategoryId);
			callHandler(selectedCategoryId, txtTop.getText().toString());
			break;

		case R.id.bottomgridimage:
			topgrid.setEnabled(false);
			leftgrid.setEnabled(false);
			rightgrid.setEnabled(false);

			bottomgrid.setEnabled(false);
			v.startAnimation(animRotate);
			selectedCategoryId = getCategoryIdFromDB(txtBottom.getText().toString(), parentID);
			Log.d("Home", "selectedCategoryId " + selectedCategoryId);
			callHandler(selectedCategoryId, txtBottom.getText().toString());
			break;

		case R.id.leftgridimage:
			v.startAnimation(animRotate);
			selectedCategoryId = getCategoryIdFromDB(txtLeft.getText().toString(), parentID);
			Log.d("Home", "selectedCategoryId " + selectedCategoryId);
			topgrid.setEnabled(false);
			rightgrid.setEnabled(false);
			bottomgrid.setEnabled(false);

			leftgrid.setEnabled(false);
			callHandler(selectedCategoryId, txtLeft.getText().toString());
			break;

		case R.id.rightgridimage:
			v.startAnimation(animRotate);

			topgrid.setEnabled(false);
			leftgrid.setEnabled(false);
			bottomgrid.setEnabled(false);

			rightgrid.setEnabled(false);
			selectedCategoryId = getCategoryIdFromDB(txtRightt.getText().toString(), parentID);
			Log.d("Home", "selectedCategoryId " + selectedCategoryId);
			callHandler(selectedCategoryId, txtRightt.getText().toString());
			break;

		case R.id.btn_logout:
			Log.e("Logout", "Details");
			showConfirmDialog("Confirmation","Do you want to logout?", true);
			break;

		default:
			break;
		}

	}

	/**
	 * Only logout passes true; "No" just closes the dialog.
	 */
	private void showConfirmDialog(String title,String message, final boolean isLogoutOperation) {

		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(title) 
		.setMessage(message) 
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isLogoutOperation){
					Log.e("Logout", "Clear");
					// On commit the clear is applied before the put, so the file ends up holding
					// only LoginStatus=false and the stored USER_NAME is removed.
					editor.putBoolean(KEY_SHARED_NAME, false); 
					editor.clear();
					editor.commit();
					/*
					 * Delete the whole database
					 */
					boolean dbFlag = getApplicationContext().deleteDatabase("EXAM_DB");
					if(dbFlag)  
						System.out.println(" DB Delete ");
					else
						System.out.println(" DB Not Delete ");

					// Finishing here keeps back from returning to this screen; with LoginStatus
					// now false, the instruction screen's button leads to the login screen.
					Intent intent = new Intent(getApplicationContext(), InstructionMainScreen.class);
					startActivity(intent);
					finish();
				}


			}

		})
		.setNegativeButton("No", null)
		.show();
	}

	/*
	 * Method to perform Action after 
	 * user clicking any of grid
	 */
	private void callHandler(final int categoryId,final String selectedCategoryName)
	{
		// The handler posts to the main thread; the launch waits one second, during which the
		// rotation animation runs and the tiles stay disabled.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent(HomeScreenActivity.this,ExamListActivity.class);
				intent.putExtra(BaseURL.Key_SelectedTest, categoryId);
				intent.putExtra(BaseURL.Key_SelectedTestCategory, selectedCategoryName);
				startActivity(intent);
			}

		}, 1000);

	}


	/**
	 * Linear search that matches the name case-insensitively and the parent id exactly; the first
	 * match wins and 0 is returned when none matches. For example, a label "Maths" matches a
	 * stored "MATHS" with parent id 0.
	 */
	private int getCategoryIdFromDB(String testName, int parentID) {

		int value = 0;

		for (int i = 0; i < categoryGetterSetterFromDb.size(); i++) {

			if( categoryGetterSetterFromDb.get(i).getCategory_name().equalsIgnoreCase(testName)
					&& categoryGetterSetterFromDb.get(i).getParent_id() == parentID){

				value = categoryGetterSetterFromDb.get(i).getCat_id();
				break;
			}
		}

		return value;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The stored question papers are listed before the guest branch deletes the database file,
		// and each one is then deleted in turn.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			ArrayList<QuestionSetGetterSetter> arrQuestionsDeleting = sqLiteHelper.getPreviousQuestionsAnswers(-1, true);

			/*
			 *  If user is guest then app should clear all details
			 *  completely related to the app.
			 */
			if(username_success.equalsIgnoreCase(unknownUser)){
				/*
				 * Delete the whole database
				 */
				boolean dbFlag = getApplicationContext().deleteDatabase("EXAM_DB");
				if(dbFlag)  
					System.out.println(" DB Delete ");
				else
					System.out.println(" DB Not Delete ");
			}else{
				System.out.println(" User Login ");
			}

			if(arrQuestionsDeleting != null && arrQuestionsDeleting.size() > 0){

				for (int i = 0; i < arrQuestionsDeleting.size(); i++) {
					sqLiteHelper.deletePreviousQuestionPapers(arrQuestionsDeleting.get(i));
				}

				System.out.println("Questions Deleted successfully ");
			}else{

				System.out.println("No question to delete");
			}


		}

		// The key is not consumed, so default back handling still runs after the cleanup.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myDbHelper != null) {
			myDbHelper.close();
		}
		if (sqLiteHelper != null) {
			sqLiteHelper.close();
		}
		// A sync still running must not dismiss its dialog after the window is gone.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}


	/*
	 * Async task to download all category data
	 * from Web Server
	 */

	private class GetCategoryDataFromWeb extends AsyncTask<String, Void, String>	{

		/**
		 * result ends as "insert" or "update" for the last server category handled, and stays null
		 * when the server list is empty or an exception comes before the first write.
		 */
		String json_categorytable_string, result= null;
		ArrayList<CategoryGetterSetter> categoryFromJson, categoryFromDatabase;
		Context mContext;
		/**
		 * A separate helper from the activity's, on the same database name and version.
		 */
		SQLiteHelper sqLiteHelper;
		String KEY_INSERTED = "insert";
		String KEY_UPDATED = "update";

		public GetCategoryDataFromWeb(Context context){
			this.mContext = context;
			sqLiteHelper = new SQLiteHelper(mContext, "EXAM_DB", null, 2);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Uses the activity's shared dialog field. onPostExecute dismisses it while it shows,
			// even after a caught exception, because doInBackground still returns.
			dialog = ProgressDialog.show(HomeScreenActivity.this, "Please wait",
					"Loading...", true);

		}

		@Override
		protected String doInBackground(String... params) {
			System.out.println("Async Executing....");
			try{

				// Syncs by category id: each server category is updated when its id is stored and
				// inserted otherwise, and each stored id missing from the server is deleted. For
				// example, server {1,2,5} and stored {1,2,3} update 1 and 2, insert 5, delete 3,
				// and return "insert".
				json_categorytable_string = NetworkManager.getJsonAsString(BaseURL.url_category);

				/*
				 * Now convert the JSON string and store CategoryGetterSetter details into list
				 */
				categoryFromJson = NetworkManager.getJsonDataCategory(json_categorytable_string);

				// Get Category data from DB 
				categoryFromDatabase = sqLiteHelper.getMainCategoryDetails(false);

				/****************** Syncronize for Adding and Deleting Category *******************/

				// ********ADDING ************
				for (int i = 0; i < categoryFromJson.size(); i++) {

					boolean isCategoryIdFound = false;
					int catID = categoryFromJson.get(i).getCat_id();

					// check if Category id from Server is present in Category table of DB
					for (int j = 0; j < categoryFromDatabase.size(); j++) {

						if(catID == categoryFromDatabase.get(j).getCat_id()){

							isCategoryIdFound = true;
							break;
						}else{
							isCategoryIdFound = false;
						}

					}

					if(isCategoryIdFound){

						sqLiteHelper.updateCategoryDetails(categoryFromJson.get(i));
						result = KEY_UPDATED;

					}else{
						Log.d("HomScreenAct", "Inserting category " + catID + " Name " + categoryFromJson.get(i).getCategory_name());
						result = KEY_INSERTED;
						sqLiteHelper.setCategoryDetails(categoryFromJson.get(i));
					}
				}

				// **********Deletion ******************
				for (int i = 0; i < categoryFromDatabase.size(); i++) {

					boolean isCatIdFoundForDeletion = false;
					int catID = categoryFromDatabase.get(i).getCat_id();

					// Check if category id from DB is present in category table of server
					for (int j = 0; j < categoryFromJson.size(); j++) {

						if(catID == categoryFromJson.get(j).getCat_id()){

							isCatIdFoundForDeletion = true;
							break;
						}else{
							isCatIdFoundForDeletion = false;
						}

					}

					if(!isCatIdFoundForDeletion){
						sqLiteHelper.deleteCategoryDetails(categoryFromDatabase.get(i).getCat_id());
						System.out.println(" Deleted ID = " + categoryFromDatabase.get(i).getCat_id());
					}

				}

			}catch(Exception e) {
				e.printStackTrace();
			}
			// An exception at any step skips the remaining steps, and writes already made stay in
			// the database.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if(dialog.isShowing())
				dialog.dismiss();
			// The grid labels and the lookup list are read again from the synced categories.
			categoryGetterSetterFromDb = sqLiteHelper.getMainCategoryDetails(isMainCategoryData);
			// The tiles are relabelled even when the sync failed, from whatever is now stored.
			setExamNames();
			if(KEY_INSERTED.equalsIgnoreCase(result)){

			}else if(KEY_UPDATED.equalsIgnoreCase(result)){

			}
		}
	}

	/*
	 * Async task to download all category data from Web Server
	 * and update the question counts of the main categories
	 */

	private class GetAllCategoryDataFromWeb extends AsyncTask<String, Void, String>
	{

		String json_categorytable_string;
		Context mContext;

		/**
		 * Assigns the activity's own sqLiteHelper field, replacing the instance that onCreate
		 * created.
		 */
		public GetAllCategoryDataFromWeb(Context context){
			this.mContext = context;
			sqLiteHelper = new SQLiteHelper(mContext, "EXAM_DB", null, 2);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog = ProgressDialog.show(HomeScreenActivity.this, "Please wait",
					"Loading...", true);

		}

		@Override
		protected String doInBackground(String... urls) {
			try{

				json_categorytable_string = NetworkManager.getJsonAsString(BaseURL.url_category);

				/*
				 * Now convert the JSON string and store CategoryGetterSetter details into list
				 */
				categoryGetterSetterJson = NetworkManager.getJsonDataCategory(json_categorytable_string);

				// Every server category is passed to setCategoryDetails without checking whether
				// its id is already stored.
				for (int i = 0; i < categoryGetterSetterJson.size(); i++) {

					sqLiteHelper.setCategoryDetails(categoryGetterSetterJson.get(i));
				}

			}catch(Exception e) {
				e.printStackTrace();
			}
			// Always returns null; onPostExecute does not use the result.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if(dialog.isShowing())
				dialog.dismiss();
			categoryGetterSetterFromDb = sqLiteHelper.getMainCategoryDetails(isMainCategoryData);

			/*
			 * set Total Questions/test Count One by one by comparing testCategoryID
			 */
			for (int i = 0; i < categoryGetterSetterFromDb.size(); i++) {

				int testCategoryID = categoryGetterSetterFromDb.get(i).getCat_id();
				int questioncount = sqLiteHelper.getQuestionTotalCountFromDB(categoryGetterSetterFromDb.get(i).getCat_id());
				sqLiteHelper.updateQuestionCountStatus(testCategoryID, questioncount);
			}
			setExamNames();
		}
	}

	/*
	 * Async task to download Event data
	 * from Web Server
	 */

	private class EventDataFromWeb extends AsyncTask<String, Void, String>
	{

		/**
		 * Stays null when the request or parsing throws, because it is assigned only after the
		 * join.
		 */
		String event=  null;
		ArrayList<String> eventArray = null;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try
			{
				String jsonvalue = NetworkManager.getJsonAsString(BaseURL.URL_CURRENT_EVENT);
				eventArray =  NetworkManager.getJsonEventData(jsonvalue);

				StringBuilder sb = new StringBuilder();
				int size = eventArray.size();
				boolean appendSeparator = false;

				// Joins the event strings with " & ": ["Quiz","Seminar"] gives "Quiz & Seminar", a
				// single event gets no separator, and an empty list gives "".
				for (int y = 0; y < size; y++) {
					if (appendSeparator) {
						sb.append(" & ");
					}
					appendSeparator = true;
					sb.append(eventArray.get(y));
				}
				event = sb.toString();	
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return event;
		}

		@Override
		protected void onPostExecute(String result) {

			// A null result (request or parsing failed) or an empty one (no events) leaves the
			// footer's previous text. Encoded "&amp;" is turned back into "&".
			if(result != null && result.length() != 0){
				String s = result.replace("&amp;", "&");
				txt_footer_event.setText(s);
			}
		}
	}


	/****************** Activity Life Cycle **********************************/

	@Override
	protected void onResume() {

		super.onResume();
		// Enables the tiles again when the user returns from the exam list, and refreshes the
		// clock.
		topgrid.setEnabled(true);
		leftgrid.setEnabled(true);
		bottomgrid.setEnabled(true);
		rightgrid.setEnabled(true);
		loadCurrentDateAndTime();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The name was read once in onCreate, so this shows the same value each time.
		username_display.setText(username_success);

		EasyTracker.getInstance(this).activityStart(this);  // Analytics

	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);  // Analytics
	}


}
