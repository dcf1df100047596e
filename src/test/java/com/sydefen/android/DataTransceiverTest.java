/*
 * Tests call DataTransceiver directly, with no screen, against the replacement server and check
 * the parsed model objects. They cover search results with ids, adult flags and years; details
 * merged into the objects passed in; fetches by id; an autocomplete upload followed by a download;
 * refused activations; and the exceptions RestService raises for 404 and 401 answers. Each
 * DataResult's data is cast to the type that the call produces.
 */
package com.sydefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quaverix.config.Servers;
import com.quaverix.exceptions.AuthException;
import com.quaverix.exceptions.NotFoundException;
import com.quaverix.helpers.MyApp;
import com.quaverix.model.ActivationResult;
import com.quaverix.model.DataResult;
import com.quaverix.rest.RestService;
import com.quaverix.rest.ServerConfig;
import com.sydefen.android.comunication.DataTransceiver;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Cast;
import com.sydefen.android.model.Movie;
import com.sydefen.android.model.SearchResultObject;
import com.sydefen.android.model.Trailer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * DataTransceiver's calls and RestService's error paths against the replacement server.
 */
public class DataTransceiverTest extends AppTestCase {

	/**
	 * The ids keep list order, so each comparison checks the order of the results as well as which
	 * ones were returned.
	 */
	private static List<Integer> ids(List<? extends SearchResultObject> list) {
		List<Integer> ids = new ArrayList<>();
		for (SearchResultObject o : list)
			ids.add(o.getId());
		return ids;
	}

