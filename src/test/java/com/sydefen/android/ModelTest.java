/*
 * Checks Movie, Actor, Cast and Trailer objects built from JSON shaped as the services send it,
 * then AppStatic's static autocomplete lists, list files, adapters, rating width and result stack.
 * The JSON is written with single quotes and converted by json and array so the literals stay
 * readable. The autocomplete tests compare whole lists, so they rely on the MyApp lists being
 * empty when each test starts.
 */
package com.sydefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;

import com.quaverix.android.Storage;
import com.quaverix.helpers.MyApp;
import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Cast;
import com.sydefen.android.model.Movie;
import com.sydefen.android.model.Trailer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The models built from JSON as the services send it, and AppStatic's autocomplete, rating and
 * result-stack rules.
 */
public class ModelTest extends AppTestCase {

	/**
	 * Replaces every single quote with a double quote before parsing, so no value in a test
	 * literal can contain an apostrophe.
	 */
	private static JSONObject json(String s) throws Exception {
		return new JSONObject(s.replace('\'', '"'));
	}

	private static JSONArray array(String s) throws Exception {
		return new JSONArray(s.replace('\'', '"'));
	}

	@Test
	public void movieFromSearchAndDetails() throws Exception {
		// true gives the year only and false gives day.month.year. A space in the poster path
		// becomes '+' in the icon URL. A vote_average of 6.5 becomes 65 percent. A missing adult
		// key reads as false.
		Movie m = new Movie(json("{'id':1,'title':'Alpha','release_date':'1999-12-31','poster_path':'/a b.jpg','vote_average':6.5}"));
		assertEquals("1999", m.getReleasedString(true));
		assertEquals("31.12.1999", m.getReleasedString(false));
		assertEquals("http://cf2.imgobject.com/t/p/w154/a+b.jpg", m.getIcon().getUrl());
		assertFalse(m.isAdult());
		assertEquals(65.0, m.getRatingInPercent(), 0.001);

		// An empty date shows as "?" and a null poster gives no icon.
		Movie undated = new Movie(json("{'id':2,'title':'Beta','release_date':'','poster_path':null,'vote_average':0,'adult':true}"));
		assertEquals("?", undated.getReleasedString(true));
		assertNull(undated.getIcon());
		assertTrue(undated.isAdult());

		// Revenue and runtime are filled in through %s. A 0 for either reads back as null, while a
		// budget of 1500000 formats as "$1,500,000". An empty tagline or homepage reads as null,
		// and a null overview reads as "".
		String info = "{'id':1,'title':'Alpha','release_date':'1999-12-31','poster_path':null,'vote_average':6.5,'adult':false,"
				+ "'overview':null,'homepage':'','budget':1500000,'revenue':%s,'imdb_id':'tt1','runtime':%s,'tagline':'',"
				+ "'genres':[{'id':18,'name':'Drama'}],'spoken_languages':[{'iso_639_1':'en','name':'English'}]}";
		m.setInfo(json(String.format(info, "0", "0")));
		assertEquals("$1,500,000", m.getBudget());
		assertNull(m.getRevenue());
		assertNull(m.getRuntime());
		assertNull(m.getTagline());
		assertNull(m.getHomepage());
		assertEquals("", m.getOverview());
		// The second setInfo overwrites the earlier values. The genre count stays at 1 after two
		// calls, so genres are replaced, not appended.
		m.setInfo(json(String.format(info, "48500000", "112")));
		assertEquals("$48,500,000", m.getRevenue());
		assertEquals("112", m.getRuntime());
		assertEquals(1, m.getGenres().size());
		assertEquals("Drama", m.getGenres().get(0).getName());
		assertEquals(1, m.getLanguages().size());
	}

