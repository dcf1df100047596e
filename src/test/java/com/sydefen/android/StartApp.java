/*
 * Runs the app's start with no assertions and prints what a user would see. It prints the menu's
 * visible texts, the DB autocomplete lists, any dialog still showing and then the texts of the
 * activity the menu started next. The output is for reading by hand, so the test passes whatever
 * it prints.
 */
package com.sydefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaverix.helpers.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: opens the launcher activity with the real MyApp against the replacement server,
 * lets it settle and prints which activity is showing and the texts on its screen.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		// settle() runs before printing so the screen is shown after the start's work.
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		settle();
		print(menu);
		MyApp app = MyApp.getInstance();
		System.out.println("  (autocomplete lists: " + app.getACList_actors_DB() + " " + app.getACList_movies_DB() + ")");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			print("dialog", dialog.getWindow().getDecorView());
		// The started intent names a class, which is loaded by name and built with that same
		// intent so it receives the same extras.
		Intent started = shadowOf(menu).getNextStartedActivity();
		if (started != null)
			print(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get());
	}

	private static void print(Activity activity) {
		print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
	}

	private static void print(String title, View view) {
		System.out.println("== " + title);
		texts(view);
	}

	/**
	 * Walks the view tree depth first, printing each non-empty text. A view that is not VISIBLE is
	 * skipped together with all of its children.
	 */
	private static void texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i));
	}
}
