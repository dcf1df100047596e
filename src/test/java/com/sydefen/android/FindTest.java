/*
 * Tests drive FindActivity, which searches for actors or movies by name, and the two compare
 * screens: FindMovieActivity lists the movies two actors share and FindActorActivity lists the
 * actors two movies share. Each screen starts as MenuActivity starts it, text is set straight into
 * its fields, and the search button, the search key or the IME action is triggered before the main
 * looper runs the posted results. The checks cover input toasts, the empty view, adapter type and
 * result order, the list growing one hit at a time, row locking, posters, row clicks and refreshed
 * suggestions.
 */
package com.sydefen.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydefen.android.adapters.ActorAdapter;
import com.sydefen.android.adapters.MovieAdapter;
import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Movie;
import com.sydefen.android.model.SearchResultObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The find screens, their search and compare tasks and the result lists. */
public class FindTest extends AppTestCase {

	@Test
	public void findActorThenMovie() {
		// Choosing actor first makes the search fill an ActorAdapter.
		FindActivity find = start(FindActivity.class).get();
		find.findViewById(R.id.rb_actor).performClick();
		type(find, R.id.et_input, "mar");
		find.findViewById(R.id.rl_button).performClick();
		// the list grows one hit at a time, each with its details already loaded
		List<Integer> counts = new ArrayList<>();
		// The looper is run one task at a time, and the adapter count is recorded each time it
		// changes; because AsyncTask background work runs inline, all the posted results are
		// already queued.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!looper.isIdle()) {
			looper.runOneTask();
			ListAdapter adapter = list(find).getAdapter();
			if (adapter != null && (counts.isEmpty() || counts.get(counts.size() - 1) != adapter.getCount()))
				counts.add(adapter.getCount());
		}
		// Five hits arrive as counts 1 to 5, and each actor already has its biography excerpt, so
		// details are fetched before a hit is shown.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), counts);
		assertTrue(list(find).getAdapter() instanceof ActorAdapter);
		assertEquals(Arrays.asList("Elena Marlowe", "Mara Voss", "Marcus Hale", "Tamara Quill", "Omar Daly"), titles(find));
		assertTrue(((Actor) list(find).getAdapter().getItem(0)).getBiographyExcerpt().startsWith("Elena Marlowe is"));

