/*
 * Opens the splash, help, about and settings screens with open, clicks their views and checks what
 * each one starts, finishes or stores. Shared state lives in the default SharedPreferences, which
 * hold the first-launch flag and the adult-content preference, and in Activation, which must be
 * off for the settings test.
 */
package com.sydefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaverix.android.Prefereces;
import com.quaverix.helpers.Activation;
import com.sydefen.android.helpers.AppStatic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Splash, help, about and settings, as a user clicks through them. */
public class ScreensTest extends AppTestCase {

	/**
	 * Builds the activity from an explicit intent aimed at it, runs the full setup and calls
	 * settle() before returning it.
	 */
	private static <T extends Activity> T open(Class<T> type) {
		T activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
		settle();
		return activity;
	}

	/**
	 * Consumes the next started intent and checks its target class. If nothing was started, next
	 * is null.
	 */
	private static void assertOpened(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
	}

	@Test
	public void splashSkipAndHelpCloseItAndClearFirstLaunch() {
		assertTrue(AppStatic.isFirstTimeLaunch());
		SplashscreenActivity splash = open(SplashscreenActivity.class);
		// Skip finishes the splash without starting anything and clears the first-launch flag.
		splash.findViewById(R.id.rl_skip).performClick();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(AppStatic.isFirstTimeLaunch());

		// Clearing the default preferences restores first launch, so the flag is kept there.
		PreferenceManager.getDefaultSharedPreferences(splash).edit().clear().commit();
		assertTrue(AppStatic.isFirstTimeLaunch());
		splash = open(SplashscreenActivity.class);
		splash.findViewById(R.id.rl_help).performClick();
		assertOpened(splash, HelpActivity.class);
		assertTrue(splash.isFinishing());
		assertFalse(AppStatic.isFirstTimeLaunch());
	}

	@Test
	public void helpShowsThreeIconTabsAndATabClickTurnsThePage() throws InterruptedException {
		// a closed help screen leaves nothing behind that holds it, its tab titles included
		assertTrue(freedOnceClosed(HelpActivity.class));
		HelpActivity help = open(HelpActivity.class);
		// The indicator's first child holds the three tab views, in pager order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) help.findViewById(R.id.indicator)).getChildAt(0);
		ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
		int[] icons = { R.drawable.icon_movie, R.drawable.icon_list, R.drawable.icon_actor };
		assertEquals(3, tabs.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView icon = (ImageView) tabs.getChildAt(i).findViewById(R.id.icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals(0, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertEquals(help.getString(R.string.help_info_movies), pageInfo(help, pager, 0));

		// A tab click moves the pager to that page, moves the selection there and gives the
		// selected tab a different background color.
		tabs.getChildAt(2).performClick();
		settle();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		assertNotEquals(((ColorDrawable) tabs.getChildAt(0).getBackground().getCurrent()).getColor(),
				((ColorDrawable) tabs.getChildAt(2).getBackground().getCurrent()).getColor());
		assertEquals(help.getString(R.string.help_info_actors), pageInfo(help, pager, 2));

		tabs.getChildAt(1).performClick();
		settle();
		assertEquals(help.getString(R.string.help_info_list), pageInfo(help, pager, 1));
	}

	/**
	 * Looks the page up by the "android:switcher:<pagerId>:<position>" tag that
	 * FragmentPagerAdapter gives the pages it adds. This only finds pages the pager has already
	 * created.
	 */
	private static String pageInfo(FragmentActivity activity, ViewPager pager, int position) {
		Fragment page = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
		return ((TextView) page.getView().findViewById(R.id.tv_info)).getText().toString();
	}

	@Test
	public void aboutHelpRowOpensHelpAndLogoOpensItsLink() {
		AboutActivity about = open(AboutActivity.class);
		about.findViewById(R.id.rl_help).performClick();
		assertOpened(about, HelpActivity.class);

		// The logo's tag holds the link, which must become the data of the VIEW intent.
		View logo = about.findViewById(R.id.iv_pragmatic);
		logo.performClick();
		Intent link = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(logo.getTag(), link.getDataString());
	}

	@Test
	public void settingsKeepAdultContentOffAndOfferActivationWhenNotActivated() {
		assertFalse(Activation.isActivated());
		SettingsActivity settings = open(SettingsActivity.class);
		// The ad view is shown while the app is not activated.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ad_view).getVisibility());

		CheckBox adult = (CheckBox) settings.findViewById(R.id.chb_adult_content);
		// The tick is refused: the box stays unchecked, the preference stays off and a dialog
		// explains that the option is only for activated users.
		adult.performClick();
		settle();
		assertFalse(adult.isChecked());
		assertFalse(Prefereces.isEnabled(SettingsActivity.PREFERENCES.ADULT_CONTENT.toString()));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(settings.getString(R.string.only_for_activated),
				((TextView) dialog.findViewById(R.id.title)).getText().toString());
		// The positive button closes the dialog and opens ActivationActivity, which leaves
		// activation unchanged.
		dialog.findViewById(R.id.positiveButton).performClick();
		settle();
		assertFalse(dialog.isShowing());
		assertOpened(settings, ActivationActivity.class);
		assertFalse(Activation.isActivated());
	}
}
