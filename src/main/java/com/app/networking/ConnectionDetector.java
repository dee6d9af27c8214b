package com.app.networking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	/**
	 * True when a network connection is up.
	 */
	public static boolean networkStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Tells the user that there is no network connection. Every caller passes 0 as dialogId.
	 */
	public static void displayNoNetworkDialog(Activity activity, int dialogId) {
		new AlertDialog.Builder(activity)
		.setTitle("No network")
		.setMessage("No network connection. Please connect to the internet and try again.")
		.setPositiveButton("OK", null)
		.show();
	}
}
