/*
 * Runs a timed multiple-choice exam for one category, with questions loaded from the local SQLite
 * store or, when the store returns null, downloaded and stored first by the SQLiteDataWeb task.
 * The index j drives navigation. Next and Previous record the option number of the question being
 * left in array_current, and counterIncrement records the chosen option text with its question id
 * in the static selectedArray; both then restore the radio state of the question now shown. A
 * TestCounter gives 40 seconds per question, updates the timer text, reveals the submit button and
 * forces the result dialog at zero. Both result paths pad missing answers with blanks, count
 * matches against each question's correct answer and open ResultShowActivity with the totals.
 */
package com.app.examapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.database.AnswerGetSet;
import com.app.database.QuestionSetGetterSetter;
import com.app.database.SQLiteHelper;
import com.app.networking.BaseURL;
import com.app.networking.ConnectionDetector;
import com.app.networking.NetworkManager;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * Also acts as the click listener for Submit, Next, Previous and Passage; the font-size button and
 * its dialogs use their own anonymous listeners.
 */
public class QuestionScreenActivity extends Activity implements OnClickListener {
	SQLiteHelper sqLiteHelper;
	Typeface typeFace;
	TextView txtHeader, txtQuestion;
	String selectedExamName;
	int selectedCategoryId;
	TextView txtTotalQuestion, textView_timer;
	Button btnSubmitTest, btnPassage;
	ImageView imgbtnSetting, imgNextQuestion, imgview_question,
			imgPrevQuestion;
	RadioButton radioAnswer1, radioAnswer2, radioAnswer3, radioAnswer4,
			radioAnswer5, radioGeneral;
	RadioGroup radioGroupAnswers;
	
	/**
	 * Zero-based index of the question on screen; the Previous button is hidden whenever it is 0.
	 */
	int j = 0;
	/**
	 * Incremented by getCorrectAnswerCount and never reset, so it holds the score only when that
	 * method runs once per exam, as both result paths do.
	 */
	int correctAnswerCounter = 0;
	/**
	 * Id of the checked radio button when Next, Previous or a result path last ran, or -1 when
	 * none was checked.
	 */
	int selectedOption = -1;
	int queIndex = 0;
	int finalCorrectCount;
	Tracker tracker;
	
	/**
	 * Answer text and question id per question position; static, so it is reset in onCreate before
	 * a new exam fills it.
	 */
	public static  ArrayList<AnswerGetSet> selectedArray;
		/**
		 * Set to selectedArray by a result path, then padded with blank answers up to the question
		 * count before scoring.
		 */
		static ArrayList<AnswerGetSet> userSelectedAnswerArray;
	
	/**
	 * Exactly one of these three is true at a time: every size button sets all three together, and
	 * the pair chooses which settings dialog layout opens. Medium is the starting size.
	 */
	boolean smallFlag = false;
	boolean mediumFlag = true;
	boolean largeFlag = false;
	/**
	 * Sentinel text for counterIncrement: passing it returns selectedArray without storing
	 * anything.
	 */
	String KEY_ReturnValue = "KEY_FOR_RETURN_VALUE";
	ProgressDialog dialog;
	/**
	 * HTML of the current question's passage, shown by the Passage button; emptied when a question
	 * has an empty passage.
	 */
	String dialogPassageMessage = "";
	private CountDownTimer countDownTimer;
	/**
	 * timeBlinkInMilliseconds is the remaining time below which the timer turns red and blinks;
	 * totalTimeCountInMilliseconds is the full exam length set by startTimer.
	 */
	private long timeBlinkInMilliseconds, totalTimeCountInMilliseconds;
	private boolean blink;
	/**
	 * Remaining time from the latest tick, used to restart the countdown after the passage dialog
	 * has paused it.
	 */
	public  long timeInpauseInMilliSecond;
	int position = 15;
	ArrayList<QuestionSetGetterSetter> questions, questionsDB;
	/**
	 * Position in selectedArray that the next counterIncrement call writes.
	 */
	int indexValue;
	/**
	 * A question title containing this character is passed through BaseURL.formatString before
	 * display.
	 */
	String KEY_QUESTION_SUB_POINT = ":";
	ScrollView scrollview_questions;
	/**
	 * Option number (1 to 5) of the checked answer, or 0 for none; set by radio clicks and by the
	 * two UI-restore methods.
	 */
	int radioSelected;
	String radioSelected_String;
	/**
	 * True when counterIncrement must insert at indexValue, false when it must replace the entry
	 * already there.
	 */
	boolean isADD_CALL = false;
	/**
	 * Set when Next is pressed on the last question; the answer is then already stored and the
	 * finish dialog is showing.
	 */
	boolean last_que = false;
	
	/**
	 * Whether the question Next moves to already has an entry in array_current, which decides set
	 * or add and how the screen is restored.
	 */
	boolean que_Visited;
	boolean que_Visited_Prev;

	// Selected option number ("0" = none) per visited question
	ArrayList<String> array_current = new ArrayList<String>();

	private AdView adView;
	AdRequest adRequest;
	
	/**
	 * Ad unit id passed to the banner built in showAdmobView.
	 */
	String MY_ADMOB_UNIT_ID = "YOUR_ADMOB_UNIT_ID";

