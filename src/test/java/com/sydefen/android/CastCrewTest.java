/*
 * Tests drive the cast-and-crew screen under Robolectric. Each case fetches a movie or an actor
 * from the replacement server, pushes it onto the AppStatic stack and opens the screen, which
 * shows the object on top of that stack. The helpers reach the ViewPager's pages by the fragment
 * tags that FragmentPagerAdapter gives them, and reach the tab strip's children, so the tests can
 * read rows and click tabs the way a user would. After each click, settle() runs the main looper
 * so that page switches and started activities exist before anything is asserted.
 */
package com.sydefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaverix.helpers.Activation;
import com.sydefen.android.comunication.DataTransceiver;
import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.SearchResultObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The cast and crew tabs, and the CastAdapter locking rules. */
public class CastCrewTest extends AppTestCase {

	/**
	 * The push has to come first, because both the leak-check instance and the returned screen are
	 * built from the same intent and read the stack top.
	 */
	private static CastCrewActivity open(SearchResultObject sro) throws InterruptedException {
		AppStatic.pushSROToStack(sro);
		// a closed screen leaves nothing behind that holds it, its tab titles included
		assertTrue(freedOnceClosed(CastCrewActivity.class));
		// The screen handed back is a second instance, built after the leak check; settle()
		// delivers its background results so its pages have rows.
		CastCrewActivity cc = Robolectric.buildActivity(CastCrewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CastCrewActivity.class)).setup().get();
		settle();
		return cc;
	}

	/**
	 * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<index>", so only a page
	 * that has already been created is found here; for any other page findFragmentByTag gives null
	 * and the chained call throws.
	 */
	private static ListView page(CastCrewActivity cc, int index) {
		return (ListView) cc.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index)
				.getView().findViewById(android.R.id.list);
	}

	/**
	 * The indicator's first child holds one view per tab, so index 0 is the Cast tab and index 1
	 * is the Crew tab.
	 */
	private static View tab(CastCrewActivity cc, int index) {
		return ((ViewGroup) ((ViewGroup) cc.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(index);
	}

	/**
	 * Only rows that are current children of the ListView are read, so rows that have not been
	 * laid out are missing; the locked row in lockedRows is therefore built through
	 * getAdapter().getView.
	 */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		return texts;
	}

	@Test
	public void castAndCrew() throws Exception {
		// Movie 501 has three cast entries and two crew entries; names and subtitles are compared
		// in server order.
		CastCrewActivity cc = open((SearchResultObject) DataTransceiver.getMovieById(501).getData());
		ViewPager pager = (ViewPager) cc.findViewById(R.id.pager);
		assertEquals("Cast", ((TextView) tab(cc, 0).findViewById(R.id.title)).getText().toString());
		assertEquals("Crew", ((TextView) tab(cc, 1).findViewById(R.id.title)).getText().toString());
		assertEquals(Arrays.asList("Elena Marlowe", "Victor Hale", "Tomas Reyes"), column(page(cc, 0), R.id.tv_name));
		assertEquals(Arrays.asList("Ada Crane", "Captain Orrin Pike", "Luis Ortega"), column(page(cc, 0), R.id.tv_subtitle));

		// The Crew tab click must move the pager and mark that tab selected; settle() lets the
		// page change run first.
		tab(cc, 1).performClick();
		settle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tab(cc, 1).isSelected());
		assertEquals(Arrays.asList("Greta Lind", "Ivo Brandt"), column(page(cc, 1), R.id.tv_name));
		assertEquals(Arrays.asList("Director", "Screenplay"), column(page(cc, 1), R.id.tv_subtitle));

		tab(cc, 0).performClick();
		settle();
		// Tapping the first cast row pushes that actor and starts DetailActivity; the peeked actor
		// already has a birthplace, so its details were loaded before the start.
		page(cc, 0).getChildAt(0).performClick();
		settle();
		Intent next = shadowOf(cc).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		Actor elena = (Actor) AppStatic.peekSROFromStack();
		assertEquals("Bristol, England, UK", elena.getBirthplace());
		// The detail screen is built from the captured intent; finishing it pops its own entry,
		// which leaves the movie this screen was opened for back on top.
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
		settle();
		assertEquals("Elena Marlowe", DetailTest.text(detail, R.id.tv_title));
		assertEquals("14.03.1968", DetailTest.text(detail, R.id.tv_birthday));
		detail.finish();
		assertEquals("Harbor Lights", AppStatic.peekSROFromStack().getTitle());
	}

	/** Rows 0-2 open, later rows and adult rows locked with Activate. */
	@Test
	public void lockedRows() throws Exception {
		// Actor 108 has four crew credits: rows 0 to 2 show titles and the year, and the fourth
		// row is locked.
		CastCrewActivity greta = open((SearchResultObject) DataTransceiver.getActorById(108).getData());
		tab(greta, 1).performClick();
		settle();
		ListView crew = page(greta, 1);
		assertEquals(4, crew.getCount());
		for (int i = 0; i < 3; i++)
			assertEquals(new String[] { "Return to Harbor Lights", "The Glass Orchard", "The Harbor Keeper" }[i],
					((TextView) crew.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("2011", ((TextView) crew.getChildAt(0).findViewById(R.id.tv_year)).getText().toString());
		// A locked row has no name view, shows the limit notice as its subtitle and has an
		// Activate button; the intent it starts asks for isBottomOpen false.
		View locked = crew.getAdapter().getView(3, null, crew);
		assertNull(locked.findViewById(R.id.tv_name));
		assertEquals(greta.getString(R.string.limit_reached), ((TextView) locked.findViewById(R.id.tv_subtitle)).getText().toString());
		locked.findViewById(R.id.btn_action).performClick();
		Intent activate = shadowOf(greta).getNextStartedActivity();
		assertEquals(ActivationActivity.class.getName(), activate.getComponent().getClassName());
		assertFalse(activate.getBooleanExtra("isBottomOpen", true));

		// For actor 107 the first cast row shows its title and the second shows the adult notice;
		// none of these steps activated the app.
		CastCrewActivity omar = open((SearchResultObject) DataTransceiver.getActorById(107).getData());
		ListView cast = page(omar, 0);
		assertEquals(Arrays.asList("Harbor of Ashes", "Adult content"),
				Arrays.asList(((TextView) cast.getChildAt(0).findViewById(R.id.tv_name)).getText().toString(),
						((TextView) cast.getChildAt(1).findViewById(R.id.tv_subtitle)).getText().toString()));
		assertFalse(Activation.isActivated());
	}
}
