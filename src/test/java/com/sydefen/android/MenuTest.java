/*
 * Drives MenuActivity through Robolectric across a first launch that opens the splash and fills
 * the autocomplete lists and their files, a second offline launch that must read those lists back
 * from the files, a start with a half-finished activation that the server refuses, and the clicks
 * that open the find screens and the bottom-menu screens. Every test builds the activity with
 * startMenu and reads what it started from the shadow activity. Results are fed back with
 * receiveResult. Between launches, state carries over only through MyApp's lists, the private
 * files and AppStatic's first-launch flag.
 */
package com.sydefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.quaverix.android.Storage;
import com.quaverix.helpers.Activation;
import com.quaverix.helpers.MyApp;
import com.sydefen.android.helpers.AppStatic;

import java.time.Duration;

import org.junit.Test;
import org.miscwidgets.widget.Panel;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start and the menu. */
public class MenuTest extends AppTestCase {

	/**
	 * Builds a fresh MenuActivity through create, start and resume, then calls the base class's
	 * settle() before returning it, so the assertions see what the start did.
	 */
	private static MenuActivity startMenu() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		settle();
		return menu;
	}

	/**
	 * Returns a private internal file as a String in the platform default charset; the lists are
	 * stored as entries that each end in '|'.
	 */
	private static String stored(String filename) {
		return new String(Storage.readInternalStoragePrivate(filename));
	}

	/**
	 * Advances the main looper by the configured column animation time plus 100 ms of margin, so
	 * anything scheduled for the end of the animation has run; a speed of 300 idles for 400 ms.
	 */
	private static void idleColumnAnimation(Activity menu) {
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(menu.getResources().getInteger(R.integer.column_anim_speed) + 100));
	}

	@Test
	public void startShowsSplashOnceAndLoadsListsOnlineOrFromFiles() {
		MenuActivity menu = startMenu();
		assertEquals(SplashscreenActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		MyApp app = MyApp.getInstance();
		assertTrue(app.getACList_movies_DB().contains("Harbor Lights"));
		assertTrue(app.getACList_actors_DB().contains("Victor Hale"));
		// The trailing '|' shows that the downloaded lists were written to the files in the
		// separator format.
		assertTrue(stored(AppStatic.moviesFilename_db).contains("The Glass Orchard|"));
		assertTrue(stored(AppStatic.actorsFilename_db).contains("Elena Marlowe|"));

		// second launch, offline: no splash, lists read back from the files (a download would drop the added entry)
		Storage.writeInternalStoragePrivate(AppStatic.moviesFilename_db, (stored(AppStatic.moviesFilename_db) + "Offline Only|").getBytes());
		// Clearing the first-launch flag is what keeps the splash away on the next start. The
		// lists are emptied in memory after that, so the later contains checks can only pass if
		// the files were read.
		AppStatic.unsetFirstTimeLaunch();
		app.clearACList_movies_DB();
		app.clearACList_actors_DB();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next start takes the offline path.
		shadowOf(cm).setActiveNetworkInfo(null);
		menu = startMenu();
		// null means the second start opened no activity at all, not even the splash.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(app.getACList_movies_DB().contains("Harbor Lights"));
		assertTrue(app.getACList_movies_DB().contains("Offline Only"));
		assertTrue(app.getACList_actors_DB().contains("Elena Marlowe"));
	}

	@Test
	public void incompleteActivationIsRefusedByServer() {
		// Stores an email and a key without completing activation, and checks that state before
		// starting, so the test really begins half-activated.
		Activation.storeEmail("user@example.com");
		Activation.storePayKey("AP-0000");
		assertTrue(Activation.isActivationIncomplete());
		startMenu();
		// At start, the server rejects the stored key, a toast reports it and activation stays
		// off.
		assertEquals("Invalid PayPal key!", ShadowToast.getTextOfLatestToast());
		assertFalse(Activation.isActivated());
	}

	/**
	 * Checks one find-screen round trip. The next activity started for a result must be screen,
	 * and its isBottomOpen extra must equal bottomOpen; the default is the opposite value, so a
	 * missing extra fails. A canceled result with the inverted flag is then fed back. It must
	 * close the given column and leave the bottom panel in the returned state. column is null
	 * where no panel state is checked.
	 */
	private static void assertReturnCloses(MenuActivity menu, Panel column, Class<?> screen, boolean bottomOpen) {
		ShadowActivity shadow = shadowOf(menu);
		Intent started = shadow.getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertEquals(bottomOpen, started.getBooleanExtra("isBottomOpen", !bottomOpen));
		if (column != null)
			assertTrue(column.isOpen());
		shadow.receiveResult(started, Activity.RESULT_CANCELED, new Intent().putExtra("isBottomOpen", !bottomOpen));
		if (column != null)
			assertFalse(column.isOpen());
		assertEquals(!bottomOpen, ((Panel) menu.findViewById(R.id.panel_bottom)).isOpen());
	}

	@Test
	public void columnsOpenFindScreensAndBottomRowsOpenTheirScreens() {
		// Clears first launch so that this start does not open the splash.
		AppStatic.unsetFirstTimeLaunch();
		MenuActivity menu = startMenu();
		Panel bottom = (Panel) menu.findViewById(R.id.panel_bottom);

		menu.findViewById(R.id.left_panelHandle).performClick();
		assertReturnCloses(menu, (Panel) menu.findViewById(R.id.panel_left), FindMovieActivity.class, false);

		menu.findViewById(R.id.right_panelHandle).performClick();
		// true here because the left trip returned isBottomOpen true, which opened the bottom
		// panel; this trip returns false and closes it again.
		assertReturnCloses(menu, (Panel) menu.findViewById(R.id.panel_right), FindActorActivity.class, true);

		menu.findViewById(R.id.middle_panelContent).performClick();
		// A click on the middle column starts nothing until its animation has run.
		assertNull(shadowOf(menu).getNextStartedActivityForResult());
		// FindActivity starts once the widening animation has ended; after the return it narrows and opens again
		idleColumnAnimation(menu);
		assertReturnCloses(menu, null, FindActivity.class, false);
		idleColumnAnimation(menu);
		menu.findViewById(R.id.middle_panelContent).performClick();
		idleColumnAnimation(menu);
		// The first middle trip returned true, so this intent carries true.
		assertReturnCloses(menu, null, FindActivity.class, true);

		// The last trip closed the bottom panel, so the menu key must be consumed and must open
		// it.
		assertTrue(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(bottom.isOpen());
		// rows and screens are paired by index, so the two arrays must stay the same length; each
		// row click starts its screen for a result.
		int[] rows = { R.id.rl_about, R.id.rl_settings, R.id.rl_activate };
		Class<?>[] screens = { AboutActivity.class, SettingsActivity.class, ActivationActivity.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
		}
	}
}