	@Test
	public void trailersKeepRelevantAndSkipDuplicates() throws Exception {
		Movie m = new Movie(json("{'id':1,'title':'Alpha','release_date':'1999-12-31','poster_path':null,'vote_average':6}"));
		// The first batch keeps t1 and t2 and leaves out the Featurette. The second batch adds t4
		// but skips t1, because that source is already held under another name. The result keeps
		// the order of first arrival and the first name seen for t1.
		m.setTrailers(array("[{'name':'Trailer','source':'t1'},{'name':'Alpha Teaser','source':'t2'},{'name':'Featurette','source':'t3'}]"));
		m.setTrailers(array("[{'name':'ALPHA - Official Trailer #2','source':'t4'},{'name':'Alpha (1999) Official Trailer','source':'t1'}]"));
		List<String> sources = new ArrayList<>();
		for (Trailer t : m.getTrailers())
			sources.add(t.getSource());
		assertEquals(Arrays.asList("t1", "t2", "t4"), sources);
		assertEquals("Trailer", m.getTrailers().get(0).getName());
		// The trailer icon URL is built from the trailer's source id.
		assertEquals("http://img.youtube.com/vi/t4/default.jpg", m.getTrailers().get(2).getIcon().getUrl());
	}

	@Test
	public void excerptsDropBoilerplateAndCutAt90() throws Exception {
		// The excerpt strips this boilerplate prefix, then cuts the text at 90 characters and
		// appends "...". Before setInfo the excerpt is "".
		String wiki = "From Wikipedia, the free encyclopedia.\n\n";
		String words = "Elena Marlowe is an English actress who began on the Bristol stage and moved to film in the late eighties.";
		Actor a = new Actor(json("{'id':101,'name':'Elena Marlowe','profile_path':null}"));
		assertEquals("", a.getBiographyExcerpt());
		JSONObject person = json("{'id':101,'name':'Elena Marlowe','profile_path':null,'birthday':'','deathday':'','homepage':'','place_of_birth':''}");
		a.setInfo(person.put("biography", wiki + words));
		assertEquals(words.substring(0, 90) + "...", a.getBiographyExcerpt());
		// The boilerplate line and the newlines are dropped without adding spaces, so
		// "Short.\n\nBio." becomes "Short.Bio.". Text this short is not cut.
		a.setInfo(person.put("biography", "From Wikipedia, the free encyclopedia\nShort.\n\nBio."));
		assertEquals("Short.Bio.", a.getBiographyExcerpt());

		Movie m = new Movie(json("{'id':1,'title':'Alpha','release_date':'1999-12-31','poster_path':null,'vote_average':6}"));
		assertEquals("", m.getOverviewExcerpt());
		// The empty release_date passed to setInfo leaves the year from the constructor in place,
		// so "1999" remains.
		m.setInfo(json("{'id':1,'title':'Alpha','release_date':'','poster_path':null,'vote_average':6,'homepage':'','budget':0,'revenue':0,"
				+ "'imdb_id':'','runtime':null,'tagline':'','genres':[],'spoken_languages':[]}").put("overview", wiki + words));
		assertEquals(words.substring(0, 90) + "...", m.getOverviewExcerpt());
		assertEquals("1999", m.getReleasedString(true));
	}

	@Test
	public void actorDatesAndBirthplaceWithMissingValues() throws Exception {
		// A null adult reads as false, and a birthday that is not yet known shows as "?".
		Actor a = new Actor(json("{'id':103,'name':'Victor Hale','profile_path':'/v.jpg','adult':null}"));
		assertFalse(a.isAdult());
		assertEquals("?", a.getBirthdayString(true));
		a.setInfo(json("{'id':103,'name':'Victor Hale','profile_path':'/v.jpg','adult':false,'biography':'b','birthday':'1931-07-02',"
				+ "'deathday':'1999-11-20','homepage':'http://v.example.com','place_of_birth':'Duluth, Minnesota, USA'}"));
		assertEquals("1931", a.getBirthdayString(true));
		assertEquals("20.11.1999", a.getDeathdayString(false));
		assertEquals("Duluth, Minnesota, USA", a.getBirthplace());
		assertEquals("http://v.example.com", a.getHomepage());

		// The constructor sets adult to true, but a setInfo without an adult key resets it to
		// false. Null or empty fields read back as null, and a null biography reads back as "".
		Actor b = new Actor(json("{'id':104,'name':'Tomas Reyes','profile_path':null,'adult':true}"));
		assertTrue(b.isAdult());
		b.setInfo(json("{'id':104,'name':'Tomas Reyes','profile_path':null,'biography':null,'birthday':'','deathday':null,'homepage':'','place_of_birth':null}"));
		assertFalse(b.isAdult());
		assertEquals("?", b.getBirthdayString(false));
		assertEquals("?", b.getDeathdayString(true));
		assertNull(b.getDeathday());
		assertNull(b.getBirthplace());
		assertNull(b.getHomepage());
		assertEquals("", b.getBiography());
	}

