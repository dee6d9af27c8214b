/*
 * Robolectric tests of the screen opened by the app's launcher intent. Its proceed button leads to
 * the login screen, or to the home screen when saved preferences already mark a user as logged in.
 * Back sends the task to the background rather than closing the screen.
 */
package com.app.examapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InstructionMainScreenTest extends AppTest {

	/**
	 * Builds the activity from the package's launcher intent, so it starts as the system would
	 * start it. setup() drives it through create, start and resume before the instance is
	 * returned.
	 */
	private InstructionMainScreen launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.app.examapplication");
		return Robolectric.buildActivity(InstructionMainScreen.class, launcher).setup().get();
	}

	@Test
	public void proceedOpensLoginWhenNotLoggedIn() {
		InstructionMainScreen screen = launch();
		screen.findViewById(R.id.proceed_login).performClick();
		startedActivity(LoginScreen.class);
		// Handing off to login also finishes this screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void proceedOpensHomeWithShippedCategoriesWhenLoggedIn() {
		// commit() stores the login state and name synchronously, before the activity is built and
		// the button read them.
		RuntimeEnvironment.getApplication().getSharedPreferences("PREF_NAME", Activity.MODE_PRIVATE).edit()
				.putBoolean("LoginStatus", true).putString("USER_NAME", "anna").commit();
		launch().findViewById(R.id.proceed_login).performClick();

		HomeScreenActivity home = startedActivity(HomeScreenActivity.class);
		// No category sync runs in this test, so these four captions must come from categories
		// bundled with the app.
		assertEquals("General Studies", ((TextView) home.findViewById(R.id.txt_left)).getText().toString());
		assertEquals("Practice Papers", ((TextView) home.findViewById(R.id.txt_top)).getText().toString());
		assertEquals("Previous Papers", ((TextView) home.findViewById(R.id.txt_right)).getText().toString());
		assertEquals("Current Affairs", ((TextView) home.findViewById(R.id.txt_bottom)).getText().toString());
		assertEquals("anna", ((TextView) home.findViewById(R.id.loggin_username)).getText().toString());
	}

	@Test
	public void backMovesTaskToBackground() {
		InstructionMainScreen screen = launch();
		// onKeyDown is called directly. The two assertions show that Back moves the task back
		// without finishing the activity.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(screen).isTaskMovedToBack());
		assertFalse(screen.isFinishing());
	}
}
