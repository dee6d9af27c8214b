/*
 * Lets a user log in, register or continue as a guest. Login and registration both build a GET URL
 * from the trimmed user name and the password, fetch it in a background AsyncTask and parse the
 * reply with NetworkManager; only a reply equal to "success" counts as success. A successful login
 * saves LoginStatus and USER_NAME in the PREF_NAME preferences and then opens Home. A registration
 * only shows a toast, so the user still has to log in. A guest goes straight to Home and nothing
 * is stored.
 */
package com.app.examapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.networking.BaseURL;
import com.app.networking.ConnectionDetector;
import com.app.networking.NetworkManager;

import java.net.URLEncoder;

public class LoginScreen extends Activity implements View.OnClickListener {

	EditText edtUserName, edtPassword;
	Button btnLogin, btnRegister, btnGuest;
	SharedPreferences preferences;
	/**
	 * The tests read LoginStatus and USER_NAME back from PREF_NAME and open Home with a
	 * FromLoginAct extra, so these strings must stay in step with the other screens.
	 */
	String KEY_SHARED_NAME = "LoginStatus";
	String KEY_FROM_LOGIN_ACT = "FromLoginAct";
	/**
	 * Kept on the activity so that the task can dismiss in onPostExecute the dialog it showed in
	 * onPreExecute.
	 */
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen);

		preferences = getSharedPreferences("PREF_NAME", MODE_PRIVATE);

		edtUserName = (EditText) findViewById(R.id.edt_user_name);
		edtPassword = (EditText) findViewById(R.id.edt_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnGuest = (Button) findViewById(R.id.btn_guest);

		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnGuest.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_login:
			sendToServer(BaseURL.LOGIN_URL, false);
			break;

		case R.id.btn_register:
			sendToServer(BaseURL.REGISTRATION_URL, true);
			break;

		case R.id.btn_guest:
			// A guest stores no user, so Home shows "Guest"
			openHomeScreen();
			break;

		default:
			break;
		}
	}

	/**
	 * The checks run in order: empty fields first, then the network, and only then the request.
	 * The user name is trimmed but the password is not, so " anna " is sent as "anna" while a
	 * password with spaces is sent exactly as typed.
	 */
	private void sendToServer(String url, boolean isRegistration) {
		String userName = edtUserName.getText().toString().trim();
		String password = edtPassword.getText().toString();

		if (userName.length() == 0 || password.length() == 0) {
			Toast.makeText(this, "Please enter user name and password", Toast.LENGTH_SHORT).show();
		} else if (!ConnectionDetector.networkStatus(getApplicationContext())) {
			ConnectionDetector.displayNoNetworkDialog(this, 0);
		} else {
			// The parameters are appended with no separator, so each URL constant has to end where
			// the first parameter begins.
			new LoginDataFromWeb(userName, isRegistration).execute(url + "user_name=" + URLEncoder.encode(userName)
					+ "&password=" + URLEncoder.encode(password));
		}
	}

	private void openHomeScreen() {
		Intent intent = new Intent(this, HomeScreenActivity.class);
		// Login and guest both pass true here. finish() takes the login screen off the back stack,
		// so Back from Home does not return to it.
		intent.putExtra(KEY_FROM_LOGIN_ACT, true);
		startActivity(intent);
		finish();
	}

	/*
	 * Async task to send the login or registration to the Web Server
	 */
	private class LoginDataFromWeb extends AsyncTask<String, Void, String> {

		String userName;
		boolean isRegistration;

		public LoginDataFromWeb(String userName, boolean isRegistration) {
			this.userName = userName;
			this.isRegistration = isRegistration;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(LoginScreen.this, "Please wait", "Loading...", true);
		}

		@Override
		protected String doInBackground(String... urls) {
			// Any exception, whether from the network or from parsing, is swallowed here, and the
			// null result is then treated as a failure.
			try {
				String jsonvalue = NetworkManager.getJsonAsString(urls[0]);
				return isRegistration ? NetworkManager.getRegistrationFromJson(jsonvalue)
						: NetworkManager.getLoginFromJson(jsonvalue);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// The match ignores case, so "SUCCESS" also passes. A null result fails, because
			// equalsIgnoreCase(null) returns false.
			boolean success = "success".equalsIgnoreCase(result);

			if (isRegistration) {
				Toast.makeText(getApplicationContext(), success ? "Registration successful, please login"
						: "Registration failed", Toast.LENGTH_SHORT).show();
			} else if (success) {
				// commit() writes the values synchronously, so they are already stored when Home
				// opens and reads the user name.
				preferences.edit().putBoolean(KEY_SHARED_NAME, true).putString("USER_NAME", userName).commit();
				openHomeScreen();
			} else {
				Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