	/**
	 * Same as ids but for Cast entries, which serve as both cast and crew credits.
	 */
	private static List<Integer> castIds(List<Cast> list) {
		List<Integer> ids = new ArrayList<>();
		for (Cast c : list)
			ids.add(c.getId());
		return ids;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void searchMoviesAndActors() throws Exception {
		// Five movies come back in server order; the second one is flagged adult, and
		// getReleasedString(true) gives the year alone.
		ArrayList<Movie> movies = (ArrayList<Movie>) DataTransceiver.searchMovie("harbor").getData();
		assertEquals(Arrays.asList(501, 502, 503, 504, 505), ids(movies));
		assertTrue(movies.get(1).isAdult());
		assertFalse(movies.get(0).isAdult());
		assertEquals("1988", movies.get(0).getReleasedString(true));

		ArrayList<Actor> actors = (ArrayList<Actor>) DataTransceiver.searchActor("mar").getData();
		// The actor search also keeps server order, and its second hit is flagged adult.
		assertEquals(Arrays.asList(101, 102, 105, 106, 107), ids(actors));
		assertTrue(actors.get(1).isAdult());
		assertEquals("Elena Marlowe", actors.get(0).getName());

		// A query that matches nothing gives an empty list rather than an error.
		assertTrue(((ArrayList<Movie>) DataTransceiver.searchMovie("Quixotic Zebra").getData()).isEmpty());
		assertTrue(((ArrayList<Actor>) DataTransceiver.searchActor("Quixotic Zebra").getData()).isEmpty());
	}

	@Test
	public void detailsWithCastAndMergedTrailers() throws Exception {
		// getMovieDetails fills the Movie it is given and returns that same object as data, so the
		// caller's instance gains cast, crew and the trailers in their merged order.
		Movie m = new Movie(501, "Harbor Lights", null, false);
		DataResult r = DataTransceiver.getMovieDetails(m);
		assertTrue(r.isOK());
		assertEquals(m, r.getData());
		assertEquals(Arrays.asList(101, 103, 104), castIds(m.getCast()));
		assertEquals("Ada Crane", m.getCast().get(0).getSubtitle());
		assertEquals("Director", m.getCrew().get(0).getSubtitle());
		List<String> sources = new ArrayList<>();
		for (Trailer t : m.getTrailers())
			sources.add(t.getSource());
		assertEquals(Arrays.asList("hL88trlr001", "hL88tsr0002", "hL88ytb0003"), sources);

		// After getActorDetails this actor's cast list is empty and the crew credits keep server
		// order rather than id order.
		Actor a = new Actor(108, "Greta Lind", null, false);
		DataTransceiver.getActorDetails(a);
		assertEquals("Malmo, Sweden", a.getBirthplace());
		assertTrue(a.getCast().isEmpty());
		assertEquals(Arrays.asList(505, 506, 503, 501), castIds(a.getCrew()));
		assertEquals("Director", a.getCrew().get(0).getSubtitle());
	}

	@Test
	public void fetchesById() throws Exception {
		// A single fetch by id returns a complete Movie, with trailers and cast already filled in.
		Movie m = (Movie) DataTransceiver.getMovieById(506).getData();
		assertEquals("The Glass Orchard", m.getTitle());
		assertEquals(1, m.getTrailers().size());
		assertEquals("gOrch95tr01", m.getTrailers().get(0).getSource());
		assertEquals(Arrays.asList(101, 104, 106), castIds(m.getCast()));

		Actor a = (Actor) DataTransceiver.getActorById(104).getData();
		assertEquals("Tomas Reyes", a.getName());
		// An actor without a picture gets a null icon rather than an empty Image.
		assertNull(a.getIcon());
		assertEquals(Arrays.asList(506, 501), castIds(a.getCast()));
	}

	@Test
	public void autocompleteUploadThenDownload() throws Exception {
		// The nanoTime suffix makes the title new on each run, so it cannot already be on the
		// server from an earlier upload.
		String title = "Upload Test " + System.nanoTime();
		MyApp.getInstance().getACList_movies_Local().add(title);
		assertTrue(DataTransceiver.uploadAutocomplete(false).isOK());

		ArrayList<String> movies = new ArrayList<>();
		// The download fills the list it is given; the movie list and the person list stay apart,
		// so the uploaded title appears only among movies.
		assertTrue(DataTransceiver.downloadAutocomplete(false, movies).isOK());
		assertTrue(movies.contains(title));
		assertTrue(movies.contains("Harbor Lights"));
		ArrayList<String> persons = new ArrayList<>();
		DataTransceiver.downloadAutocomplete(true, persons);
		assertTrue(persons.contains("Elena Marlowe"));
		assertFalse(persons.contains(title));
	}

	@Test
	public void activationRefused() throws Exception {
		// A refused serial key gives INVALID_SERIAL_KEY and no key; a refused PayPal payment gives
		// INVALID_PAY_KEY.
		ActivationResult serial = (ActivationResult) DataTransceiver.activateBySerialKey("ABCD-1234-EFGH").getData();
		assertFalse(serial.isOK());
		assertEquals(ActivationResult.REASON.INVALID_SERIAL_KEY, serial.getReason());
		assertNull(serial.getSerialKey());

		ActivationResult payPal = (ActivationResult) DataTransceiver.activateUsingPayPal("user@example.com", "AP-1234").getData();
		assertFalse(payPal.isOK());
		assertEquals(ActivationResult.REASON.INVALID_PAY_KEY, payPal.getReason());
	}

	@Test
	public void notFoundAndUnauthorized() throws Exception {
		// An unknown id makes both the fetch and the detail load throw NotFoundException, whose
		// message is the localized not-found text.
		try {
			DataTransceiver.getMovieById(999);
			fail("404 expected");
		} catch (NotFoundException e) {
			assertEquals(MyApp.getAppContext().getString(R.string.object_does_not_exist), e.getMessage());
		}
		try {
			DataTransceiver.getActorDetails(new Actor(999, "Nobody", null, false));
			fail("404 expected");
		} catch (NotFoundException e) {
		}

		// With the API key set to null the server answers 401, which RestService turns into an
		// AuthException carrying the localized unauthorized text.
		ServerConfig noKey = new Servers.THEMOVIEDB();
		noKey.API_key = null;
		try {
			new RestService(noKey).get("movie/501");
			fail("401 expected");
		} catch (AuthException e) {
			assertEquals(MyApp.getAppContext().getString(R.string.unauthorized), e.getMessage());
		}
	}
}
