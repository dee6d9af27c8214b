package com.app.examapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.database.DatabaseHelper;
import com.app.database.QuestionSetGetterSetter;
import com.app.database.SQLiteHelper;

import com.app.networking.BaseURL;
import com.app.webservice.ExamWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * What every test and the start share: the web-service stand-in on 127.0.0.1 with BaseURL pointed
 * at it, AsyncTasks run in line, and the activities the app starts built as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ExamWebService webService;

	@Before
	public void startWebService() throws Exception {
		webService = new ExamWebService(new File("stubs/webservice/data"), 0);
		pointBaseUrlAt(webService.getBaseUrl());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopWebService() {
		webService.stop();
	}

	/** Points BaseURL's web service URLs at baseUrl (scheme, host and port); their paths stay. */
	public static void pointBaseUrlAt(String baseUrl) {
		BaseURL.url_category = BaseURL.url_category.replaceFirst("^https?://[^/]+", baseUrl);
		BaseURL.URL_QuestionAnswer = BaseURL.URL_QuestionAnswer.replaceFirst("^https?://[^/]+", baseUrl);
		BaseURL.URL_CURRENT_EVENT = BaseURL.URL_CURRENT_EVENT.replaceFirst("^https?://[^/]+", baseUrl);
		BaseURL.LOGIN_URL = BaseURL.LOGIN_URL.replaceFirst("^https?://[^/]+", baseUrl);
		BaseURL.REGISTRATION_URL = BaseURL.REGISTRATION_URL.replaceFirst("^https?://[^/]+", baseUrl);
	}

	/** Runs what waits on the main thread: posted work and AsyncTask results. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent of the activity the app asked to start last, or null when it started none. */
	public static Intent nextStartedIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens Home as the login screen does (fromLogin) or as the launcher does. */
	public static HomeScreenActivity openHome(boolean fromLogin) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class);
		intent.putExtra("FromLoginAct", fromLogin);
		return Robolectric.buildActivity(HomeScreenActivity.class, intent).setup().get();
	}

	/** The database as Home sets it up from the shipped asset, before Home has run. */
	public static SQLiteHelper shippedDatabase() throws IOException {
		new DatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
		return database();
	}

	/** Stores a question of the category with the given flag (1 unsolved, 0 previous paper). */
	public static QuestionSetGetterSetter storeQuestion(SQLiteHelper database, String questionId, int categoryId, int flag) {
		QuestionSetGetterSetter question = new QuestionSetGetterSetter();
		question.setQuestion_id(questionId);
		question.setCat_id(categoryId);
		question.setQuestion_title("Question " + questionId);
		question.setOption1("yes");
		question.setOption2("no");
		question.setOption3("");
		question.setOption4("");
		question.setOption5("null");
		question.setCorrect_answer("yes");
		question.setPassage("");
		question.setFlag(flag);
		database.setQuestionAnswer(question);
		return question;
	}

	/** Fetches the server's categories as Home does after a login. */
	public static void syncCategories() {
		openHome(true);
		nextStartedIntent();
	}

	public static SQLiteHelper database() {
		return new SQLiteHelper(RuntimeEnvironment.getApplication(), "EXAM_DB", null, 2);
	}

	public static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREF_NAME", Activity.MODE_PRIVATE);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the view and runs what the tap set going on the main thread. */
	public static void click(View view) {
		assertTrue("tapped view is not shown", view.isShown());
		view.performClick();
		idle();
	}

	/** The alert dialog on screen; fails when none is shown. */
	public static AlertDialog shownAlert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("no alert shown", dialog != null && dialog.isShowing());
		return dialog;
	}

	public static String shownAlertTitle() {
		return String.valueOf(shadowOf(shownAlert()).getTitle());
	}

	public static String shownAlertMessage() {
		return String.valueOf(shadowOf(shownAlert()).getMessage());
	}

	/** Taps a button of the alert dialog on screen. */
	public static void clickAlertButton(int which) {
		click(shownAlert().getButton(which));
	}

	public static void setNetworkConnected(boolean connected) {
		ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivityManager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
	}

	/** Builds and shows the activity the app started, which must be of the given class. */
	public static <T extends Activity> T startedActivity(Class<T> expected) {
		Intent intent = nextStartedIntent();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
