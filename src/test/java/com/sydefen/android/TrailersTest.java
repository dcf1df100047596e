/*
 * Fetches movie 501 through DataTransceiver and pushes it onto AppStatic's result stack, then
 * opens TrailersActivity with activation still off. The test then checks the trailer rows in the
 * hosted tab activity and the VIEW intent that a row click starts.
 */
package com.sydefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaverix.helpers.Activation;
import com.sydefen.android.comunication.DataTransceiver;
import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.Image;
import com.sydefen.android.model.Movie;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The trailer list of a movie with several trailers (reached behind activation; the test begins there). */
public class TrailersTest extends AppTestCase {

	@Test
	public void trailers() throws Exception {
		assertFalse(Activation.isActivated());
		// The movie is pushed before the activity is built, so it is on the stack when the screen
		// starts.
		AppStatic.pushSROToStack((Movie) DataTransceiver.getMovieById(501).getData());
		TrailersActivity trailers = Robolectric.buildActivity(TrailersActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TrailersActivity.class)).setup().get();
		settle();

		// TrailersActivity hosts its list in a child tab activity, which must be the current one.
		Activity tab = trailers.getCurrentActivity();
		assertEquals(TrailersTabActivity.class, tab.getClass());
		ListView list = (ListView) tab.findViewById(android.R.id.list);
		// Each expected row pairs a name with its video source, in the order the rows appear.
		String[][] expected = { { "Trailer", "hL88trlr001" }, { "Harbor Lights Teaser", "hL88tsr0002" },
				{ "Harbor Lights - Official Trailer #2", "hL88ytb0003" } };
		assertEquals(expected.length, list.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
			assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.tv_source)).getText().toString());
			// A loaded bitmap and a hidden loader show that each row's icon finished loading.
			assertNotNull(((Image) row.findViewById(R.id.iv_icon).getTag()).getBitmap());
			assertEquals(View.GONE, row.findViewById(R.id.rl_loader).getVisibility());
		}

		list.getChildAt(1).performClick();
		// The intent is read from the application's shadow, not from the tab activity's; its data
		// is the video URL built from the clicked row's source.
		Intent youtube = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, youtube.getAction());
		assertEquals("http://www.youtube.com/v/hL88tsr0002", youtube.getDataString());
	}
}
