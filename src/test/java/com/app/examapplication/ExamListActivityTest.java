/*
 * Tests the exam list and the sub-test list against categories synced from the local web service.
 * The cases cover drilling down the category tree in the phone layout, the tablet's two-pane
 * detail, and starting a test with or without stored questions. They also cover keeping the
 * drilled-down category across a rotation and opening an exam list from PreviousSubTestActivity.
 * Each activity is built with the selected category's id and name as intent extras.
 */
package com.app.examapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.networking.BaseURL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ExamListActivityTest extends AppTest {

	@Before
	public void syncFromServer() {
		syncCategories();
	}

	/**
	 * Returns the controller rather than the activity, so that a test can recreate the activity as
	 * a rotation does.
	 */
	private static <T extends Activity> ActivityController<T> started(Class<T> activityClass, int categoryId, String categoryName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
		intent.putExtra(BaseURL.Key_SelectedTest, categoryId);
		intent.putExtra(BaseURL.Key_SelectedTestCategory, categoryName);
		return Robolectric.buildActivity(activityClass, intent).setup();
	}

	private static <T extends Activity> T open(Class<T> activityClass, int categoryId, String categoryName) {
		return started(activityClass, categoryId, categoryName).get();
	}

	private static ListView phoneList(Activity activity) {
		// Looked up afresh on each call, because the fragment's list changes as the user drills
		// down.
		return ((ListFragment) activity.getFragmentManager().findFragmentById(R.id.phone_container)).getListView();
	}

	private static List<String> items(ListView list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Items are turned into text with String.valueOf, so the checks depend on each item's
			// toString giving the category name.
			items.add(String.valueOf(list.getItemAtPosition(i)));
		}
		return items;
	}

	private static void tapItem(ListView list, String item) {
		int position = items(list).indexOf(item);
		assertTrue(item + " is not listed", position >= 0);
		// performItemClick takes a null view and passes the position as the id as well. idle()
		// then runs the work the tap posted to the main thread.
		list.performItemClick(null, position, position);
		idle();
	}

	private static ExamListActivity openLeafDetail() {
		// Category 11, "History", lists Ancient History (111) directly, so a single tap reaches
		// its detail.
		ExamListActivity examList = open(ExamListActivity.class, 11, "History");
		tapItem(phoneList(examList), "Ancient History");
		return examList;
	}

	@Test
	public void phoneListDrillsDownToDetailAndBack() {
		ExamListActivity examList = open(ExamListActivity.class, 1, "General Studies");
		assertEquals("General Studies", text(examList, R.id.txt_exam_heder));
		assertEquals("[History, Geography]", items(phoneList(examList)).toString());

		tapItem(phoneList(examList), "History");
		assertEquals("[Ancient History, Modern History]", items(phoneList(examList)).toString());

		tapItem(phoneList(examList), "Ancient History");
		assertEquals("Instructions", text(examList, R.id.txt_exam_heder));
		assertEquals("Ancient History", text(examList, R.id.txt_test_selected));
		assertEquals("Early civilisations and empires", text(examList, R.id.text_test_detail));
		assertTrue(examList.findViewById(R.id.btn_start_test).isShown());
		// No previous questions are stored for 111, so the previous-questions button stays hidden.
		assertEquals(View.GONE, examList.findViewById(R.id.btn_show_previous_questions).getVisibility());

		// Back, as Android's Activity.onBackPressed does it (Robolectric's shadow of it only finishes)
		assertTrue(examList.getFragmentManager().popBackStackImmediate());
		assertEquals("[Ancient History, Modern History]", items(phoneList(examList)).toString());
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletShowsFirstDetailAtOnceAndFollowsTaps() {
		// A previous-paper question (flag 0) stored in Geography (12) makes the previous-questions
		// button appear once Geography is picked.
		storeQuestion(database(), "1", 12, 0);
		// The "large" qualifier selects the two-pane layout, where the first sub-category,
		// History, shows its detail without any tap.
		ExamListActivity examList = open(ExamListActivity.class, 1, "General Studies");
		assertEquals("General Studies", text(examList, R.id.txt_exam_heder));
		assertEquals("History", text(examList, R.id.txt_test_selected));
		assertEquals("Ancient and modern history", text(examList, R.id.text_test_detail));

		ListView list = ((ListFragment) examList.getFragmentManager().findFragmentById(R.id.list_fragment)).getListView();
		tapItem(list, "Geography");
		assertEquals("Geography", text(examList, R.id.txt_test_selected));
		assertEquals("Maps, rivers and mountains", text(examList, R.id.text_test_detail));
		assertTrue(examList.findViewById(R.id.btn_show_previous_questions).isShown());
	}

	@Test
	public void startTestAsksToDownloadWhenNoQuestionIsStored() {
		ExamListActivity examList = openLeafDetail();
		click(examList.findViewById(R.id.btn_start_test));
		assertEquals("Download", shownAlertTitle());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);

		Intent intent = nextStartedIntent();
		assertEquals(QuestionScreenActivity.class.getName(), intent.getComponent().getClassName());
		// The chosen category's id and name travel as the KEY_CATEGORY_ID and KEY_DETAIL extras,
		// and the exam list finishes.
		assertEquals(111, intent.getIntExtra("KEY_CATEGORY_ID", -1));
		assertEquals("Ancient History", intent.getStringExtra("KEY_DETAIL"));
		assertTrue(examList.isFinishing());
	}

	@Test
	public void startTestAfterRotationSendsTheDrilledDownCategory() {
		ActivityController<ExamListActivity> controller = started(ExamListActivity.class, 1, "General Studies");
		tapItem(phoneList(controller.get()), "History");
		tapItem(phoneList(controller.get()), "Ancient History");

		// recreate() rebuilds the activity as a rotation does. The drilled-down category must
		// survive this, so that the started test gets 111 and not 1.
		click(controller.recreate().get().findViewById(R.id.btn_start_test));
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(111, nextStartedIntent().getIntExtra("KEY_CATEGORY_ID", -1));
	}

	@Test
	public void startTestOpensQuestionsAtOnceWhenUnsolvedAreStored() {
		// An unsolved (flag 1) question stored in 111 lets the test start without the download
		// prompt.
		storeQuestion(database(), "1", 111, 1);
		ExamListActivity examList = openLeafDetail();
		click(examList.findViewById(R.id.btn_start_test));

		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(111, nextStartedIntent().getIntExtra("KEY_CATEGORY_ID", -1));
	}

	@Test
	public void subTestListOpensExamListOfTappedCategory() {
		PreviousSubTestActivity subTests = open(PreviousSubTestActivity.class, 1, "General Studies");
		assertEquals("General Studies", text(subTests, R.id.txt_categoryName));
		ListView list = (ListView) subTests.findViewById(R.id.listview_tests_names);
		assertEquals("[History, Geography]", items(list).toString());

		tapItem(list, "Geography");
		Intent intent = nextStartedIntent();
		assertEquals(ExamListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(12, intent.getIntExtra(BaseURL.Key_SelectedTest, -1));
		assertEquals("Geography", intent.getStringExtra(BaseURL.Key_SelectedTestCategory));
		// The sub-test list stays open underneath the new exam list, whereas the exam list
		// finishes when a test starts.
		assertFalse(subTests.isFinishing());
	}
}