	@Test
	public void castListsFromCredits() throws Exception {
		Movie m = new Movie(json("{'id':501,'title':'Harbor Lights','release_date':'1988-06-17','poster_path':null,'vote_average':7}"));
		// An empty character gives a null subtitle, and a missing profile gives no image. A
		// profile path gives a w92 image, while movie icons use w154.
		m.setCast(array("[{'id':104,'name':'Tomas Reyes','character':'','profile_path':null},"
				+ "{'id':101,'name':'Elena Marlowe','character':'Ada Crane','profile_path':'/e.jpg','adult':false}]"));
		assertEquals("Tomas Reyes", m.getCast().get(0).getTitle());
		assertNull(m.getCast().get(0).getSubtitle());
		assertNull(m.getCast().get(0).getImage());
		Cast c = m.getCast().get(1);
		assertTrue(c.getSro() instanceof Actor);
		assertEquals("Ada Crane", c.getSubtitle());
		assertNull(c.getReleaseDate());
		assertTrue(c.isDetailsEmpty());
		assertEquals("http://cf2.imgobject.com/t/p/w92/e.jpg", c.getImage().getUrl());

		Actor a = new Actor(json("{'id':101,'name':'Elena Marlowe','profile_path':null}"));
		// setCast runs twice with the same credits and still yields four entries, so repeated ids
		// are skipped. Entries are sorted newest release first, with the undated one last: 505
		// (2011), 506 (1995), 501 (1988), 507. The character string 'null' counts as no subtitle.
		String credits = "[{'id':501,'title':'Harbor Lights','character':'Ada Crane','release_date':'1988-06-17','poster_path':null},"
				+ "{'id':507,'title':'Untitled','character':'null','release_date':'','poster_path':null},"
				+ "{'id':505,'title':'Return to Harbor Lights','character':'Ada Crane','release_date':'2011-04-22','poster_path':'/r.jpg','adult':true},"
				+ "{'id':506,'title':'The Glass Orchard','character':'Iris Vale','release_date':'1995-09-29','poster_path':null}]";
		a.setCast(array(credits));
		a.setCast(array(credits));
		List<Integer> ids = new ArrayList<>();
		for (Cast x : a.getCast())
			ids.add(x.getId());
		assertEquals(Arrays.asList(505, 506, 501, 507), ids);
		assertTrue(a.getCast().get(0).getSro() instanceof Movie);
		assertTrue(a.getCast().get(0).getSro().isAdult());
		assertNull(a.getCast().get(3).getSubtitle());
		// Crew entries are also sorted newest first, so 504 (2003) comes before 503 (1994), and
		// the job becomes the subtitle.
		a.setCrew(array("[{'id':503,'title':'The Harbor Keeper','job':'Director','release_date':'1994-10-07','poster_path':null},"
				+ "{'id':504,'title':'Harbor of Ashes','job':'Writer','release_date':'2003-09-12','poster_path':null}]"));
		assertEquals(504, (int) a.getCrew().get(0).getId());
		assertEquals("Director", a.getCrew().get(1).getSubtitle());
	}