	LinearLayout adMobLayout;
	/**
	 * Binds views and listeners, resets the answer list, then either shows the first question from
	 * the database or starts the download task.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_question_screen);

		selectedExamName = getIntent().getStringExtra("KEY_DETAIL");
		selectedCategoryId = getIntent().getIntExtra("KEY_CATEGORY_ID", -1);
		System.out.println(" Intent Data Exam Name:" + selectedExamName
				+ " & Category Id " + selectedCategoryId);
		adMobLayout = (LinearLayout)findViewById(R.id.admobFullOn);
		txtHeader = (TextView) findViewById(R.id.txt_header);
		txtQuestion = (TextView) findViewById(R.id.txt_question);
		textView_timer = (TextView) findViewById(R.id.textView_timer);
		btnPassage = (Button) findViewById(R.id.btn_passge);
		scrollview_questions = (ScrollView) findViewById(R.id.scrollview_questions);
		btnSubmitTest = (Button) findViewById(R.id.btn_submit_test);
		imgbtnSetting = (ImageView) findViewById(R.id.imgbtn_setting);
		imgNextQuestion = (ImageView) findViewById(R.id.img_next_question);
		imgPrevQuestion = (ImageView) findViewById(R.id.img_prev_question);

		imgview_question = (ImageView) findViewById(R.id.imgview_question);

		radioGroupAnswers = (RadioGroup) findViewById(R.id.radiogroup_all_answer);
		radioAnswer1 = (RadioButton) findViewById(R.id.radio_ans1);
		radioAnswer2 = (RadioButton) findViewById(R.id.radio_ans2);
		radioAnswer3 = (RadioButton) findViewById(R.id.radio_ans3);
		radioAnswer4 = (RadioButton) findViewById(R.id.radio_ans4);
		radioAnswer5 = (RadioButton) findViewById(R.id.radio_ans5);
		txtTotalQuestion = (TextView) findViewById(R.id.totalQuestion);

		typeFace = Typeface.createFromAsset(getAssets(), "fonts/eartm.ttf");
		
		btnSubmitTest.setOnClickListener(this);
		imgNextQuestion.setOnClickListener(this);
		btnPassage.setOnClickListener(this);
		imgPrevQuestion.setOnClickListener(this);
		// j is always 0 here, so the Previous button starts hidden until Next is pressed.
		if (j == 0) {
			imgPrevQuestion.setVisibility(View.GONE);
		}
		
		// The banner is requested only with a network connection; without one its container is
		// hidden but keeps its space.
		if(ConnectionDetector.networkStatus(getApplicationContext())){
			showAdmobView();
		}else{
			adMobLayout.setVisibility(View.INVISIBLE);
		}


		// selectedArray is static and would still hold a previous exam's answers, so it is
		// replaced before any question is recorded.
		selectedArray = null;
		selectedArray = new ArrayList<AnswerGetSet>();
		// Opens the database named EXAM_DB at version 2; it is closed again in onDestroy.
		sqLiteHelper = new SQLiteHelper(getApplicationContext(), "EXAM_DB",
				null, 2);

		if (selectedExamName != null) {
			txtHeader.setText(selectedExamName);
		}

		// Opens a font-size dialog whose layout matches the current size; the three branches
		// differ only in that layout.
		imgbtnSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the three combinations with exactly one flag set are handled; any other
				// combination opens no dialog.
				if (smallFlag == true && mediumFlag == false
						&& largeFlag == false) {
					final Dialog dialog = new Dialog(QuestionScreenActivity.this);
					dialog.setContentView(R.layout.customforsmall);
					Button buttonSmal = (Button) dialog
							.findViewById(R.id.button_small);
					Button buttonMedium = (Button) dialog
							.findViewById(R.id.button_medium);
					Button buttonLarge = (Button) dialog
							.findViewById(R.id.button_large);

					buttonSmal.setOnClickListener(new OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {
							// Each size button applies the chosen text appearance to the question
							// and all five options, sets the text back to black, stores the new
							// flags and closes the dialog.
							txtQuestion.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							txtQuestion.setTextColor(Color.BLACK);
							radioAnswer1.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer1.setTextColor(Color.BLACK);
							radioAnswer2.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer2.setTextColor(Color.BLACK);
							radioAnswer3.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer3.setTextColor(Color.BLACK);
							radioAnswer4.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer4.setTextColor(Color.BLACK);
							radioAnswer5.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer5.setTextColor(Color.BLACK);
							smallFlag = true;
							mediumFlag = false;
							largeFlag = false;
							dialog.dismiss();
						}
					});

					buttonMedium.setOnClickListener(new OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {

							txtQuestion.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							txtQuestion.setTextColor(Color.BLACK);

							radioAnswer1.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer1.setTextColor(Color.BLACK);
							radioAnswer2.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer2.setTextColor(Color.BLACK);
							radioAnswer3.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer3.setTextColor(Color.BLACK);
							radioAnswer4.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer4.setTextColor(Color.BLACK);
							radioAnswer5.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer5.setTextColor(Color.BLACK);

							smallFlag = false;
							mediumFlag = true;
							largeFlag = false;

							dialog.dismiss();
						}
					});

					buttonLarge.setOnClickListener(new OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {

							txtQuestion.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							txtQuestion.setTextColor(Color.BLACK);

							radioAnswer1.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer1.setTextColor(Color.BLACK);
							radioAnswer2.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer2.setTextColor(Color.BLACK);
							radioAnswer3.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer3.setTextColor(Color.BLACK);
							radioAnswer4.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer4.setTextColor(Color.BLACK);
							radioAnswer5.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer5.setTextColor(Color.BLACK);

							smallFlag = false;
							mediumFlag = false;
							largeFlag = true;

							dialog.dismiss();
						}
					});

					// Pins the dialog to the top-left, moved up by 27 percent of the screen
					// height, over a transparent background.
					dialog.getWindow().getAttributes().verticalMargin = (float) -0.27;

					dialog.getWindow().getAttributes().gravity = Gravity.TOP
							| Gravity.LEFT;

					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.show();

				} else if (smallFlag == false && mediumFlag == true
						&& largeFlag == false) {

					final Dialog dialog = new Dialog(QuestionScreenActivity.this);
					dialog.setContentView(R.layout.customformedium);
					Button buttonSmal = (Button) dialog
							.findViewById(R.id.button_small);
					Button buttonMedium = (Button) dialog
							.findViewById(R.id.button_medium);
					Button buttonLarge = (Button) dialog
							.findViewById(R.id.button_large);

					buttonSmal.setOnClickListener(new OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {

							txtQuestion.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							txtQuestion.setTextColor(Color.BLACK);

							radioAnswer1.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer1.setTextColor(Color.BLACK);
							radioAnswer2.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer2.setTextColor(Color.BLACK);
							radioAnswer3.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer3.setTextColor(Color.BLACK);
							radioAnswer4.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer4.setTextColor(Color.BLACK);
							radioAnswer5.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer5.setTextColor(Color.BLACK);

							smallFlag = true;
							mediumFlag = false;
							largeFlag = false;
							dialog.dismiss();
						}
					});

					buttonMedium.setOnClickListener(new OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {

							txtQuestion.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							txtQuestion.setTextColor(Color.BLACK);

							radioAnswer1.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer1.setTextColor(Color.BLACK);
							radioAnswer2.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer2.setTextColor(Color.BLACK);
							radioAnswer3.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer3.setTextColor(Color.BLACK);
							radioAnswer4.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer4.setTextColor(Color.BLACK);
							radioAnswer5.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer5.setTextColor(Color.BLACK);

							smallFlag = false;
							mediumFlag = true;
							largeFlag = false;

							dialog.dismiss();
						}
					});

					buttonLarge.setOnClickListener(new OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {

							txtQuestion.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							txtQuestion.setTextColor(Color.BLACK);

							radioAnswer1.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer1.setTextColor(Color.BLACK);
							radioAnswer2.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer2.setTextColor(Color.BLACK);
							radioAnswer3.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer3.setTextColor(Color.BLACK);
							radioAnswer4.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer4.setTextColor(Color.BLACK);
							radioAnswer5.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer5.setTextColor(Color.BLACK);

							smallFlag = false;
							mediumFlag = false;
							largeFlag = true;

							dialog.dismiss();
						}
					});

					dialog.getWindow().getAttributes().verticalMargin = (float) -0.27;

					dialog.getWindow().getAttributes().gravity = Gravity.TOP
							| Gravity.LEFT;

					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.show();

				}

				else if (smallFlag == false && mediumFlag == false
						&& largeFlag == true) {
					final Dialog dialog = new Dialog(QuestionScreenActivity.this);
					dialog.setContentView(R.layout.customforlarge);

					Button buttonSmal = (Button) dialog
							.findViewById(R.id.button_small);
					Button buttonMedium = (Button) dialog
							.findViewById(R.id.button_medium);
					Button buttonLarge = (Button) dialog
							.findViewById(R.id.button_large);
					buttonSmal.setOnClickListener(new OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {
							txtQuestion.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							txtQuestion.setTextColor(Color.BLACK);

							radioAnswer1.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer1.setTextColor(Color.BLACK);
							radioAnswer2.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer2.setTextColor(Color.BLACK);
							radioAnswer3.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer3.setTextColor(Color.BLACK);
							radioAnswer4.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer4.setTextColor(Color.BLACK);
							radioAnswer5.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Small);
							radioAnswer5.setTextColor(Color.BLACK);

							smallFlag = true;
							mediumFlag = false;
							largeFlag = false;
							dialog.dismiss();
						}
					});
					buttonMedium.setOnClickListener(new OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {

							txtQuestion.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							txtQuestion.setTextColor(Color.BLACK);

							radioAnswer1.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer1.setTextColor(Color.BLACK);
							radioAnswer2.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer2.setTextColor(Color.BLACK);
							radioAnswer3.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer3.setTextColor(Color.BLACK);
							radioAnswer4.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer4.setTextColor(Color.BLACK);
							radioAnswer5.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Medium);
							radioAnswer5.setTextColor(Color.BLACK);

							smallFlag = false;
							mediumFlag = true;
							largeFlag = false;
							dialog.dismiss();
						}
					});
					buttonLarge.setOnClickListener(new OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {
							txtQuestion.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							txtQuestion.setTextColor(Color.BLACK);

							radioAnswer1.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer1.setTextColor(Color.BLACK);
							radioAnswer2.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer2.setTextColor(Color.BLACK);
							radioAnswer3.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer3.setTextColor(Color.BLACK);
							radioAnswer4.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer4.setTextColor(Color.BLACK);
							radioAnswer5.setTextAppearance(
									getApplicationContext(),
									android.R.style.TextAppearance_Large);
							radioAnswer5.setTextColor(Color.BLACK);

							smallFlag = false;
							mediumFlag = false;
							largeFlag = true;

							dialog.dismiss();
						}
					});

					dialog.getWindow().getAttributes().verticalMargin = (float) -0.27;

					dialog.getWindow().getAttributes().gravity = Gravity.TOP
							| Gravity.LEFT;

					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.show();
				}
			}
		});

		// Returns null when the category has no stored questions, which triggers the download
		// below.
		questionsDB = sqLiteHelper
				.getQuestionAnswerDetails(selectedCategoryId);

		// With no network the user only gets the no-network dialog; no timer starts and no
		// question is shown.
		if (questionsDB == null) {
			if (ConnectionDetector
					.networkStatus(getApplicationContext())) {
				SQLiteDataWeb sqlitedataweb = new SQLiteDataWeb();
				sqlitedataweb.execute();
			} else {
				ConnectionDetector
						.displayNoNetworkDialog(QuestionScreenActivity.this,
								0);
			}
		} else {
			// Timer length comes from the question count, so questionsDB must be loaded before
			// startTimer runs.
			radioGroupAnswers.setVisibility(View.VISIBLE);
			Log.e("TAG", "Quesitons data already presents in questionAnsers");
			startTimer(questionsDB.size());
			setQuestionAnswer(j);
			radiobtn_visibility(j);
		}
	}

	/**
	 * Handles Submit, Passage, Next and Previous; the font button id has no effect beyond logging.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imgbtn_change_font:
			System.out.println("Font button click");
			break;

		case R.id.btn_passge:
			System.out.println("Passage button click -->puse the timer");
			// The timer stops while the passage is open; timeInpauseInMilliSecond keeps the
			// remaining time so it can be restarted later.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			final Dialog d = new Dialog(QuestionScreenActivity.this);
			d.setContentView(R.layout.passage_view);
			TextView txtPassageDetail = (TextView) d
					.findViewById(R.id.txt_passage);
			Log.d("TAG", "dialogPassageText " + dialogPassageMessage);
			// The passage is stored as HTML and rendered with its markup.
			txtPassageDetail.setText(Html.fromHtml(dialogPassageMessage));
			d.setTitle("Passage");
			d.show();

			// A touch outside cancels the passage; the timer resumes as on Back
			d.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					startActualCountDownTimer(timeInpauseInMilliSecond);
				}
			});

			// Back key closes the passage and resumes the timer
			d.setOnKeyListener(new OnKeyListener() {

				// Returns true for every key, so all keys are consumed while the passage is open.
				// dismiss() does not fire the cancel listener, so Back starts only one new
				// counter.
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// Resumes from the last tick's remaining time, with the same 500 ms tick
						// as startActualCountDownTimer.
						countDownTimer = new TestCounter(
								timeInpauseInMilliSecond, 500);
						countDownTimer.start();
						d.dismiss();
					}
					return true;
				}
			});

			break;

		case R.id.btn_submit_test:
			System.out.println("Close button click");
			// Passing false makes Yes score the exam instead of just closing it.
			abortExamAlerDialog("Are you sure you want to submit the exam ?",
					false);
			break;

		case R.id.img_next_question:

			// j is advanced first, so j - 1 below is the question being left and j is the question
			// to show.
			j++;
			System.out.println("NEXT INDEX " + j);
			System.out.println("Radio Selected 1: " + radioSelected);
			String selected_option = null;

			// An entry at index j means question j was seen before; for example after answering 0
			// to 2 and going back to 0, Next finds size 3 > 1 and marks question 1 visited.
			if (array_current.size() <= j) {
				System.out.println("LESS THAN QUE INDEX");
				que_Visited = false;
			} else {
				que_Visited = true;
			}

			// Inside the exam the checked option's text is read before setQuestionAnswer replaces
			// the option texts with those of question j.
			if (j < questionsDB.size()) {

				// getCheckedRadioButtonId returns -1 when nothing is checked; radioSelected is
				// forced to 0 to match.
				selectedOption = radioGroupAnswers.getCheckedRadioButtonId();
				if (selectedOption == -1) {
					Log.e("TAG", "User not selected Answer");
					radioSelected = 0;
					System.out.println("Radio Selected 2: " + radioSelected);
				} else {					
					radioGeneral = (RadioButton) findViewById(selectedOption);
					selected_option = radioGeneral.getText().toString();
					System.out.println("Radio Button Text 1 : "
							+ selected_option);
				}
				setQuestionAnswer(j);
				radiobtn_visibility(j);
			} else {

				// Pressing Next on the last question makes j equal the question count; nothing new
				// is shown, the answer is still read and last_que is set.
				selectedOption = radioGroupAnswers.getCheckedRadioButtonId();

				if (selectedOption == -1) {
					Log.e("TAG", "User not selected Answer");
					radioSelected = 0;
					System.out.println("Radio Selected 3: " + radioSelected);
				} else {					
					radioGeneral = (RadioButton) findViewById(selectedOption);
					selected_option = radioGeneral.getText().toString();
					System.out.println("Radio Button Text 1 : "
							+ selected_option);
				}
				// counterIncrement sees this flag and moves j back to the last question, and the
				// finish dialog is opened below.
				last_que = true;

			}

			if (j > 0) {
				imgPrevQuestion.setVisibility(View.VISIBLE);
			}

			// Captured before the restore calls, which overwrite radioSelected with the new
			// question's stored option.
			radioSelected_String = String.valueOf(radioSelected);
			System.out.println("Radio Selected : " + radioSelected_String);

			// Question j was seen: replace the left question's entry and re-check the option
			// stored for question j.
			if (que_Visited) {
				que_Visited = false;
				// The restore call reads array_current.get(j), which exists because this branch is
				// taken only when size > j.
				array_current.set(j - 1, radioSelected_String);
				System.out.println("SET selectIndex " + (j - 1));
				// RadioButton State Remain Saved
				set_que_VisitedUI();
				indexValue = j - 1;
				isADD_CALL = false;
			} else {
				// First visit to question j: append the left question's entry and start question j
				// with nothing checked.
				que_Visited = true;
				// Index j - 1 equals the current size here only when questions are first reached
				// in order; any other index makes add throw.
				array_current.add(j - 1, radioSelected_String);
				System.out.println("ADD selectIndex " + (j - 1));
				// On the last question the screen is not cleared, so the answer stays visible
				// while the finish dialog asks for confirmation.
				if(!last_que){
				set_que_doesnot_VisitedUI();
				}
				indexValue = j - 1;
				isADD_CALL = true;
			}

			for (String string : array_current) {
				System.out.println("ARRAY ELE : " + string);
			}

			// The entry at indexValue belongs to the question left; an unanswered question is
			// stored with empty text.
			if (selectedOption == -1) {
				counterIncrement("", Integer.parseInt(questionsDB
						.get(indexValue).getQuestion_id()));
			} else {
				System.out.println("Radio Button Text Next : "
						+ selected_option);
				counterIncrement(selected_option, Integer.parseInt(questionsDB
						.get(indexValue).getQuestion_id()));
			}

			// Shown after the answer is stored, so the Result button scores a complete list.
			if(last_que){
				showAlertForFinishExam("Are you sure!",
						"You want to submit your test and proceed to result");
			}

			break;

		case R.id.img_prev_question:
			String selected_option1 = null;

			// j is decreased first, so j + 1 is the question being left and j the question to
			// show.
			j--;
			System.out.println("Value of J : " + j);

			if (j == 0) {
				imgPrevQuestion.setVisibility(View.GONE);
			}

			System.out.println("Array SIZE : " + array_current.size());
			// Size greater than j + 1 means the question being left already has an entry. Example:
			// after Next from 0 and Previous, size 1 is not greater than 1, so index 1 is
			// appended.
			if (array_current.size() <= j + 1) {
				que_Visited_Prev = false;
			} else {
				que_Visited_Prev = true;
			}

			System.out.println("Radio Selected : " + radioSelected);

			// After a decrement j is below the question count, so this branch always runs; it
			// reads the left question's checked text before the screen changes.
			if (j < questionsDB.size()) {

				selectedOption = radioGroupAnswers.getCheckedRadioButtonId();
				if (selectedOption == -1) {
					radioSelected = 0;
					Log.e("TAG", "User not selected Answer");
				} else {
					radioGeneral = (RadioButton) findViewById(selectedOption);
					selected_option1 = radioGeneral.getText().toString();
					System.out.println("Radio Button Text 1 : "
							+ selected_option1);
				}
				setQuestionAnswer(j);
				radiobtn_visibility(j);
			}

			radioSelected_String = String.valueOf(radioSelected);
			System.out.println("Radio String Selected : "
					+ radioSelected_String);

			// The restore here and in the branch below reads array_current.get(j), which exists
			// since j is below j + 1.
			if (que_Visited_Prev) {
				set_que_VisitedUI();
			} else {
				System.out.println("PREV INDEX " + j);
			}

			// Replace or append the entry for the left question, then show question j's stored
			// option.
			if (que_Visited_Prev) {
				array_current.set(j + 1, radioSelected_String);
				System.out.println("SET selectIndex " + (j + 1));
				set_que_VisitedUI();
				indexValue = j + 1;
				isADD_CALL = false;
			} else {
				// Previous always restores question j's state, even on an append, because reaching
				// j - 1 by going back means j had been left before.
				array_current.add(j + 1, radioSelected_String);
				System.out.println("ADD selectIndex " + (j + 1));
				set_que_VisitedUI();
				indexValue = j + 1;
				isADD_CALL = true;
			}

			for (String string : array_current) {
				System.out.println("ARRAY ELE : " + string);
			}

			// Stores the left question's answer text at indexValue j + 1, with an empty string
			// when nothing was checked.
			if (selectedOption == -1) {
				counterIncrement("", Integer.parseInt(questionsDB
						.get(indexValue).getQuestion_id()));
			} else {
				System.out.println("Radio Button Text Prev : "
						+ selected_option1);
				counterIncrement(selected_option1, Integer
						.parseInt(questionsDB.get(indexValue).getQuestion_id()));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Prepares a first visit: removes every highlight, clears the group and sets radioSelected to
	 * 0.
	 */
	private void set_que_doesnot_VisitedUI() {
		radioAnswer1.setBackgroundColor(Color.TRANSPARENT);
		radioAnswer2.setBackgroundColor(Color.TRANSPARENT);
		radioAnswer3.setBackgroundColor(Color.TRANSPARENT);
		radioAnswer4.setBackgroundColor(Color.TRANSPARENT);
		radioAnswer5.setBackgroundColor(Color.TRANSPARENT);
		radioGroupAnswers.clearCheck();
		radioSelected = 0;
	}

