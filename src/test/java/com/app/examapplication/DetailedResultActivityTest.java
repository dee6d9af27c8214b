/*
 * Tests the detailed result screen reached after answering the first page of the Ancient History
 * test (category 111). Each test first syncs categories from the local web service. It then drives
 * the app through the question screen and the result screen into DetailedResultActivity. The
 * checks cover the row colours, downloading the next page from the header row's button, the
 * failure cases of that download, and the previous-questions list reached back through the exam
 * list.
 */
package com.app.examapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.database.SQLiteHelper;
import com.app.networking.BaseURL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DetailedResultActivityTest extends AppTest {

	/**
	 * The colours the adapter is expected to use: green for the correct option, red for a wrong
	 * option the user chose, and orange for the title of a question left unanswered.
	 */
	private static final int GREEN = Color.parseColor("#008000"), RED = Color.parseColor("#FF0000"),
			ORANGE = Color.parseColor("#e67b09");

	@Before
	public void syncFromServer() {
		syncCategories();
	}

	/** Ancient History's first page taken with Q1 right (Indus), Q2 wrong (Greece), the rest open. */
	private static DetailedResultActivity detailedResultOfFirstTest() {
		// The test taps next ten times, once per question. After that an alert is expected, and
		// its positive button must start ResultShowActivity.
		QuestionScreenActivity screen = QuestionScreenActivityTest.openQuestions(111, "Ancient History");
		for (int question = 1; question <= 10; question++) {
			if (question <= 2) {
				// The first option is the correct one for Q1 (Indus) and a wrong one for Q2, as
				// the row checks below confirm.
				click(screen.findViewById(R.id.radio_ans1));
			}
			click(screen.findViewById(R.id.img_next_question));
		}
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		click(startedActivity(ResultShowActivity.class).findViewById(R.id.btn_detailed_result));
		return startedActivity(DetailedResultActivity.class);
	}

	private static View row(DetailedResultActivity detailed, int position) {
		ListView list = (ListView) detailed.findViewById(R.id.list_result);
		// Passing null as convertView makes the adapter inflate a fresh row on each call, so each
		// view shows only its own position, whether or not the list has laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	/** The header row's button (rows are built by the adapter, as the list lays them out). */
	private static void tapDownload(DetailedResultActivity detailed) {
		// Position 0 is the header row, so answer rows start at position 1.
		row(detailed, 0).findViewById(R.id.btn_next_test_download).performClick();
		idle();
	}

	private static int colour(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void rowsMarkUsersAnswerRedCorrectGreenAndUnansweredOrange() {
		DetailedResultActivity detailed = detailedResultOfFirstTest();
		// Ten answered questions plus the header give 11 rows. The height check proves the list
		// was laid out and not just filled.
		assertEquals(11, ((ListView) detailed.findViewById(R.id.list_result)).getCount());
		assertTrue(detailed.findViewById(R.id.list_result).getHeight() > 0);

		View right = row(detailed, 1);
		assertEquals("Q1. Which river did the Indus Valley civilisation grow along?", ((TextView) right
				.findViewById(R.id.txt_que_ansSheet)).getText().toString());
		assertEquals("a) Indus", ((TextView) right.findViewById(R.id.txt_opt1_ansSheet)).getText().toString());
		assertEquals(GREEN, colour(right, R.id.txt_opt1_ansSheet));
		assertEquals(Color.BLACK, colour(right, R.id.txt_que_ansSheet));

		View wrong = row(detailed, 2);
		assertEquals(RED, colour(wrong, R.id.txt_opt1_ansSheet));
		assertEquals(GREEN, colour(wrong, R.id.txt_opt2_ansSheet));
		assertEquals(Color.BLACK, colour(wrong, R.id.txt_opt3_ansSheet));

		View open = row(detailed, 3);
		// Q3 was skipped, so its title turns orange while its correct option, the third, still
		// shows green.
		assertEquals(ORANGE, colour(open, R.id.txt_que_ansSheet));
		assertEquals(GREEN, colour(open, R.id.txt_opt3_ansSheet));
	}

	@Test
	public void downloadButtonFetchesNextPageAndKeepsCurrentAsPrevious() {
		DetailedResultActivity detailed = detailedResultOfFirstTest();
		tapDownload(detailed);
		assertEquals("Download", shownAlertTitle());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);

		SQLiteHelper database = database();
		assertEquals("Quesitons downloaded successfully", ShadowToast.getTextOfLatestToast());
		// After the download, the ten answered questions are kept as previous questions and two
		// new unsolved ones arrive, the first being "1011". That gives 10 + 2 = 12 questions in
		// all for category 111.
		assertEquals(10, database.getPreviousQuestionsAnswers(111, false).size());
		assertEquals("1011", database.getQuestionAnswerDetails(111).get(0).getQuestion_id());
		assertEquals(2, database.getQuestionAnswerDetails(111).size());
		assertEquals(12, database.getQuestionTotalCountFromDB(111));
		assertTrue(detailed.isFinishing());
		Intent examList = nextStartedIntent();
		assertEquals(ExamListActivity.class.getName(), examList.getComponent().getClassName());
		// The screen returns to the parent category, 11 "History", not to 111.
		assertEquals(11, examList.getIntExtra(BaseURL.Key_SelectedTest, -1));
		assertEquals("History", examList.getStringExtra(BaseURL.Key_SelectedTestCategory));
	}

	@Test
	public void downloadWithNothingLeftOnServerSaysSo() {
		DetailedResultActivity detailed = detailedResultOfFirstTest();
		// With category 111's count status set to 3, the download must report that no questions
		// are available. The ten stored questions must stay unsolved, and none may become previous
		// questions.
		database().updateQuestionCountStatus(111, 3);
		tapDownload(detailed);
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);

		assertEquals("Sorry no question available now", ShadowToast.getTextOfLatestToast());
		assertNull(database().getPreviousQuestionsAnswers(111, false));
		assertEquals(10, database().getQuestionAnswerDetails(111).size());
	}

	@Test
	public void downloadOfNoUsableQuestionSaysSoAndReturnsToExamList() {
		DetailedResultActivity detailed = detailedResultOfFirstTest();
		// With count status 2, the reply must give no usable question data. The app still returns
		// to the exam list of category 11.
		database().updateQuestionCountStatus(111, 2);
		tapDownload(detailed);
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);

		assertEquals("No Question Data for this Test", ShadowToast.getTextOfLatestToast());
		assertEquals(11, nextStartedIntent().getIntExtra(BaseURL.Key_SelectedTest, -1));
	}

	@Test
	public void downloadWithoutNetworkShowsDialog() {
		DetailedResultActivity detailed = detailedResultOfFirstTest();
		// The network is cut only after the screen is built, so the download tap is the first
		// thing to see it. The No network alert then appears before any Download prompt.
		setNetworkConnected(false);
		tapDownload(detailed);
		assertEquals("No network", shownAlertTitle());
	}

	@Test
	public void showPreviousQuestionsListsThemWithCorrectAnswers() {
		DetailedResultActivity detailed = detailedResultOfFirstTest();
		tapDownload(detailed);
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);

		Intent intent = nextStartedIntent();
		ExamListActivity examList = Robolectric.buildActivity(ExamListActivity.class, intent).setup().get();
		ListView list = ((ListFragment) examList.getFragmentManager().findFragmentById(R.id.phone_container)).getListView();
		// Opens the detail of Ancient History, where the previous-questions button is now shown
		// because previous questions exist.
		list.performItemClick(null, 0, 0);
		idle();
		click(examList.findViewById(R.id.btn_show_previous_questions));

		DetailedResultActivity previous = startedActivity(DetailedResultActivity.class);
		ListView rows = (ListView) previous.findViewById(R.id.list_result);
		// The previous-questions list has no header row, so ten questions give ten rows and Q1
		// sits at position 0.
		assertEquals(10, rows.getCount());
		View first = row(previous, 0);
		assertEquals("Q1. Which river did the Indus Valley civilisation grow along?",
				((TextView) first.findViewById(R.id.txt_que_ansSheet)).getText().toString());
		assertEquals(GREEN, colour(first, R.id.txt_opt1_ansSheet));
		assertEquals(Color.BLACK, colour(first, R.id.txt_opt2_ansSheet));
	}
}
