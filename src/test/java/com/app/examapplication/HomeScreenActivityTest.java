/*
 * Tests the home screen. The cases cover the category sync, which runs only when Home is opened
 * from login, and the event text, date and user name it shows. They also cover the one-second
 * delay on a grid tap, logout, what Back deletes, and the daily alarm that syncs in the
 * background. Several tests start from databaseOutOfStep, a shipped database changed so that a
 * sync has something to undo, and they compare the stored category ids with the server's list.
 */
package com.app.examapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.app.database.CategoryGetterSetter;
import com.app.database.SQLiteHelper;
import com.app.networking.BaseURL;
import com.app.networking.BroadcastReceiverDurationSync;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeScreenActivityTest extends AppTest {

	/**
	 * The ids the server lists, in the order getMainCategoryDetails(false) returns them after a
	 * sync; 99 is not among them.
	 */
	private static final String SERVER_CATEGORY_IDS = "[1, 2, 3, 4, 11, 111, 112, 12, 21, 22, 31, 41, 42]";

	private static String categoryIds(SQLiteHelper database) {
		List<Integer> ids = new ArrayList<Integer>();
		// With false the call is expected to list every stored category, sub-categories included,
		// as the id strings in these tests show.
		for (CategoryGetterSetter category : database.getMainCategoryDetails(false)) {
			ids.add(category.getCat_id());
		}
		return ids.toString();
	}

	/** A category the server does not list, with a question, and a main category renamed locally. */
	private static SQLiteHelper databaseOutOfStep() throws Exception {
		// Adds category 99, "Dropped", with an unsolved question, then renames main category 2.
		// The same object is reused for both steps, so setCat_id(2) must run before the update.
		SQLiteHelper database = shippedDatabase();
		CategoryGetterSetter category = new CategoryGetterSetter();
		category.setCat_id(99);
		category.setCategory_name("Dropped");
		database.setCategoryDetails(category);
		storeQuestion(database, "9901", 99, 1);
		category.setCat_id(2);
		category.setCategory_name("Old name");
		database.updateCategoryDetails(category);
		return database;
	}

	@Test
	public void homeFromLoginSyncsCategoriesAndShowsEventsDateAndUser() throws Exception {
		SQLiteHelper database = databaseOutOfStep();
		preferences().edit().putString("USER_NAME", "anna").commit();
		HomeScreenActivity home = openHome(true);

		// After the sync, category 99 and its question are gone, and category 2's name and the
		// descriptions come back from the server.
		assertEquals(SERVER_CATEGORY_IDS, categoryIds(database));
		assertEquals("Practice Papers", database.getTestName(2));
		assertEquals("Early civilisations and empires", database.getDescription(111));
		assertEquals("Full practice papers", database.getMainCategoryDetails(true).get(1).getDescription());
		assertNull(database.getQuestionAnswerDetails(99));
		assertEquals("Mock test on Sunday & Results of the March exam", text(home, R.id.txt_event));
		assertEquals("anna", text(home, R.id.loggin_username));
		// Only the start of the text is checked, against today's date in dd/MM/yyyy form.
		assertTrue(text(home, R.id.center_txtnew1).startsWith(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
	}

	@Test
	public void homeFromLauncherRunsNoSync() throws Exception {
		SQLiteHelper database = databaseOutOfStep();
		openHome(false);
		// Without the login flag no sync runs, so category 99 is still listed.
		assertEquals("[1, 2, 3, 4, 99]", categoryIds(database));
	}

	@Test
	public void gridTapOpensExamListAfterOneSecond() {
		HomeScreenActivity home = openHome(false);
		home.findViewById(R.id.leftgridimage).performClick();
		// The tap only schedules the start, one second later on the main looper, so nothing has
		// started until idleFor moves the clock forward.
		assertNull(nextStartedIntent());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent intent = nextStartedIntent();
		assertEquals(ExamListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra(BaseURL.Key_SelectedTest, -1));
		assertEquals("General Studies", intent.getStringExtra(BaseURL.Key_SelectedTestCategory));
	}

	@Test
	public void logoutAsksThenClearsPreferencesAndDatabase() {
		preferences().edit().putBoolean("LoginStatus", true).putString("USER_NAME", "anna").commit();
		HomeScreenActivity home = openHome(false);

		click(home.findViewById(R.id.btn_logout));
		assertEquals("Do you want to logout?", shownAlertMessage());
		// The negative button keeps the login status and leaves Home open.
		clickAlertButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(preferences().getBoolean("LoginStatus", false));
		assertFalse(home.isFinishing());

		click(home.findViewById(R.id.btn_logout));
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(preferences().getBoolean("LoginStatus", true));
		assertFalse(preferences().contains("USER_NAME"));
		// The positive button clears the login status and the user name, deletes the EXAM_DB file,
		// and opens InstructionMainScreen.
		assertFalse(home.getDatabasePath("EXAM_DB").exists());
		startedActivity(InstructionMainScreen.class);
		assertTrue(home.isFinishing());
	}

	private static void pressBack(HomeScreenActivity home) {
		// Calls onKeyDown directly, since Home handles Back there.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backDeletesPreviousPapersAndKeepsTheRest() throws Exception {
		preferences().edit().putString("USER_NAME", "anna").commit();
		SQLiteHelper database = shippedDatabase();
		storeQuestion(database, "1", 111, 0);
		storeQuestion(database, "2", 111, 1);
		pressBack(openHome(false));

		// With a stored user name, Back deletes only the flag-0 questions; the unsolved question
		// and the four main categories stay.
		assertNull(database.getPreviousQuestionsAnswers(111, false));
		assertEquals(1, database.getQuestionAnswerDetails(111).size());
		assertEquals(4, database.getMainCategoryDetails(true).size());
	}

	@Test
	public void backAsGuestDeletesTheDatabase() throws Exception {
		// With no USER_NAME stored the user counts as a guest, and Back deletes the whole
		// database.
		storeQuestion(shippedDatabase(), "1", 111, 0);
		pressBack(openHome(false));

		// database() opens a new file that SQLiteHelper.onCreate creates, and both queries on it
		// return null.
		assertNull(database().getMainCategoryDetails(false));
		assertNull(database().getPreviousQuestionsAnswers(111, false));

		// the database that SQLiteHelper.onCreate made anew stores categories with their description
		CategoryGetterSetter category = new CategoryGetterSetter();
		category.setCat_id(5);
		category.setDescription("Kept");
		database().setCategoryDetails(category);
		assertEquals("Kept", database().getDescription(5));
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void dailyAlarmRunsFromNextMidnight() {
		openHome(false);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();

		// The expected trigger is the next local midnight; for example, opening Home at 15:20 sets
		// it for 00:00:00 the next day. Milliseconds are not cleared here, so the two times are
		// compared to the second.
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DAY_OF_MONTH, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		assertEquals(midnight.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals(BroadcastReceiverDurationSync.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static void fireSyncAlarm() {
		// Fires the alarm that Home set, then idle() runs the receiver's work on the main thread.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
	}

	@Test
	public void dailySyncWhenLoggedInAndOnlineUpdatesAndNotifies() throws Exception {
		SQLiteHelper database = databaseOutOfStep();
		openHome(false);
		// LoginStatus is set only after Home has opened, so only the alarm's receiver can act on
		// it.
		preferences().edit().putBoolean("LoginStatus", true).commit();
		fireSyncAlarm();

		assertEquals(SERVER_CATEGORY_IDS, categoryIds(database));
		assertEquals(1, notifications().size());
		assertEquals("Application data updated",
				notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void dailySyncDoesNothingWhenLoggedOutOrOffline() throws Exception {
		SQLiteHelper database = databaseOutOfStep();
		openHome(false);
		// The first firing happens while logged out and the second while logged in but offline.
		// Neither firing may change the categories or post a notification.
		fireSyncAlarm();
		preferences().edit().putBoolean("LoginStatus", true).commit();
		setNetworkConnected(false);
		fireSyncAlarm();

		assertEquals("[1, 2, 3, 4, 99]", categoryIds(database));
		assertTrue(notifications().isEmpty());
	}
}