	@Test
	public void autocompleteTitleInOneListOfPairAndNoAdult() throws Exception {
		MyApp app = MyApp.getInstance();
		// The arguments are title, actors-or-movies and local-or-DB. A title lives in only one
		// list of each pair, so the DB "Alien" and the local "Heat" are ignored, and the repeated
		// local "Alien" is not added twice. The actors pair is separate, so "Alien" still enters
		// the actors DB list.
		AppStatic.updateACList("Alien", false, true);
		AppStatic.updateACList("Alien", false, false);
		AppStatic.updateACList("Heat", false, false);
		AppStatic.updateACList("Heat", false, true);
		AppStatic.updateACList("Alien", false, true);
		AppStatic.updateACList("Alien", true, false);
		assertEquals(Arrays.asList("Alien"), app.getACList_movies_Local());
		assertEquals(Arrays.asList("Heat"), app.getACList_movies_DB());
		assertEquals(Arrays.asList("Alien"), app.getACList_actors_DB());

		// Adult entries are left out, whether movie or actor. The one non-adult actor goes into
		// the local actors list and is written to its file as "name|".
		AppStatic.updateACListAndStore(new Movie(json("{'id':502,'title':'Velvet Harbor','release_date':'','poster_path':null,'vote_average':4,'adult':true}")));
		AppStatic.updateACListAndStore(new Actor(json("{'id':102,'name':'Mara Voss','profile_path':null,'adult':true}")));
		AppStatic.updateACListAndStore(new Actor(json("{'id':106,'name':'Tamara Quill','profile_path':null}")));
		assertEquals(Arrays.asList("Alien"), app.getACList_movies_Local());
		assertEquals(Arrays.asList("Tamara Quill"), app.getACList_actors_Local());
		assertEquals("Tamara Quill|", new String(Storage.readInternalStoragePrivate(AppStatic.actorsFilename_local)));
	}

	@Test
	public void autocompleteFilesRoundTrip() {
		MyApp app = MyApp.getInstance();
		app.getACList_movies_Local().addAll(Arrays.asList("Alien", "Heat"));
		app.getACList_actors_DB().add("Elena Marlowe");
		// Each list is written as its entries, each followed by '|'.
		AppStatic.storeList(false, true);
		AppStatic.storeList(true, false);
		assertEquals("Alien|Heat|", new String(Storage.readInternalStoragePrivate(AppStatic.moviesFilename_local)));
		// When this DB file is read back, the blank and empty entries are dropped. "Heat" is
		// dropped too because the local movies list already holds it, which leaves only "Ronin".
		Storage.writeInternalStoragePrivate(AppStatic.moviesFilename_db, "Heat| |Ronin||".getBytes());
		app.getACList_movies_Local().clear();
		app.getACList_actors_DB().clear();

		AppStatic.initACList_fromFiles();
		assertEquals(Arrays.asList("Alien", "Heat"), app.getACList_movies_Local());
		assertEquals(Arrays.asList("Ronin"), app.getACList_movies_DB());
		assertEquals(Arrays.asList("Elena Marlowe"), app.getACList_actors_DB());
		assertTrue(app.getACList_actors_Local().isEmpty());
	}

	@Test
	public void autocompleteAdaptersMergeLocalAndDb() {
		MyApp app = MyApp.getInstance();
		app.getACList_movies_Local().addAll(Arrays.asList("Alien", "Heat"));
		app.getACList_movies_DB().addAll(Arrays.asList("Heat", "Ronin"));
		app.getACList_actors_DB().add("Victor Hale");
		// The adapter lists the local entries first, then the DB entries, with the shared "Heat"
		// appearing once: Alien, Heat, Ronin.
		ArrayAdapter<String> movies = AppStatic.getACadapter_movies();
		assertEquals(3, movies.getCount());
		assertEquals("Alien", movies.getItem(0));
		assertEquals("Ronin", movies.getItem(2));
		ArrayAdapter<String> actors = AppStatic.getACadapter_actors();
		assertEquals(1, actors.getCount());
		assertEquals("Victor Hale", actors.getItem(0));
	}

	@Test
	public void ratingWidth() {
		// The width is not a plain tenfold value: 7 gives 70.5, while 10 gives exactly 100.
		assertEquals(70.5, AppStatic.getRatingWidth(7), 0.001);
		assertEquals(100.0, AppStatic.getRatingWidth(10), 0.001);
	}

	@Test
	public void resultStack() throws Exception {
		// Peeking an empty stack gives null, and popping it must not throw.
		assertNull(AppStatic.peekSROFromStack());
		AppStatic.popSROFromStack();
		Movie m = new Movie(1, "Alpha", null, false);
		Actor a = new Actor(2, "Bea", null, false);
		// The stack is last-in first-out: after the actor is popped, the movie is on top again.
		AppStatic.pushSROToStack(m);
		AppStatic.pushSROToStack(a);
		assertEquals(a, AppStatic.peekSROFromStack());
		AppStatic.popSROFromStack();
		assertEquals(m, AppStatic.peekSROFromStack());
		AppStatic.popSROFromStack();
		assertNull(AppStatic.peekSROFromStack());
	}
}
