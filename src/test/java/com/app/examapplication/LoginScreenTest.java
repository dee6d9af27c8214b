/*
 * Tests of the login screen, driven through its two text fields and its register, login and guest
 * buttons. Each test begins with a freshly set-up LoginScreen. Accounts are created through the
 * screen itself. Outcomes are read from the latest toast, the saved "LoginStatus" preference and
 * the activity started next.
 */
package com.app.examapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends AppTest {

	/**
	 * Rebuilt before every test by openLoginScreen, so no field text or dialog carries over
	 * between tests.
	 */
	private LoginScreen login;

	@Before
	public void openLoginScreen() {
		login = Robolectric.buildActivity(LoginScreen.class).setup().get();
	}

	/**
	 * Both fields are filled before the click, so the button acts on this exact pair. button is a
	 * view id such as R.id.btn_register or R.id.btn_login.
	 */
	private void send(String userName, String password, int button) {
		((EditText) login.findViewById(R.id.edt_user_name)).setText(userName);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		click(login.findViewById(button));
	}

	@Test
	public void registeredUserLogsInAndHomeShowsName() {
		send("anna", "secret", R.id.btn_register);
		// Registration alone does not log in; only the second send with the same pair does.
		assertEquals("Registration successful, please login", ShadowToast.getTextOfLatestToast());
		send("anna", "secret", R.id.btn_login);

		assertTrue(login.isFinishing());
		assertTrue(preferences().getBoolean("LoginStatus", false));
		HomeScreenActivity home = startedActivity(HomeScreenActivity.class);
		// For a login-driven entry, home is expected to get the FromLoginAct extra as true, show
		// the name and show the logout button.
		assertTrue(home.getIntent().getBooleanExtra("FromLoginAct", false));
		assertEquals("anna", text(home, R.id.loggin_username));
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_logout).getVisibility());
	}

	@Test
	public void wrongPasswordAndUnknownUserAreRefused() {
		send("anna", "secret", R.id.btn_register);
		// A wrong password for a known name and a name that was never registered both end in the
		// same "Login failed" toast.
		send("anna", "wrong", R.id.btn_login);
		assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
		send("bob", "secret", R.id.btn_login);
		assertEquals("Login failed", ShadowToast.getTextOfLatestToast());

		// Neither failed attempt finishes the screen, starts an activity or sets the login flag.
		assertFalse(login.isFinishing());
		assertNull(nextStartedIntent());
		assertFalse(preferences().getBoolean("LoginStatus", false));
	}

	@Test
	public void takenNameIsRefusedOnRegistration() {
		send("anna", "secret", R.id.btn_register);
		send("anna", "other", R.id.btn_register);
		assertEquals("Registration failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFieldSendsNothing() {
		// An empty password is refused before any request is made: no progress dialog appears. The
		// later login failing proves no account was created.
		send("anna", "", R.id.btn_register);
		assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());
		assertNull("no request in progress", ShadowDialog.getLatestDialog());
		send("anna", "secret", R.id.btn_login);
		assertEquals("an empty password registered nobody", "Login failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkShowsDialog() {
		// With connectivity reported off, login shows a "No network" alert instead of sending, and
		// the screen stays open.
		setNetworkConnected(false);
		send("anna", "secret", R.id.btn_login);
		assertEquals("No network", shownAlertTitle());
		assertFalse(login.isFinishing());
	}

	@Test
	public void guestEntersHomeAsGuest() {
		// Guest entry needs no fields. Home shows "Guest", hides logout, and the saved login flag
		// stays false.
		click(login.findViewById(R.id.btn_guest));
		HomeScreenActivity home = startedActivity(HomeScreenActivity.class);
		assertEquals("Guest", text(home, R.id.loggin_username));
		assertEquals(View.GONE, home.findViewById(R.id.btn_logout).getVisibility());
		assertFalse(preferences().getBoolean("LoginStatus", false));
	}
}
