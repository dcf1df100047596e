/*
 * Tests close the three find screens by tapping a side column, pressing Back or swiping. Each
 * close fades: the screen is not finishing right after the trigger, and it is finishing once the
 * main looper has run a second of time. A closed screen returns RESULT_CANCELED together with an
 * isBottomOpen extra that tells whether its bottom panel was open at the close. An open panel
 * takes the first Back press or column tap. A swipe closes a compare screen only in that screen's
 * own direction, while FindActivity accepts either direction unless its result list is open.
 */
package com.sydefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.widget.LinearLayout;


import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.miscwidgets.widget.Panel;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The ways a find screen closes. */
public class CloseTest extends AppTestCase {

	/**
	 * Starts the screen with the bottom-panel state the caller asks for, then runs the opening
	 * fade to its end before the test acts.
	 */
	private static <T extends ColumnActivity> T open(Class<T> screen, boolean bottomOpen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isBottomOpen", bottomOpen);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		fade();
		return activity;
	}

	/** Runs the content fade to its end. */
	private static void fade() {
		// idleFor moves the looper clock ahead one second and runs every task due in that time,
		// the fade's frames included.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
	}

	/**
	 * The default value is the opposite of the expected one, so a result with no isBottomOpen
	 * extra fails instead of passing by chance.
	 */
	private static void assertClosed(Activity activity, boolean bottomOpen) {
		fade();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals(bottomOpen, shadowOf(activity).getResultIntent().getBooleanExtra("isBottomOpen", !bottomOpen));
	}

	@Test
	public void sideColumnAndBackFadeOutAndHandBottomBack() {
		FindMovieActivity movie = open(FindMovieActivity.class, true);
		// The right-column tap only starts the fade; afterwards the screen reports its panel open
		// and the first content child has faded to alpha 0.
		movie.findViewById(R.id.rl_right_column).performClick();
		assertFalse(movie.isFinishing());
		assertClosed(movie, true);
		assertEquals(0f, ((LinearLayout) movie.findViewById(R.id.ll_content)).getChildAt(0).getAlpha(), 0f);

		// Back closes the open bottom panel first, then the screen
		FindActorActivity actor = open(FindActorActivity.class, true);
		// The first Back press only closes the bottom panel; the second closes the screen, which
		// now reports the panel as closed.
		actor.onBackPressed();
		assertFalse(((Panel) actor.findViewById(R.id.panel_bottom)).isOpen());
		assertFalse(actor.isFinishing());
		actor.onBackPressed();
		assertClosed(actor, false);
	}

	@Test
	public void openListClosesFirstThenScreen() {
		FindActivity find = open(FindActivity.class, false);
		Panel list = (Panel) find.findViewById(R.id.panel_list);
		list.setOpen(true, false);
		// While the list panel is open, the left-column tap closes only the list at once; the
		// screen itself closes after settle() runs the queued step.
		find.findViewById(R.id.rl_left_column).performClick();
		assertFalse(list.isOpen());
		assertFalse(find.isFinishing());
		settle();
		assertClosed(find, false);
	}

	/**
	 * One horizontal stroke at y 300 made of 25 points, 12 px and 10 ms apart: right to left it
	 * runs from x 400 to 112, otherwise from 100 to 388.
	 */
	private static Gesture swipe(boolean rightToLeft) {
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		for (int i = 0; i < 25; i++)
			points.add(new GesturePoint(rightToLeft ? 400 - 12 * i : 100 + 12 * i, 300, i * 10L));
		Gesture gesture = new Gesture();
		gesture.addStroke(new GestureStroke(points));
		return gesture;
	}

	/**
	 * The gesture goes straight to onGesturePerformed with no overlay; the result tells whether
	 * the screen finished once the fade has run.
	 */
	private static boolean closesOn(Class<? extends ColumnActivity> screen, boolean rightToLeft) {
		ColumnActivity activity = open(screen, false);
		activity.onGesturePerformed(null, swipe(rightToLeft));
		fade();
		return activity.isFinishing();
	}

	@Test
	public void swipesCloseTheirScreens() {
		// FindMovieActivity closes only on a right-to-left swipe, FindActorActivity only on
		// left-to-right, and FindActivity on both.
		assertTrue(closesOn(FindMovieActivity.class, true));
		assertFalse(closesOn(FindMovieActivity.class, false));
		assertTrue(closesOn(FindActorActivity.class, false));
		assertFalse(closesOn(FindActorActivity.class, true));
		assertTrue(closesOn(FindActivity.class, true));
		assertTrue(closesOn(FindActivity.class, false));

		// ignored while the result list is open
		FindActivity find = open(FindActivity.class, false);
		((Panel) find.findViewById(R.id.panel_list)).setOpen(true, false);
		// With the result list open, even a swipe that would close FindActivity leaves it running.
		find.onGesturePerformed(null, swipe(true));
		fade();
		assertFalse(find.isFinishing());
	}
}
