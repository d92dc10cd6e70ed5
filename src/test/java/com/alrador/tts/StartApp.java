/*
 * Builds the main activity from the package's launcher intent after Device.setUp. It prints either
 * the showing dialog's title and message or, when no dialog is showing, the text of each visible
 * text view in the window. It stops Device.server at the end.
 */
package com.alrador.tts;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host, Robolectric, from the launcher intent, and prints what the screen
 * shows. Not a test: run it with  mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = Device.setUp("a@example.com");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		VajaInterfaceActivity activity = Robolectric.buildActivity(VajaInterfaceActivity.class, launch).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog can return a dialog that was already dismissed, so isShowing
		// decides whether the dialog or the screen is printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[dialog] " + shadowOf(dialog).getTitle());
			System.out.println(shadowOf(dialog).getMessage());
		} else {
			print(activity.getWindow().getDecorView());
		}
		Device.server.stop();
	}

	/**
	 * Walks the view tree depth first. A view that is not visible cuts off its whole subtree, and
	 * text views with empty text print nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
