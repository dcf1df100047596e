/*
 * Tests open DetailActivity the way the result lists do: they load an object's details through
 * DataTransceiver, push it onto the AppStatic stack and start a plain intent. They check field
 * formatting, the rows hidden for missing or non-applying fields, the show/hide details toggle,
 * and that while the app is not activated the IMDb and trailer buttons lead only to the activation
 * dialog. They also check what viewing does to the suggestion lists, the upload and the stored
 * file. Finishing a screen pops its own stack entry, so nested screens unwind in order.
 */
package com.sydefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.quaverix.android.GUI;
import com.quaverix.android.Storage;
import com.quaverix.helpers.Activation;
import com.quaverix.helpers.MyApp;
import com.sydefen.android.comunication.DataTransceiver;
import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Image;
import com.sydefen.android.model.Movie;
import com.sydefen.android.model.SearchResultObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The detail screen of a movie and of an actor. */
public class DetailTest extends AppTestCase {

	/** Opens the detail screen the way the result lists do: push, then a plain intent. */
	static DetailActivity show(SearchResultObject sro) {
		// The screen reads its object from the stack top, so the push must come before the build;
		// settle() then delivers the background results, such as the icon download.
		AppStatic.pushSROToStack(sro);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)).setup().get();
		settle();
		return detail;
	}

	/**
	 * Shared with CastCrewTest for reading a TextView by id.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void movie() throws Exception {
		// Search results do not carry details, so getMovieDetails fills them before the screen
		// reads them.
		Movie movie = (Movie) ((List<?>) DataTransceiver.searchMovie("Harbor Lights").getData()).get(0);
		DataTransceiver.getMovieDetails(movie);
		DetailActivity detail = show(movie);

		assertEquals("Harbor Lights", text(detail, R.id.tv_title));
		assertEquals("Every light leads someone home.", text(detail, R.id.tv_tagline));
		assertEquals("1988", text(detail, R.id.tv_year));
		// A rating of 7.4 is shown as 74.0%, and the bar width is derived from the same value
		// through getRatingWidth and converted to px.
		assertEquals("74.0%", text(detail, R.id.tv_rating_num));
		assertEquals(GUI.dpToPx(AppStatic.getRatingWidth(7.4)), detail.findViewById(R.id.ll_rating).getLayoutParams().width);
		assertEquals(View.GONE, visibility(detail, R.id.tv_birthday_title));
		assertEquals(View.GONE, visibility(detail, R.id.rl_loader));
		// The icon view's tag is the Image whose bitmap was downloaded; once that is done the
		// loader is hidden.
		assertNotNull(((Image) detail.findViewById(R.id.iv_icon).getTag()).getBitmap());
		assertEquals("Trailers", text(detail, R.id.btn_trailers));
		assertTrue(text(detail, R.id.tv_overview).startsWith("A lighthouse keeper's daughter"));

		// The details strip stays hidden until the toggle is clicked: minutes get "min", money
		// gets "$" with grouping, lists are joined with ", ", and a second click hides the strip
		// and restores the label.
		assertEquals(View.GONE, visibility(detail, R.id.hsv_details));
		detail.findViewById(R.id.rl_show_details).performClick();
		assertEquals(View.VISIBLE, visibility(detail, R.id.hsv_details));
		assertEquals("Hide details", text(detail, R.id.tv_show_details));
		assertEquals("112 min", text(detail, R.id.tv_runtime));
		assertEquals("$12,000,000", text(detail, R.id.tv_budget));
		assertEquals("$48,500,000", text(detail, R.id.tv_revenue));
		assertEquals("English, French", text(detail, R.id.tv_languages));
		assertEquals("Drama, Romance", text(detail, R.id.tv_genres));
		detail.findViewById(R.id.rl_show_details).performClick();
		assertEquals(View.GONE, visibility(detail, R.id.hsv_details));
		assertEquals("Show details", text(detail, R.id.tv_show_details));

		// The homepage button starts ACTION_VIEW on the movie's own URL.
		detail.findViewById(R.id.btn_homepage).performClick();
		Intent web = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://harborlights.example.com", web.getDataString());

		// IMDb and trailers stay behind the activation dialog: Cancel closes it, Activate opens the activation screen
		for (int button : new int[] { R.id.btn_imdb, R.id.btn_trailers }) {
			// For each button, a dialog shows the hidden-content notice, with text whose luminance
			// differs from its panel's by more than 0.5. Cancel on the IMDb dialog starts nothing,
			// while Activate on the trailer dialog starts ActivationActivity; neither one
			// activates the app.
			detail.findViewById(button).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			TextView message = (TextView) dialog.findViewById(R.id.message);
			assertEquals(detail.getString(R.string.this_content_is_hidden), message.getText().toString());
			int panel = ((ColorDrawable) dialog.findViewById(R.id.ll_background).getBackground()).getColor();
			assertTrue(Math.abs(Color.luminance(panel) - Color.luminance(message.getCurrentTextColor())) > 0.5);
			dialog.findViewById(button == R.id.btn_imdb ? R.id.negativeButton : R.id.positiveButton).performClick();
			assertFalse(dialog.isShowing());
			Intent next = shadowOf(detail).getNextStartedActivity();
			assertEquals(button == R.id.btn_imdb ? null : ActivationActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
		}
		assertFalse(Activation.isActivated());

		// The cast button opens the cast-and-crew screen for the same stack entry.
		detail.findViewById(R.id.btn_cast).performClick();
		assertEquals(CastCrewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// viewed: suggested, uploaded (a good upload moves it from the local to the DB list) and stored
		assertTrue(AppStatic.getACadapter_movies().getPosition("Harbor Lights") >= 0);
		// The upload succeeded, so the title moved to the DB list; the stored DB file holds each
		// title followed by '|'.
		assertTrue(MyApp.getInstance().getACList_movies_DB().contains("Harbor Lights"));
		assertEquals("Harbor Lights|", new String(Storage.readInternalStoragePrivate(AppStatic.moviesFilename_db)));

		// Back finishes the screen and pops its entry, which leaves the stack empty.
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
		assertNull(AppStatic.peekSROFromStack());
	}

	@Test
	public void actor() throws Exception {
		// Actor details are loaded before the push, the same way as for the movie.
		Actor actor = (Actor) ((List<?>) DataTransceiver.searchActor("hale").getData()).get(0);
		DataTransceiver.getActorDetails(actor);
		DetailActivity detail = show(actor);

		assertEquals("Victor Hale", text(detail, R.id.tv_title));
		// Dates are shown as day.month.year; actor screens hide the tagline, the rating, the
		// IMDb/trailer row and the details toggle.
		assertEquals("02.07.1931", text(detail, R.id.tv_birthday));
		assertEquals("Duluth, Minnesota, USA", text(detail, R.id.tv_birth_place));
		assertEquals("20.11.1999", text(detail, R.id.tv_deathday));
		assertEquals("Biography", text(detail, R.id.tv_overview_title));
		assertTrue(text(detail, R.id.tv_overview).startsWith("Victor Hale was an American character actor"));
		for (int id : new int[] { R.id.tv_tagline, R.id.rl_rating, R.id.ll_imdb_trailers, R.id.rl_show_details })
			assertEquals(View.GONE, visibility(detail, id));
		assertTrue(detail.findViewById(R.id.btn_cast).isEnabled());
		assertFalse(detail.findViewById(R.id.btn_homepage).isEnabled());
		assertTrue(AppStatic.getACadapter_actors().getPosition("Victor Hale") >= 0);

		detail.finish();
		assertNull(AppStatic.peekSROFromStack());
	}

	/** Missing fields hide their rows; each open detail keeps its own stack entry; adult titles stay out of the lists. */
	@Test
	public void missingFieldsStackAndLists() throws Exception {
		// Movie 502 is adult: it is shown and sits on top of the stack, but it is never suggested
		// and no local file is written for it.
		Movie adult = (Movie) DataTransceiver.getMovieById(502).getData();
		DetailActivity velvet = show(adult);
		assertSame(adult, AppStatic.peekSROFromStack());
		assertEquals(View.GONE, visibility(velvet, R.id.rl_loader));
		assertFalse(AppStatic.getACadapter_movies().getPosition("Velvet Harbor") >= 0);
		assertNull(Storage.readInternalStoragePrivate(AppStatic.moviesFilename_local));
		velvet.finish();

		// A movie with no tagline, runtime, budget or revenue hides those rows and keeps genres;
		// one trailer gives the singular label.
		DetailActivity orchard = show((Movie) DataTransceiver.getMovieById(506).getData());
		assertEquals(View.GONE, visibility(orchard, R.id.tv_tagline));
		for (int id : new int[] { R.id.ll_runtime, R.id.ll_budget, R.id.ll_revenue })
			assertEquals(View.GONE, visibility(orchard, id));
		assertEquals(View.VISIBLE, visibility(orchard, R.id.ll_genres));
		assertFalse(orchard.findViewById(R.id.btn_homepage).isEnabled());
		assertEquals("Trailer", text(orchard, R.id.btn_trailers));

		Actor tomas = (Actor) DataTransceiver.getActorById(104).getData();
		// An unknown birthday shows "?", the birthplace and death rows are hidden, the overview is
		// empty, and the icon view stays visible even though the actor has no icon.
		DetailActivity reyes = show(tomas);
		assertEquals("?", text(reyes, R.id.tv_birthday));
		assertEquals(View.GONE, visibility(reyes, R.id.tv_birth_place));
		assertEquals(View.GONE, visibility(reyes, R.id.tv_deathday));
		assertEquals(View.GONE, visibility(reyes, R.id.tv_deathday_title));
		assertEquals("", text(reyes, R.id.tv_overview));
		assertEquals(View.VISIBLE, visibility(reyes, R.id.iv_icon));
		// Showing the actor uploaded the name, so the server's person list now offers it.
		ArrayList<String> server = new ArrayList<String>();
		DataTransceiver.downloadAutocomplete(true, server);
		assertTrue(server.contains("Tomas Reyes"));

		// Screens finished in reverse order each pop their own entry: first the movie comes back
		// on top, then the stack is empty.
		reyes.finish();
		assertEquals("The Glass Orchard", AppStatic.peekSROFromStack().getTitle());
		orchard.finish();
		assertNull(AppStatic.peekSROFromStack());
	}
}
