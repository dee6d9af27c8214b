/*
 * Tests of the timed question screen. Categories are synced before each test. Each test then opens
 * the screen through openQuestions with a category id and a header name. It drives the screen by
 * clicking options and the next and previous arrows, and by advancing the main looper's clock with
 * passTime, which is what lets the countdown run. Results are checked in the local database, on
 * the screen's views, in alerts and toasts, and in the "Result : x/y" text of the
 * ResultShowActivity that scoring starts.
 */
package com.app.examapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class QuestionScreenActivityTest extends AppTest {

	@Before
	public void syncFromServer() {
		// Runs before every test so the category data is in place before any question screen
		// opens.
		syncCategories();
	}

	/**
	 * Static and package-visible, so any test in the package can open the screen this way.
	 * KEY_DETAIL carries the header text and KEY_CATEGORY_ID selects the questions to load.
	 */
	static QuestionScreenActivity openQuestions(int categoryId, String categoryName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionScreenActivity.class);
		intent.putExtra("KEY_DETAIL", categoryName);
		intent.putExtra("KEY_CATEGORY_ID", categoryId);
		return Robolectric.buildActivity(QuestionScreenActivity.class, intent).setup().get();
	}

	/**
	 * Advances only the main looper's virtual clock, running every callback posted for that span.
	 * The countdown therefore moves only when a test calls this.
	 */
	private static void passTime(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static RadioButton option(QuestionScreenActivity screen, int id) {
		return (RadioButton) screen.findViewById(id);
	}

	@Test
	public void firstOpenDownloadsFirstPageAndShowsFirstQuestion() {
		QuestionScreenActivity screen = openQuestions(111, "Ancient History");

		// Opening category 111 is expected to store one page of 10 questions and record 10 as its
		// total.
		assertEquals(10, database().getQuestionAnswerDetails(111).size());
		assertEquals(10, database().getQuestionTotalCountFromDB(111));
		assertEquals("Ancient History", text(screen, R.id.txt_header));
		assertEquals("1/10", text(screen, R.id.totalQuestion));
		assertEquals("1. Which river did the Indus Valley civilisation grow along?", text(screen, R.id.txt_question));
		assertEquals("Indus", text(screen, R.id.radio_ans1));
		assertEquals("Yamuna", text(screen, R.id.radio_ans5));
		assertEquals("6:39", text(screen, R.id.textView_timer));
		// The first question hides the previous arrow. This category has no passage, so the
		// passage button is hidden too.
		assertEquals(View.GONE, screen.findViewById(R.id.img_prev_question).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.btn_passge).getVisibility());
		// A positive height shows the question area was laid out with room, not collapsed.
		assertTrue(screen.findViewById(R.id.scrollview_questions).getHeight() > 0);
	}

	@Test
	public void downloadOfNoUsableQuestionClosesScreen() {
		// When category 42's download yields no usable question, the screen shows a toast and
		// finishes itself.
		QuestionScreenActivity screen = openQuestions(42, "Last Month");
		assertEquals("No Question Data for this Test", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noNetworkAndNothingStoredShowsDialog() {
		setNetworkConnected(false);
		openQuestions(111, "Ancient History");
		assertEquals("No network", shownAlertTitle());
		// With no network and nothing stored, the database returns null for the category rather
		// than an empty list.
		assertNull(database().getQuestionAnswerDetails(111));
	}

	@Test
	public void imageQuestionShowsImageAndEmptyFifthOptionIsHidden() {
		QuestionScreenActivity screen = openQuestions(12, "Geography");
		// A PNG signature is byte 0x89 followed by "PNG", so bytes 1 to 3 reading "PNG" confirm
		// the stored image is PNG data.
		byte[] image = database().getQuestionAnswerDetails(12).get(0).getImage();
		assertEquals("PNG", new String(image, 1, 3));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imgview_question).getVisibility());
		assertNotNull(((ImageView) screen.findViewById(R.id.imgview_question)).getDrawable());
		assertEquals(View.GONE, screen.findViewById(R.id.imgbtn_setting).getVisibility());

		click(screen.findViewById(R.id.img_next_question));
		assertEquals(View.GONE, screen.findViewById(R.id.imgview_question).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.radio_ans4).getVisibility());
		// The empty fifth option is made INVISIBLE, not GONE, so it keeps its place in the layout.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.radio_ans5).getVisibility());
	}

	@Test
	public void nextAndPrevKeepEachAnswer() {
		QuestionScreenActivity screen = openQuestions(111, "Ancient History");
		click(option(screen, R.id.radio_ans3));
		click(screen.findViewById(R.id.img_next_question));
		assertEquals("2/10", text(screen, R.id.totalQuestion));
		// Moving on shows question 2 with no option checked; the choice from question 1 does not
		// carry over.
		assertFalse(option(screen, R.id.radio_ans3).isChecked());
		assertTrue(screen.findViewById(R.id.img_prev_question).isShown());
		click(option(screen, R.id.radio_ans2));

		click(screen.findViewById(R.id.img_prev_question));
		assertEquals("1/10", text(screen, R.id.totalQuestion));
		// Going back restores question 1's choice, so each answer is kept per question.
		assertTrue(option(screen, R.id.radio_ans3).isChecked());
		assertEquals(View.GONE, screen.findViewById(R.id.img_prev_question).getVisibility());

		click(screen.findViewById(R.id.img_next_question));
		assertTrue(option(screen, R.id.radio_ans2).isChecked());
		assertFalse(option(screen, R.id.radio_ans3).isChecked());

		// Q1 wrong (Nile), Q2 right (Egypt)
		passTime(181);
		// The 181 seconds above pass the three-minute point at which submit appears. The positive
		// button then confirms the submit alert.
		click(screen.findViewById(R.id.btn_submit_test));
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		// 1/10: of the two answered questions only question 2 is right, unanswered ones score
		// nothing, and the divisor is the question count.
		assertEquals("Result : 1/10", text(startedActivity(ResultShowActivity.class), R.id.txt_result_show));
	}

	@Test
	public void passageDialogPausesTimerUntilBack() {
		QuestionScreenActivity screen = openQuestions(112, "Modern History");
		click(screen.findViewById(R.id.btn_passge));
		Dialog passage = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) passage.findViewById(R.id.txt_passage)).getText().toString()
				.startsWith("The Industrial Revolution began in Britain"));
		String pausedAt = text(screen, R.id.textView_timer);
		passTime(5);
		// The timer text does not move during 5 seconds while the passage dialog shows, so the
		// countdown is paused.
		assertEquals(pausedAt, text(screen, R.id.textView_timer));

		// Back sent to the dialog closes it. The next 5 seconds change the timer, so the countdown
		// resumes.
		passage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(passage.isShowing());
		passTime(5);
		assertFalse(pausedAt.equals(text(screen, R.id.textView_timer)));

		// closed by a touch outside it
		click(screen.findViewById(R.id.btn_passge));
		pausedAt = text(screen, R.id.textView_timer);
		// An ACTION_OUTSIDE touch also closes the dialog and restarts the timer, like Back.
		ShadowDialog.getLatestDialog().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		passTime(5);
		assertFalse(pausedAt.equals(text(screen, R.id.textView_timer)));
	}

	@Test
	public void fontSizeDialogChangesQuestionAndOptionSize() {
		QuestionScreenActivity screen = openQuestions(112, "Modern History");
		TextView question = (TextView) screen.findViewById(R.id.txt_question);
		// The size on opening is the reference that the large and small choices are compared
		// against.
		float medium = question.getTextSize();

		click(screen.findViewById(R.id.imgbtn_setting));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.button_large));
		float large = question.getTextSize();
		assertTrue(large > medium);
		// Options take the same size as the question; 0.01 absorbs float rounding.
		assertEquals(large, option(screen, R.id.radio_ans3).getTextSize(), 0.01);

		click(screen.findViewById(R.id.imgbtn_setting));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.button_small));
		assertTrue(question.getTextSize() < medium);
		assertEquals(question.getTextSize(), option(screen, R.id.radio_ans5).getTextSize(), 0.01);
	}

	@Test
	public void nextAfterLastAsksThenScoresAndResultLeadsOn() {
		QuestionScreenActivity screen = openQuestions(111, "Ancient History");
		click(option(screen, R.id.radio_ans1));
		// Nine clicks move from question 1 to question 10.
		for (int question = 1; question < 10; question++) {
			click(screen.findViewById(R.id.img_next_question));
		}
		click(option(screen, R.id.radio_ans5));
		// Next on the last question asks for confirmation instead of moving on.
		click(screen.findViewById(R.id.img_next_question));
		assertEquals("Are you sure!", shownAlertTitle());
		// Declining stays on question 10 and keeps the exam open.
		clickAlertButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("10/10", text(screen, R.id.totalQuestion));
		assertFalse(screen.isFinishing());

		click(screen.findViewById(R.id.img_next_question));
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		ResultShowActivity result = startedActivity(ResultShowActivity.class);
		// Only questions 1 and 10 were answered, and 2/10 means both options chosen were correct.
		assertEquals("Result : 2/10", text(result, R.id.txt_result_show));

		click(result.findViewById(R.id.btn_detailed_result));
		Intent detailed = nextStartedIntent();
		assertEquals(DetailedResultActivity.class.getName(), detailed.getComponent().getClassName());
		// The detailed result is opened with the category id as the int extra "data".
		assertEquals(111, detailed.getIntExtra("data", -1));
		// A fresh ResultShowActivity is built from the same intent, and its home button is
		// expected to start HomeScreenActivity.
		click(Robolectric.buildActivity(ResultShowActivity.class, result.getIntent()).setup().get()
				.findViewById(R.id.btn_homescreen));
		startedActivity(HomeScreenActivity.class);
	}

	@Test
	public void submitShowsAfterThreeMinutesAndScores() {
		QuestionScreenActivity screen = openQuestions(111, "Ancient History");
		click(option(screen, R.id.radio_ans1));
		click(screen.findViewById(R.id.img_next_question));
		assertEquals(View.GONE, screen.findViewById(R.id.btn_submit_test).getVisibility());
		passTime(179);
		// At 179 seconds submit is still hidden; two more seconds, 181 in all, show it.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_submit_test).getVisibility());
		passTime(2);

		// Q2 (Egypt) is answered on screen and counts without leaving it
		click(option(screen, R.id.radio_ans2));
		click(screen.findViewById(R.id.btn_submit_test));
		assertEquals("Are you sure you want to submit the exam ?", shownAlertMessage());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		// 2/10: question 1's answer was kept when leaving it, and question 2's is counted straight
		// from the screen.
		assertEquals("Result : 2/10", text(startedActivity(ResultShowActivity.class), R.id.txt_result_show));
	}

	@Test
	public void timeUpAsksOnlyForResult() {
		// Category 21's result is scored out of 3, so it holds three questions.
		QuestionScreenActivity screen = openQuestions(21, "Practice Paper 1");
		click(option(screen, R.id.radio_ans2));
		passTime(100);
		assertFalse(Color.RED == ((TextView) screen.findViewById(R.id.textView_timer)).getCurrentTextColor());
		passTime(10);
		// The timer turns red somewhere between 100 and 110 seconds in.
		assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.textView_timer)).getCurrentTextColor());
		passTime(11);
		// By 121 seconds the time has run out and the "Time is up" alert is shown.
		assertEquals("Time is up", shownAlertTitle());
		// The negative button is hidden, so the only way on is to the result.
		assertEquals(View.GONE, shownAlert().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		// 1/3: the answer to question 1 is right and the other two were left unanswered.
		assertEquals("Result : 1/3", text(startedActivity(ResultShowActivity.class), R.id.txt_result_show));
	}

	@Test
	public void backAsksBeforeLeavingWithoutResult() {
		QuestionScreenActivity screen = openQuestions(111, "Ancient History");
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A full down and up pair of Back raises the exit question instead of closing the screen.
		assertEquals("Are you sure you want to exit from exam ?", shownAlertMessage());
		assertFalse(screen.isFinishing());
		clickAlertButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(screen.isFinishing());

		// This time only the down event is sent, and the alert still appears. Confirming finishes
		// the screen without starting a result or any other activity.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertNull(nextStartedIntent());
	}
}
