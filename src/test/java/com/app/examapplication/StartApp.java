/*
 * Keeps a list of the activities it has built, adding one for every intent the app starts and
 * dropping those that finish. The last one, or a dialog showing over it, is the screen that steps
 * act on and that gets printed. After each step, one second of looper time lets posted work run
 * and started activities be collected before the screen is read.
 */
package com.app.examapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, not a test: runs the app on Robolectric against the web-service stand-in, opens the
 * activity that the manifest names as launcher and prints what the screen shows. Steps given in
 * -Dsteps, separated by ";", are then done one by one, each followed by the screen:
 * a shown text taps that button or list row, "#id" taps the view with that id, "hint=text" types
 * into a field, "back" presses Back, "wait:N" lets N seconds pass.
 */
public class StartApp extends AppTest {

	/**
	 * Activities in the order they were started; the last one is the screen in front.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Number of toasts already printed, so each new toast count is reported once.
	 */
	private int toastsShown;

	@Test
	public void start() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.app.examapplication");
		show(launcher);
		printScreen("start");
		// With no property the string is empty; the split yields one blank entry, which the trim
		// check skips.
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			if (step.trim().length() > 0) {
				doStep(step.trim());
				printScreen(step.trim());
			}
		}
	}

	/**
	 * The intent must name a component, because the activity class is taken from it.
	 */
	private void show(Intent intent) {
		activities.add(Robolectric.buildActivity(activityClass(intent), intent).setup().get());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// A ClassNotFoundException becomes an unchecked IllegalStateException, so callers need
			// no throws clause.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Only a dialog that is still showing counts; a dismissed latest dialog yields null, and the
	 * activity is used instead.
	 */
	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * A showing dialog takes priority, because it sits over the activity and receives the input.
	 */
	private View screen() {
		Dialog dialog = shownDialog();
		return dialog != null ? dialog.getWindow().getDecorView()
				: activities.get(activities.size() - 1).getWindow().getDecorView();
	}

	private void doStep(String step) {
		// Back goes to a showing dialog first, then to the fragment back stack, and only then to
		// the activity as a down and up key pair.
		if (step.equals("back")) {
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			Dialog dialog = shownDialog();
			if (dialog != null) {
				dialog.dispatchKeyEvent(down);
				dialog.dispatchKeyEvent(up);
			} else if (activities.get(activities.size() - 1).getFragmentManager().getBackStackEntryCount() > 0) {
				// as Android's Activity.onBackPressed does; Robolectric's shadow of it only finishes
				activities.get(activities.size() - 1).getFragmentManager().popBackStackImmediate();
			} else {
				activities.get(activities.size() - 1).dispatchKeyEvent(down);
				activities.get(activities.size() - 1).dispatchKeyEvent(up);
			}
		} else if (step.startsWith("wait:")) {
			// "wait:5" becomes substring "5", so 5 seconds pass. Text that is not a number throws
			// NumberFormatException.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step.substring(5))));
		} else if (!act(screen(), step)) {
			System.out.println("** nothing on the screen answers to: " + step);
		}
		// Every step, waits included, is followed by one more second, so "wait:5" advances the
		// clock 6 seconds in all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Builds every intent started during the step, in order, so the last one started ends up
		// in front.
		for (Intent intent; (intent = nextStartedIntent()) != null; ) {
			show(intent);
		}
		activities.removeIf(Activity::isFinishing);
		if (activities.isEmpty()) {
			System.out.println("** the app has no screen left");
			// System.exit ends the whole JVM here, so the run stops without returning to JUnit.
			System.exit(0);
		}
	}

	/**
	 * Depth-first search; the first view that answers the step wins. An invisible view is skipped
	 * together with its whole subtree.
	 */
	private static boolean act(View view, String step) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		String idName = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		// Text matches ignore case and need a clickable TextView. EditText is excluded so that a
		// field holding the same text is not tapped.
		if (step.equals("#" + idName) || (view instanceof TextView && !(view instanceof EditText)
				&& ((TextView) view).getText().toString().equalsIgnoreCase(step) && view.isClickable())) {
			return view.performClick();
		}
		// "Password=a=b" types "a=b", because the value starts after the first '='.
		if (view instanceof EditText && step.startsWith(((EditText) view).getHint() + "=")) {
			((EditText) view).setText(step.substring(step.indexOf('=') + 1));
			return true;
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				// Each row is a fresh view from the adapter, not one attached to the list. A row
				// whose item text matches is clicked as an item with its position as id; otherwise
				// the search looks inside the row.
				View row = list.getAdapter().getView(i, null, list);
				if (String.valueOf(list.getItemAtPosition(i)).equalsIgnoreCase(step)) {
					return list.performItemClick(row, i, i);
				}
				if (act(row, step)) {
					return true;
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (act(((ViewGroup) view).getChildAt(i), step)) {
					return true;
				}
			}
		}
		return false;
	}

	private void printScreen(String after) {
		// Only the latest toast is printed, even if several appeared since the last screen.
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
		}
		Dialog dialog = shownDialog();
		System.out.println("=== after \"" + after + "\": " + (dialog != null ? "dialog over " : "")
				+ activities.get(activities.size() - 1).getClass().getSimpleName() + " ===");
		print(screen(), "  ");
	}

	/**
	 * Same walk as act, so what is printed is what steps can reach. Clickable items are bracketed
	 * and newlines become " / ".
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String idName = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String text = ((TextView) view).getText().toString().replace("\n", " / ");
			System.out.println(indent + (view.isClickable() ? "[" + text + "]" : text));
		} else if (view instanceof ImageView && view.isClickable()) {
			System.out.println(indent + "[#" + idName + "]");
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getId() >>> 24 == 0x7f) {
			System.out.println(indent + "(image)");
		}
		// List rows are printed from fresh adapter views numbered from 1. The list's own children
		// are not walked as well, because of the else.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println(indent + "- row " + (i + 1) + ":");
				print(list.getAdapter().getView(i, null, (ViewGroup) list), indent + "    ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
