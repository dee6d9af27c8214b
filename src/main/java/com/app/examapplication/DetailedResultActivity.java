/*
 * Shows one test category's questions with the user's answers and correct answers, and lets the
 * user download more questions for that category. onCreate picks one of two paths from the
 * "result" extra. If it is null, it loads previous questions and pads the answers with blanks.
 * Otherwise it copies the stored questions, adds a header holding the download button, and copies
 * the user's answers from QuestionScreenActivity. Confirming the download runs
 * GetQuesitionFromWeb, which stores the new questions, then opens ExamListActivity and finishes
 * this screen. onStart and onStop bracket the analytics session.
 */
package com.app.examapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.app.database.AnswerGetSet;
import com.app.database.CustomResultAdapter;
import com.app.database.QuestionSetGetterSetter;
import com.app.database.SQLiteHelper;
import com.app.networking.BaseURL;
import com.app.networking.ConnectionDetector;
import com.app.networking.NetworkManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class DetailedResultActivity extends Activity {

	Tracker tracker;
	/**
	 * Comes from the "data" extra and is -1 when that extra is absent; it keys every database
	 * query here and the download URL.
	 */
	int testCategoryID;
	/**
	 * Only null versus non-null matters here: null selects the previous-answers path in onCreate.
	 */
	String testResult;
	SQLiteHelper sqLiteHelper;
	/**
	 * Rows shown in the list, filled in onCreate; the download task later resets their flags.
	 */
	ArrayList<QuestionSetGetterSetter> allResultData;
	ListView listResult;
	CustomResultAdapter resultAdapter = null;
	ArrayList<QuestionSetGetterSetter> questionsDB;
	ArrayList<QuestionSetGetterSetter> questionsJson;
	ProgressDialog dialog;
	Button btnNextTestDownload;
	/**
	 * Passed to the adapter alongside allResultData.
	 */
	ArrayList<AnswerGetSet> userAnsData;

	LinearLayout adMobLayout;
	private AdView adView;
	String MY_ADMOB_UNIT_ID="YOUR_ADMOB_UNIT_ID";
	AdRequest adRequest; 
	float fPercentages;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed_result);

		// Get Result from Other Screen
		testResult = getIntent().getStringExtra("result");
		testCategoryID = getIntent().getIntExtra("data", -1);
		System.out.println("REceived : testResult "+testResult+"  categoryID "+testCategoryID);
		allResultData = new ArrayList<QuestionSetGetterSetter>();

		// Database name "EXAM_DB" and version 2 go to the helper, which onDestroy closes.
		sqLiteHelper = new SQLiteHelper(getApplicationContext(), "EXAM_DB", null, 2);
		listResult = (ListView) findViewById(R.id.list_result);

		// Tracking Code
		tracker = GoogleAnalytics.getInstance(this).getTracker(BaseURL.Key_GoogleAnalyticsTackingID);
		tracker.set("&cd", "Detailed Result Screen");

		// AdMob
		adMobLayout=(LinearLayout)findViewById(R.id.admobFullOn);
		// The banner is built only when a network is available; otherwise the container is made
		// INVISIBLE, so it still takes its layout space.
		if(ConnectionDetector.networkStatus(getApplicationContext()))
			showAdmobView();
		else
			adMobLayout.setVisibility(View.INVISIBLE);

		// This will be true only when come to this screen directly from Exam Activity Screen
		if (testResult == null) { 
			Log.d("TAG", "Direct from Exam Activity"); 
			// Answers are padded with one blank AnswerGetSet("", 0) per question, so the adapter
			// gets two lists of equal length.
			allResultData=sqLiteHelper.getPreviousQuestionsAnswers(testCategoryID, false);
			userAnsData=new ArrayList<AnswerGetSet>();
			for (int i = 0; i < allResultData.size(); i++) {
				userAnsData.add(new AnswerGetSet("", 0));
			}
		}
		else
		{ 
			// Must run before the adapter is built at the end of onCreate, because it appends to
			// allResultData.
			setListData();

			LayoutInflater inflater=getLayoutInflater();
			View view=inflater.inflate(R.layout.header_listview, null);
			btnNextTestDownload=(Button)view.findViewById(R.id.btn_next_test_download);

			btnNextTestDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					System.out.println("Download Clicked");

					if(!ConnectionDetector.networkStatus(getApplicationContext()))
						ConnectionDetector.displayNoNetworkDialog(DetailedResultActivity.this, 0);
					else
						showAlertForDownloadTest("Download", "Are you sure that you want to download new test quesitons?");
				}
			});

			// Passing false for isSelectable stops the header from acting as a list item; it also
			// shifts the list's row positions by one.
			listResult.addHeaderView(view, null, false);

			for (int i = 0; i < allResultData.size(); i++) {
				System.out.println("Question Tittle :  " + allResultData.get(i).getQuestion_title());
				System.out.println("Correct Answ.:  " + allResultData.get(i).getCorrect_answer());
			}

			// Copies the static list into a new ArrayList, so later adds or removes on
			// QuestionScreenActivity's list do not reach this adapter.
			userAnsData=new ArrayList<AnswerGetSet>(QuestionScreenActivity.userSelectedAnswerArray);
		}

		resultAdapter = new CustomResultAdapter(this, allResultData, userAnsData);
		listResult.setAdapter(resultAdapter);
	}

	/**
	 * Adds a banner AdView to the container at runtime and loads an ad for the unit id in
	 * MY_ADMOB_UNIT_ID.
	 */
	private void showAdmobView(){
		adView=new AdView(this);
		adMobLayout.setVisibility(View.VISIBLE);
		adView.setAdUnitId(MY_ADMOB_UNIT_ID);
		adView.setAdSize(AdSize.BANNER);
		adMobLayout.addView(adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Asks the user to confirm downloading new test questions
	 */
	protected void showAlertForDownloadTest(String dialogTitle, String dialogMessage) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(dialogTitle);
		alertDialogBuilder
		.setMessage(dialogMessage)
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			// Only "Yes" starts a download; "No" and the non-cancelable setting mean the dialog
			// closes by a button press alone.
			public void onClick(DialogInterface dialog,int id) {

				GetQuesitionFromWeb sqlitedataweb= new GetQuesitionFromWeb();
				sqlitedataweb.execute();
			}
		})

		.setNegativeButton("No",null);

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/** Retrieve data for selected questions Answer from local db */
	public void setListData(){

		questionsDB=sqLiteHelper.getQuestionAnswerDetails(testCategoryID);
		for(int j=0;j<questionsDB.size();j++){
			System.out.println(" Title: "+questionsDB.get(j).getQuestion_title());
		}

		if(questionsDB!=null){
			for(int i=0;i<questionsDB.size();i++){

				// Each row is copied field by field into a new object, so any field not copied
				// here keeps its default; allResultData grows by one entry per stored question.
				QuestionSetGetterSetter result=new QuestionSetGetterSetter();

				result.setQuestion_title(questionsDB.get(i).getQuestion_title());
				result.setImage(questionsDB.get(i).getImage());
				result.setQuestion_id(questionsDB.get(i).getQuestion_id());
				result.setOption1(questionsDB.get(i).getOption1());
				result.setOption2(questionsDB.get(i).getOption2());
				result.setOption3(questionsDB.get(i).getOption3());
				result.setOption4(questionsDB.get(i).getOption4());
				result.setOption5(questionsDB.get(i).getOption5());
				result.setCorrect_answer(questionsDB.get(i).getCorrect_answer());

				allResultData.add(result);
			}
		}		
		else
			Log.e("TAG ", "No data in questionsDB "+testCategoryID);
	}

	private class GetQuesitionFromWeb extends AsyncTask<String ,Void, String>{

		/**
		 * Count of questions already stored for the category; the next download starts after it,
		 * so 20 stored gives start=21 in the URL.
		 */
		int questionStartPoint;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(DetailedResultActivity.this, "Please wait", "Downloading...", true);
		}

		@Override
		protected String doInBackground(String... params) {

			System.out.println("Async Executing....");
			try {

				questionStartPoint=sqLiteHelper.getQuestionTotalCountFromDB(testCategoryID);
				Log.d("DetailedResultAct", "No of Questions : questionStartPoint ="+questionStartPoint);

				// With no stored questions nothing is downloaded, the method returns null, and
				// onPostExecute shows the failure toast.
				if(questionStartPoint!=0){

					String jsonvalue = NetworkManager.getJsonAsString(BaseURL.URL_QuestionAnswer+ testCategoryID+"&start="+(questionStartPoint+1));
					questionsJson = NetworkManager.getJsonDataQuestion(jsonvalue,testCategoryID);

					if (questionsJson != null) {

						if(allResultData!=null)
						{
							for(int i=0;i<allResultData.size();i++){

								// Before the new questions are stored, every displayed question
								// gets flag 0 written back to the database.
								allResultData.get(i).setFlag(0);
								sqLiteHelper.updateQuestionAnswerFlag(allResultData.get(i),testCategoryID);
							}
						}
						/** Add Question And Answer in Local Dbase */
						for(int i=0;i<questionsJson.size();i++){

							sqLiteHelper.setQuestionAnswer(questionsJson.get(i));
						}
						// Records in the database how many questions this download added for the
						// category.
						sqLiteHelper.updateQuestionCountStatus(testCategoryID,questionsJson.size());
						return "success";
					}
				}

			} catch (Exception e) {e.printStackTrace();}
			// Also reached when any exception was caught and printed, so errors and empty
			// downloads look the same to onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread and dismisses the progress dialog first, whatever the result.
			dialog.dismiss();

			if(result!=null){
				// Reads the questions back from the database only to choose between the two
				// success toasts.
				questionsDB=sqLiteHelper.getQuestionAnswerDetails(testCategoryID);

				if(questionsDB==null || questionsDB.size()==0)
					Toast.makeText(getApplicationContext(), "No Question Data for this Test", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(getApplicationContext(), "Quesitons downloaded successfully", Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(getApplicationContext(), "Sorry no question available now", Toast.LENGTH_LONG).show();

			// The parent test id comes from this screen's category, which is also every stored
			// question's category. It is passed with the test name to the exam list screen, and this
			// screen is then finished.
			int parentID=sqLiteHelper.getParentIdOfTest(testCategoryID);
			String testName = sqLiteHelper.getTestName(parentID);

			Intent intentExamAct = new Intent(DetailedResultActivity.this, ExamListActivity.class);
			intentExamAct.putExtra(BaseURL.Key_SelectedTest, parentID);
			intentExamAct.putExtra(BaseURL.Key_SelectedTestCategory, testName);
			startActivity(intentExamAct);
			// Finishing removes this result screen, so going back from the exam list does not
			// return to it.
			finish();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the helper opened in onCreate and empties the lists held by this activity.
		if(sqLiteHelper!=null)
			sqLiteHelper.close();

		if(questionsDB!=null)
			questionsDB.clear();
		if(allResultData!=null)
			allResultData.clear();
		if(questionsJson!=null)
			questionsJson.clear();
		if(resultAdapter!=null)
			resultAdapter=null;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The start and stop calls in onStart and onStop bracket the screen's visible lifetime for
		// the analytics tracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
}