	/**
	 * Restores question j from its array_current entry ("1" to "5" checks and highlights that
	 * option, anything else clears all). Needs array_current to hold index j.
	 */
	private void set_que_VisitedUI() {
		if (array_current.get(j).toString().equalsIgnoreCase("1")) {
			radioSelected = 1;

			// Clearing first drops any check left over from the previous question before the
			// stored option is checked.
			radioGroupAnswers.clearCheck();

			radioAnswer1.setChecked(true);
			radioAnswer1.setBackgroundResource(R.drawable.radiback);
			radioAnswer2.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer3.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer4.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer5.setBackgroundColor(Color.TRANSPARENT);

		} else if (array_current.get(j).toString().equalsIgnoreCase("2")) {
			radioSelected = 2;

			radioGroupAnswers.clearCheck();

			radioAnswer2.setChecked(true);
			radioAnswer2.setBackgroundResource(R.drawable.radiback);
			radioAnswer1.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer3.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer4.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer5.setBackgroundColor(Color.TRANSPARENT);

		} else if (array_current.get(j).toString().equalsIgnoreCase("3")) {
			radioSelected = 3;

			radioGroupAnswers.clearCheck();

			radioAnswer3.setChecked(true);
			radioAnswer3.setBackgroundResource(R.drawable.radiback);
			radioAnswer1.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer2.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer4.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer5.setBackgroundColor(Color.TRANSPARENT);

		} else if (array_current.get(j).toString().equalsIgnoreCase("4")) {
			radioSelected = 4;

			radioGroupAnswers.clearCheck();

			radioAnswer4.setChecked(true);
			radioAnswer4.setBackgroundResource(R.drawable.radiback);
			radioAnswer1.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer2.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer3.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer5.setBackgroundColor(Color.TRANSPARENT);

		} else if (array_current.get(j).toString().equalsIgnoreCase("5")) {
			radioSelected = 5;

			radioGroupAnswers.clearCheck();

			radioAnswer5.setChecked(true);
			radioAnswer5.setBackgroundResource(R.drawable.radiback);
			radioAnswer1.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer2.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer3.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer4.setBackgroundColor(Color.TRANSPARENT);

		} else {
			// Reached for "0", which is stored when a question was left unanswered.
			radioSelected = 0;
			radioGroupAnswers.clearCheck();

			radioAnswer1.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer2.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer3.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer4.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer5.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	// Stores the answer at indexValue; KEY_ReturnValue only returns the list
	private ArrayList<AnswerGetSet> counterIncrement(String radioSelectedText,
			int QuestionId) {
		// The sentinel check runs first, so a caller only reading the list changes neither the
		// lists nor j.
		if (radioSelectedText.equalsIgnoreCase(KEY_ReturnValue)) {
			return selectedArray;
		} else {

			// Insert or replace at indexValue; an insert index above the list size throws.
			if (isADD_CALL) {
				System.out.println("ADD");
				selectedArray.add(indexValue, new AnswerGetSet(
						radioSelectedText, QuestionId));
			} else {
				System.out.println("SET");
				System.out.println("Index Value : " + indexValue);
				selectedArray.set(indexValue, new AnswerGetSet(
						radioSelectedText, QuestionId));
			}

			// Pressing Next on the last question again after cancelling the finish dialog inserts
			// a second entry at the last index, pushing the older one to the end; removing the
			// last element of both lists keeps the new answer and caps each list at the question
			// count.
			if (selectedArray.size() > questionsDB.size()) {
				System.out.println("selectedArray Items Size : "
						+ selectedArray.size());
				selectedArray.remove(selectedArray.size() - 1);
				array_current.remove(array_current.size() - 1);
				System.out.println("selectedArray Items Size : "
						+ selectedArray.size());
				System.out.println("Question Items Size : "
						+ questionsDB.size());
			}

			// Returns j to the last question after the Next that passed it, so a cancelled finish
			// dialog leaves a valid index.
			if(last_que){
				j=j-1;
			}
			return selectedArray;

		}
	}

	/**
	 * Stores the option checked on question j, as Next would, before scoring. After Next on the
	 * last question (last_que) that question is already stored.
	 */
	private void storeAnswerOnScreen() {
		// Scores the question on screen even when Next was never pressed on it. Insert or replace
		// is chosen from array_current's size, and array_current itself is not updated.
		if (!last_que) {
			selectedOption = radioGroupAnswers.getCheckedRadioButtonId();
			indexValue = j;
			// Example: answers stored for questions 0 to 3 and j = 4 gives size 4 <= 4, so the
			// answer is inserted at index 4.
			isADD_CALL = array_current.size() <= j;
			counterIncrement(selectedOption == -1 ? "" : ((RadioButton) findViewById(selectedOption))
					.getText().toString(), Integer.parseInt(questionsDB.get(j).getQuestion_id()));
		}
	}

	/**
	 * Fills the counter, question text, passage state, image and five option texts for question i;
	 * it does not touch the radio check state.
	 */
	protected void setQuestionAnswer(int i) {
		System.out.println("Index value of J2==>" + i);

		// Example: i = 0 with 20 questions shows "1/20".
		txtTotalQuestion
				.setText(String.valueOf(i + 1) + "/"
						+ String.valueOf(questionsDB.size()));

		try {

			String strTitle = (questionsDB.get(i).getQuestion_title());

			// The title is then passed through checkforBRTag before it is rendered as HTML.
			if (strTitle.contains(KEY_QUESTION_SUB_POINT)) {
				strTitle = BaseURL.formatString(strTitle);
			}

			String strNew = BaseURL.checkforBRTag(strTitle); 

			// ****** PASSAGE BEGIN ****** //
			String strPassage = (questionsDB.get(i).getPassage());
			// A null passage leaves the Passage button and message as the previous question left
			// them; only an empty string hides the button.
			if (strPassage != null) {
				if (strPassage.equalsIgnoreCase("")) {
					btnPassage.setVisibility(View.GONE);
					dialogPassageMessage = "";
				} else {
					btnPassage.setVisibility(View.VISIBLE);
					dialogPassageMessage = strPassage;
				}
			}
			// ****** PASSAGE END ****** //

			if (questionsDB.get(i).getImage() != null) {
				// Questions with image bytes show the decoded image and hide the font-size button;
				// text-only questions show the button again.
				Log.d("QuestionScreen", "Image question found ");
				imgview_question.setVisibility(View.VISIBLE);
				imgbtnSetting.setVisibility(View.GONE);
				byte[] outImage = (questionsDB.get(i).getImage());
				Log.d("QuestionScreen", "Image question found " + outImage);
				ByteArrayInputStream imageStream = new ByteArrayInputStream(
						outImage);
				Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				imgview_question.setImageBitmap(theImage);
			} else {
				imgview_question.setVisibility(View.GONE);
				imgbtnSetting.setVisibility(View.VISIBLE);
			}

			// The question number is i + 1 and is prefixed to the HTML title.
			txtQuestion.setText(Html
					.fromHtml((i + 1) + ". " + strNew));
			radioAnswer1.setText(Html
					.fromHtml((questionsDB.get(i).getOption1())));
			radioAnswer2.setText(Html
					.fromHtml((questionsDB.get(i).getOption2())));
			radioAnswer3.setText(Html
					.fromHtml((questionsDB.get(i).getOption3())));
			radioAnswer4.setText(Html
					.fromHtml((questionsDB.get(i).getOption4())));
			radioAnswer5.setText(Html
					.fromHtml((questionsDB.get(i).getOption5())));

		} catch (Exception e) {
			// Any failure while filling the screen is only printed, so part of the previous
			// question's content can stay visible.
			e.printStackTrace();
		}
	}

	/**
	 * Sets the exam length from the question count and starts the countdown.
	 */
	public void startTimer(int totalQuestionCount) {

		System.out.println("Total Count For Time Calculatiion"
				+ totalQuestionCount);
		// 40 seconds per question: 25 questions give 1,000,000 ms, shown as 16:40. The product is
		// computed as int before widening, so it is exact only up to 53,687 questions.
		totalTimeCountInMilliseconds = totalQuestionCount * (40 * 1000);
		// The final 15 seconds are shown in red and blink.
		timeBlinkInMilliseconds = 15 * 1000;
		System.out.println("totalTimeCountInMilliseconds : "
				+ totalTimeCountInMilliseconds);

		startActualCountDownTimer(totalTimeCountInMilliseconds);

	}

	/**
	 * Replaces countDownTimer with a fresh counter ticking every 500 ms from the given remaining
	 * time.
	 */
	private void startActualCountDownTimer(long millisInFuture) {
		countDownTimer = new TestCounter(millisInFuture, 500);
		countDownTimer.start();
	}

	/**
	 * Shows the finish dialog, used both for Next on the last question and when time runs out; the
	 * Next button is disabled while it is open.
	 */
	protected void showAlertForFinishExam(String dialogTitle,
			String dialogMessage) {
		System.out.println("FROM DIALOG BOX BUTTON");
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(dialogTitle);
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder.setMessage(dialogMessage).setCancelable(false)
				.setPositiveButton("Result", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Stops the countdown so onFinish cannot open a second dialog
								// after scoring has started.
								if (countDownTimer != null) {
									countDownTimer.cancel();
								}

								// Adds the answer on screen, then reads the whole list back
								// through the sentinel.
								storeAnswerOnScreen();
								userSelectedAnswerArray = counterIncrement(
										KEY_ReturnValue, 0);

								// Pads from the end: with 10 questions and 6 answers stored, blank
								// answers are added at positions 6 to 9 with their question ids.
								if (userSelectedAnswerArray.size() != questionsDB
										.size()) {

								// Fill unanswered questions with blank answers
								for (int i = 0; i < questionsDB
										.size(); i++) {

									// The list grows as blanks are added, so only positions past
									// its current end are filled.
									if (userSelectedAnswerArray.size() <= i){
										userSelectedAnswerArray.add(i, new AnswerGetSet("",Integer.parseInt(questionsDB.get(i).getQuestion_id())	));
										Log.d("TAG", "userAnwser.add BLANK at "+i);
									}
								}
								finalCorrectCount = getCorrectAnswerCount();	
									 
								} else {
									finalCorrectCount = getCorrectAnswerCount();	
								}
								
								// Passes the total question count, the correct count and the
								// category id to the result screen.
								Intent intent = new Intent(
										QuestionScreenActivity.this,
										ResultShowActivity.class);
								intent.putExtra("total", questionsDB.size());
								intent.putExtra("correct",
										finalCorrectCount);
								intent.putExtra("data", selectedCategoryId);
							 
								System.out.println("Send : totalQuestions "
										+ questionsDB.size()
										+ " correctAnswers "
										+ finalCorrectCount
										+ "  categoryID "
										+ selectedCategoryId);

								QuestionScreenActivity.this
										.startActivity(intent);
								// Closing this screen means Back from the result screen does not
								// return to the finished exam.
								finish();
							}
						});

		// Only the Next-on-last dialog can be cancelled; the time-up dialog has only Result and
		// cannot be dismissed otherwise.
		if (dialogTitle.equalsIgnoreCase("Are you sure!") ) {
			alertDialogBuilder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						 // Clearing last_que lets Next on the last question insert again;
						 // counterIncrement then trims the extra entry.
						 last_que=false;
						 
						 imgNextQuestion.setEnabled(true);
						}
					});
		}

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		// Disabled after the dialog is shown; only the Cancel button enables it again.
		imgNextQuestion.setEnabled(false);	 
	}

	/**
	 * Countdown that drives the timer text, the submit button and the final time-up dialog.
	 */
	public class TestCounter extends CountDownTimer {

		long totalTimeInMiliseconds;

		public TestCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Kept so onTick can work out the time elapsed since this counter started.
			totalTimeInMiliseconds = millisInFuture;
		}

		/**
		 * At zero the result dialog opens and the timer text is hidden.
		 */
		@Override
		public void onFinish() {

			String dialogTitle = "Time is up";
			String dialogMessage = "Your time is finished \n Please proceed for result !";
			showAlertForFinishExam(dialogTitle, dialogMessage);
			textView_timer.setVisibility(View.INVISIBLE);
		}

		/**
		 * Runs about every 500 ms with the remaining time.
		 */
		@Override
		public void onTick(long leftTimeInMilliseconds) {

			// Saved on each tick so the passage dialog can pause and resume from this value.
			timeInpauseInMilliSecond = leftTimeInMilliseconds;

			// Submit button appears after 3 minutes
			if ((totalTimeInMiliseconds - leftTimeInMilliseconds) >= 180000) {
				btnSubmitTest.setVisibility(View.VISIBLE);
			} else {
				btnSubmitTest.setVisibility(View.GONE);
			}

			// Below 15 seconds the visibility flips on each tick, so the timer blinks every 500
			// ms.
			if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
				textView_timer.setTextColor(getResources().getColor(
						R.color.red));

				if (blink) {
					textView_timer.setVisibility(View.VISIBLE);
				} else {
					textView_timer.setVisibility(View.INVISIBLE);
				}
				blink = !blink;
			}
			// Example: 75,500 ms left gives 1 minute and 75 % 60 = 15 seconds, shown as "1:15".
			int minutes = (int) (leftTimeInMilliseconds / 60000);
			int sec = (int) (leftTimeInMilliseconds / 1000) % 60;
			textView_timer
					.setText(String.format("%d:%02d", minutes, (sec)));
		}
	}

	// Count and Compare Answer Array and Show Counter of Correct Answer
	private int getCorrectAnswerCount() {

		// For each stored answer, finds the question with the same id and counts one when its
		// correct answer equals the stored text, ignoring case. The stored text is the checked
		// button's displayed text, so matching depends on getCorrect_answer holding that same
		// text.
		for (int i = 0; i < userSelectedAnswerArray.size(); i++) {
			for (int k = 0; k < questionsDB.size(); k++) {

				int qID = Integer.parseInt(questionsDB.get(k)
						.getQuestion_id());
				if ((qID == (userSelectedAnswerArray
						.get(i).getQuestionID()))) {

					if ((questionsDB.get(k).getCorrect_answer()
							.equalsIgnoreCase(userSelectedAnswerArray
									.get(i).getAnswer()))) {
						// The break stops the search for this answer once it has counted, so one
						// answer is counted at most once even if ids repeat.
						correctAnswerCounter++;
						break;
					}
				}
			}
		}
		System.out.println("TAG correctAnswerCounter "
				+ correctAnswerCounter);
		return correctAnswerCounter;
	}

	/**
	 * Hides option buttons whose text is empty. INVISIBLE keeps their space, so the remaining
	 * buttons do not move.
	 */
	private void radiobtn_visibility(int que_Number) {

		// The length test is what decides; a zero-length option text hides the button.
		if ((questionsDB.get(que_Number).getOption1()).toString() != ""
				&& (questionsDB.get(que_Number).getOption1()).toString()
						.length() != 0) {
			radioAnswer1.setVisibility(RadioButton.VISIBLE);
		} else {
			radioAnswer1.setVisibility(RadioButton.INVISIBLE);
		}

		if ((questionsDB.get(que_Number).getOption2()).toString() != ""
				&& (questionsDB.get(que_Number).getOption2()).toString()
						.length() != 0) {
			radioAnswer2.setVisibility(RadioButton.VISIBLE);
		} else {
			radioAnswer2.setVisibility(RadioButton.INVISIBLE);
		}

		if ((questionsDB.get(que_Number).getOption3()).toString() != ""
				&& (questionsDB.get(que_Number).getOption3()).toString()
						.length() != 0) {
			radioAnswer3.setVisibility(RadioButton.VISIBLE);
		} else {
			radioAnswer3.setVisibility(RadioButton.INVISIBLE);
		}

		if ((questionsDB.get(que_Number).getOption4()).toString() != ""
				&& (questionsDB.get(que_Number).getOption4()).toString()
						.length() != 0) {
			radioAnswer4.setVisibility(RadioButton.VISIBLE);
		} else {
			radioAnswer4.setVisibility(RadioButton.INVISIBLE);
		}

		// The fifth option is also hidden when its text is the literal word null, in any case.
		if ((questionsDB.get(que_Number).getOption5()).toString() != ""
				&& (questionsDB.get(que_Number).getOption5()).toString()
						.length() != 0
				&& !((questionsDB.get(que_Number).getOption5())
						.equalsIgnoreCase("null"))) {
			radioAnswer5.setVisibility(RadioButton.VISIBLE);
		} else {
			radioAnswer5.setVisibility(RadioButton.INVISIBLE);
		}
	}

	/**
	 * Records the clicked option number (1 to 5) in radioSelected and highlights only that button;
	 * Next and Previous read radioSelected to save the choice.
	 */
	public void onRadioButtonClick(View view) {

		switch (view.getId()) {

		case R.id.radio_ans1:
			radioSelected = 1;
			radioAnswer1.setBackgroundResource(R.drawable.radiback);

			radioAnswer2.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer3.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer4.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer5.setBackgroundColor(Color.TRANSPARENT);
			break;

		case R.id.radio_ans2:
			radioSelected = 2;
			radioAnswer2.setBackgroundResource(R.drawable.radiback);
			radioAnswer1.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer3.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer4.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer5.setBackgroundColor(Color.TRANSPARENT);
			break;

		case R.id.radio_ans3:
			radioSelected = 3;
			radioAnswer3.setBackgroundResource(R.drawable.radiback);
			radioAnswer2.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer1.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer4.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer5.setBackgroundColor(Color.TRANSPARENT);
			break;

		case R.id.radio_ans4:
			radioSelected = 4;
			radioAnswer4.setBackgroundResource(R.drawable.radiback);
			radioAnswer2.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer3.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer1.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer5.setBackgroundColor(Color.TRANSPARENT);
			break;

		case R.id.radio_ans5:
			radioSelected = 5;
			radioAnswer5.setBackgroundResource(R.drawable.radiback);
			radioAnswer2.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer3.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer4.setBackgroundColor(Color.TRANSPARENT);
			radioAnswer1.setBackgroundColor(Color.TRANSPARENT);
			break;

		default:
			break;
		}
	}

	/**
	 * Back during the exam asks before leaving, and the event is consumed whatever the answer.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			abortExamAlerDialog(
					"Are you sure you want to exit from exam ?",
					true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Yes either leaves without a result (isCloseExam) or scores and opens the result screen
	 * exactly like showAlertForFinishExam; No only closes the dialog.
	 */
	private void abortExamAlerDialog(String alertMEssage,
			final boolean isCloseExam) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Alert!");
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder.setMessage(alertMEssage).setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Back uses this branch: the screen closes and no result screen is
								// opened.
								if (isCloseExam) { // return data are not
													// required;
									finish();
								} else {

										// Submit scores here while the countdown may still run;
										// onDestroy cancels it once finish() takes effect.
										storeAnswerOnScreen();
										userSelectedAnswerArray = counterIncrement(
												KEY_ReturnValue, 0);

										if (userSelectedAnswerArray.size() != questionsDB
												.size()) {

										// Fill unanswered questions with blank answers
										for (int i = 0; i < questionsDB
												.size(); i++) {

											// Pads only past the end of the list, so each question
											// has one entry before scoring.
											if (userSelectedAnswerArray.size() <= i){
												userSelectedAnswerArray.add(i, new AnswerGetSet("",Integer.parseInt(questionsDB.get(i).getQuestion_id())	));
												Log.d("TAG", "userAnwser.add BLANK at "+i);
											}
										}
										finalCorrectCount = getCorrectAnswerCount();	
											 
										} else {
											finalCorrectCount = getCorrectAnswerCount();	
										}
										
										Intent intent = new Intent(
												QuestionScreenActivity.this,
												ResultShowActivity.class);
										intent.putExtra("total", questionsDB.size());
										intent.putExtra("correct",
												finalCorrectCount);
										intent.putExtra("data", selectedCategoryId);
									 
										System.out.println("Send : totalQuestions "
												+ questionsDB.size()
												+ " correctAnswers "
												+ finalCorrectCount
												+ "  categoryID "
												+ selectedCategoryId);

										QuestionScreenActivity.this
												.startActivity(intent);
										finish();

								}
							}
						}).setNegativeButton("No", null);
		// setCancelable(false) means only Yes or No can close this dialog.
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Downloads the category's questions, writes them to SQLite, then reloads them from the
	 * database and starts the exam on the UI thread.
	 */
	private class SQLiteDataWeb extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			// The indeterminate progress dialog is held in a field so onPostExecute can dismiss
			// it.
			dialog = ProgressDialog.show(QuestionScreenActivity.this,
					"Please wait", "Downloading...", true);
		}

		@Override
		protected String doInBackground(String... urls) {
			String result = null;
			System.out.println("Async Executing....");
			try {
				// Fetches the first page (start=0) of the category's questions as JSON text.
				String jsonvalue = NetworkManager
						.getJsonAsString(BaseURL.URL_QuestionAnswer
								+ selectedCategoryId + "&start=" + 0);
				questions = NetworkManager.getJsonDataQuestion(jsonvalue, selectedCategoryId);
				// result becomes "success" only when parsing returns a list, even an empty one;
				// any exception leaves it null.
				if (questions != null) {
					for (int i = 0; i < questions.size(); i++) {
						sqLiteHelper.setQuestionAnswer(questions.get(i));
					}

					result = "success";
				}

			} catch (Exception e) {
				// Network or parse failures are only printed; onPostExecute treats the null result
				// as no data.
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			
			// Dismissed before either outcome, including the finish() paths below.
			dialog.dismiss();

			if (result != null) {
				// The screen always works from the stored rows, not from the downloaded list.
				questionsDB = sqLiteHelper
						.getQuestionAnswerDetails(selectedCategoryId);
				// With no rows, the screen closes as when the download fails.
				if (questionsDB == null || questionsDB.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"No Question Data for this Test", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					// The stored question count for the category is updated before the exam
					// starts.
					sqLiteHelper.updateQuestionCountStatus(
							selectedCategoryId, questionsDB.size());
					radioGroupAnswers.setVisibility(View.VISIBLE);
					startTimer(questionsDB.size());
					setQuestionAnswer(j);
					radiobtn_visibility(j);
				}

			} else {
				// A failed or unparsed download closes the screen after a short message.
				Toast.makeText(getApplicationContext(),
						"Sorry No Question Data for this Test", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * Creates a banner AdView in code, puts it in the ad container and starts loading an ad.
	 */
	private void showAdmobView() {
		adView = new AdView(this);
		adMobLayout.setVisibility(View.VISIBLE);
		adView.setAdUnitId(MY_ADMOB_UNIT_ID);
		adView.setAdSize(AdSize.BANNER);
		
		// The view is added before loadAd, so the banner appears in the layout once an ad arrives.
		adMobLayout.addView(adView);


		adRequest = new AdRequest.Builder()
				.build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

 /**
  * Releases the countdown and the database when the screen is destroyed.
  */
 @Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks and onFinish, so the time-up dialog cannot open for a
		// finished screen.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Closes the helper opened in onCreate.
		if (sqLiteHelper != null) {
			sqLiteHelper.close();
		}

	}

}