		// Switching to movie replaces the adapter with a MovieAdapter whose items already carry a
		// runtime.
		find.findViewById(R.id.rb_movie).performClick();
		type(find, R.id.et_input, "harbor");
		find.findViewById(R.id.rl_button).performClick();
		settle();
		assertTrue(list(find).getAdapter() instanceof MovieAdapter);
		assertEquals(Arrays.asList("Harbor Lights", "Velvet Harbor", "The Harbor Keeper", "Harbor of Ashes", "Return to Harbor Lights"), titles(find));
		assertEquals("112", ((Movie) list(find).getAdapter().getItem(0)).getRuntime());
	}

	@Test
	public void findAsksForChoiceAndNameAndShowsEmptyView() {
		FindActivity find = start(FindActivity.class).get();
		type(find, R.id.et_input, "mar");
		// A search without choosing actor or movie only shows a toast asking for that choice.
		find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
		assertEquals(find.getString(R.string.select_what_to_find), ShadowToast.getTextOfLatestToast());

		find.findViewById(R.id.rb_actor).performClick();
		// Input made only of spaces counts as no name, so the IME search action gives the
		// type-name toast.
		type(find, R.id.et_input, "   ");
		((TextView) find.findViewById(R.id.et_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(find.getString(R.string.type_name), ShadowToast.getTextOfLatestToast());

		// No hits shows the empty view and hides the list.
		type(find, R.id.et_input, "Quixotic Zebra");
		find.findViewById(R.id.rl_button).performClick();
		settle();
		assertEquals(View.VISIBLE, find.findViewById(R.id.tv_empty).getVisibility());
		assertEquals(View.GONE, list(find).getVisibility());
	}

	@Test
	public void moviesInCommon() {
		FindMovieActivity screen = start(FindMovieActivity.class).get();
		// The shared movies come in server order, and the toast names both inputs as they were
		// typed.
		type(screen, R.id.et_first_actor, "Elena Marlowe");
		type(screen, R.id.et_second_actor, "Tomas Reyes");
		screen.findViewById(R.id.rl_button).performClick();
		settle();
		assertTrue(list(screen).getAdapter() instanceof MovieAdapter);
		assertEquals(Arrays.asList("The Glass Orchard", "Harbor Lights"), titles(screen));
		assertEquals("Results for Elena Marlowe and Tomas Reyes", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void actorsInCommon() {
		FindActorActivity screen = start(FindActorActivity.class).get();
		type(screen, R.id.et_first_movie, "Harbor Lights");
		type(screen, R.id.et_second_movie, "The Glass Orchard");
		screen.findViewById(R.id.rl_button).performClick();
		settle();
		assertTrue(list(screen).getAdapter() instanceof ActorAdapter);
		assertEquals(Arrays.asList("Elena Marlowe", "Tomas Reyes"), titles(screen));
		assertEquals("Results for Harbor Lights and The Glass Orchard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void compareScreensCheckInputAndShowEmptyView() {
		FindMovieActivity movies = start(FindMovieActivity.class).get();
		type(movies, R.id.et_first_actor, "Elena Marlowe");
		// A blank second field gives the type-both toast; a name that equals the first once the
		// trailing space is ignored gives the same-actors toast, and the IME action runs the same
		// checks as the button.
		type(movies, R.id.et_second_actor, " ");
		movies.findViewById(R.id.rl_button).performClick();
		assertEquals(movies.getString(R.string.type_both_actors), ShadowToast.getTextOfLatestToast());
		type(movies, R.id.et_second_actor, "Elena Marlowe ");
		((TextView) movies.findViewById(R.id.et_second_actor)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(movies.getString(R.string.same_actors), ShadowToast.getTextOfLatestToast());
		// no movie in common: every credit is compared, then the empty view shows and no pair is named
		type(movies, R.id.et_second_actor, "Omar Daly");
		// This search raises no new toast, so the latest toast is still the earlier same-actors
		// one.
		movies.findViewById(R.id.rl_button).performClick();
		settle();
		assertEquals(View.VISIBLE, movies.findViewById(R.id.tv_empty).getVisibility());
		assertEquals(movies.getString(R.string.same_actors), ShadowToast.getTextOfLatestToast());

		FindActorActivity actors = start(FindActorActivity.class).get();
		// FindActorActivity uses the same rules: a missing second title, then two equal titles.
		type(actors, R.id.et_first_movie, "Harbor Lights");
		actors.findViewById(R.id.rl_button).performClick();
		assertEquals(actors.getString(R.string.type_both_movies), ShadowToast.getTextOfLatestToast());
		type(actors, R.id.et_second_movie, "Harbor Lights");
		actors.findViewById(R.id.rl_button).performClick();
		assertEquals(actors.getString(R.string.same_movies), ShadowToast.getTextOfLatestToast());
		// a title that finds nothing ends the compare at once
		type(actors, R.id.et_first_movie, "Quixotic Zebra");
		// The empty view shows and the list is hidden once the compare has ended.
		actors.findViewById(R.id.rl_button).performClick();
		settle();
		assertEquals(View.VISIBLE, actors.findViewById(R.id.tv_empty).getVisibility());
		assertEquals(View.GONE, list(actors).getVisibility());
	}

	@Test
	public void resultRowsLockOpenAndSuggest() {
		// Both passes apply the same rules, first to actor results and then to movie results.
		for (boolean actors : new boolean[] { true, false }) {
			ActivityController<FindActivity> controller = start(FindActivity.class);
			FindActivity find = controller.get();
			find.findViewById(actors ? R.id.rb_actor : R.id.rb_movie).performClick();
			type(find, R.id.et_input, actors ? "mar" : "harbor");
			find.findViewById(R.id.rl_button).performClick();
			settle();
			ListView lv = list(find);
			// Measuring and laying out at 480 by 2000 makes all five rows children; the second
			// settle() lets their poster downloads finish.
			lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
			lv.layout(0, 0, 480, 2000);
			settle();
			assertEquals(5, lv.getChildCount());
			List<String> titles = titles(find);
			// Rows 0 and 2 are open: each shows its name and the same Bitmap object the model
			// holds, with the loader hidden.
			for (int i : new int[] { 0, 2 }) {
				View row = lv.getChildAt(i);
				assertEquals(titles.get(i), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
				// the poster came from the replacement server through DownloadImageTask
				Bitmap poster = ((SearchResultObject) lv.getAdapter().getItem(i)).getIcon().getBitmap();
				assertNotNull(poster);
				assertSame(poster, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getBitmap());
				assertEquals(View.GONE, row.findViewById(R.id.rl_loader).getVisibility());
			}
			// Row 1 is adult, and rows 3 and 4 are past the limit, each with an Activate button.
			assertEquals(find.getString(R.string.is_adult), subtitle(lv.getChildAt(1)));
			for (int i : new int[] { 3, 4 })
				assertEquals(find.getString(R.string.limit_reached), subtitle(lv.getChildAt(i)));
			Button activate = lv.getChildAt(3).findViewById(R.id.btn_action);
			assertEquals(find.getString(R.string.activate), activate.getText().toString());

			// Activate starts ActivationActivity; tapping an open row pushes its item and starts
			// DetailActivity.
			activate.performClick();
			assertEquals(ActivationActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
			lv.getChildAt(2).performClick();
			assertSame(lv.getAdapter().getItem(2), AppStatic.peekSROFromStack());
			assertEquals(DetailActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());

			// the detail screen adds what it shows to the suggestions; back on the find screen they are offered
			AppStatic.updateACListAndStore(AppStatic.peekSROFromStack());
			// Pausing and resuming the find screen makes it pick up the updated suggestion list,
			// which the input's adapter then offers.
			controller.pause().resume();
			ListAdapter suggestions = ((AutoCompleteTextView) find.findViewById(R.id.et_input)).getAdapter();
			List<Object> offered = new ArrayList<>();
			for (int i = 0; i < suggestions.getCount(); i++)
				offered.add(suggestions.getItem(i));
			assertTrue(offered.contains(titles.get(2)));
		}
	}

	/**
	 * The setup is followed by settle() so the screen's startup tasks have run before the test
	 * types.
	 */
	private static <T extends Activity> ActivityController<T> start(Class<T> cls) {
		// as MenuActivity starts a find screen
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("isBottomOpen", false);
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return controller;
	}

	/**
	 * The text is set directly, without key events, so no search is started until a trigger is
	 * fired.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * All three screens use lv_list for their results.
	 */
	private static ListView list(Activity activity) {
		return activity.findViewById(R.id.lv_list);
	}

	private static String subtitle(View row) {
		return ((TextView) row.findViewById(R.id.tv_subtitle)).getText().toString();
	}

	/**
	 * Titles are read from the adapter, not from the rows, so items that have not been laid out
	 * are included.
	 */
	private static List<String> titles(Activity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((SearchResultObject) adapter.getItem(i)).getTitle());
		return titles;
	}
}
