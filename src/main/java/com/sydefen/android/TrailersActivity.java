/*
 * Hosts a single tab running TrailersTabActivity and fills its list with the trailers of the Movie
 * on top of the AppStatic stack. The adapter sits in a static field that
 * TrailersTabActivity.updateData reads, so both classes share it. If the stack yields no Movie,
 * the screen finishes at once.
 */
package com.sydefen.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydefen.android.adapters.TrailerAdapter;
import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.Movie;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quaverix.android.GUI;

public class TrailersActivity extends TabActivity {
	public static TrailerAdapter adapter;
	private GoogleAnalyticsTracker tracker;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		GUI.applyFonts(this.findViewById(R.id.root_view), GUI.getDefaultTypeface());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs);
		setTabs();

		tracker = GoogleAnalyticsTracker.getInstance();
		// Start the tracker in production mode with a 20-second period
		tracker.startNewSession("UA-XXXXXXXX-X", 20, this);
		tracker.trackPageView(getClass().getSimpleName());

		// updateData writes into the list that the tab stores in its onCreate, so the tab from
		// setTabs must already exist at this step.
		Movie movie = (Movie) AppStatic.peekSROFromStack();
		if (movie == null) {
			finish();
		}
		else {
			adapter = new TrailerAdapter(this, movie.getTrailers());
			TrailersTabActivity.updateData();
			getTabHost().setCurrentTab(0);
		}
	}

	private void setTabs() {
		addTab("Trailers", getString(R.string.trailers), TrailersTabActivity.class);
	}

	/**
	 * labelId is the text shown on the indicator, and headerTitle becomes the tab's tag. The tab's
	 * content is an intent that starts c.
	 */
	private void addTab(String labelId, String headerTitle, Class<?> c) {
		TabHost tabHost = getTabHost();
		Intent intent = new Intent(this, c);
		TabHost.TabSpec spec = tabHost.newTabSpec(headerTitle);

		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_text,
				getTabWidget(),
				false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);

		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	@Override
	protected void onDestroy() {
		// Stop the tracker when it is no longer needed.
		tracker.stopSession();
		super.onDestroy();
	}
}
