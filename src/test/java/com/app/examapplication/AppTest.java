package com.app.examapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.networking.BaseURL;
import com.app.webservice.ExamWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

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
		BaseURL.url_category = BaseURL.url_category.replaceFirst("^http://[^/]+", baseUrl);
		BaseURL.URL_QuestionAnswer = BaseURL.URL_QuestionAnswer.replaceFirst("^http://[^/]+", baseUrl);
		BaseURL.URL_CURRENT_EVENT = BaseURL.URL_CURRENT_EVENT.replaceFirst("^http://[^/]+", baseUrl);
		BaseURL.LOGIN_URL = BaseURL.LOGIN_URL.replaceFirst("^http://[^/]+", baseUrl);
		BaseURL.REGISTRATION_URL = BaseURL.REGISTRATION_URL.replaceFirst("^http://[^/]+", baseUrl);
	}

	/** Runs what waits on the main thread: posted work and AsyncTask results. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent of the activity the app asked to start last, or null when it started none. */
	public static Intent nextStartedIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds and shows the activity the app started, which must be of the given class. */
	public static <T extends Activity> T startedActivity(Class<T> expected) {
		Intent intent = nextStartedIntent();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
