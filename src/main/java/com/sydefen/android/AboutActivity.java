/*
 * Shows the about screen and records it as a page view in an analytics session that onCreate
 * starts and onDestroy stops. A tap on the help row opens HelpActivity. A tap on any other view
 * that has this listener opens the link stored in that view's tag.
 */
package com.sydefen.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class AboutActivity extends Activity implements View.OnClickListener {

	private GoogleAnalyticsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.iv_pragmatic).setOnClickListener(this);
		findViewById(R.id.rl_help).setOnClickListener(this);

		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", 20, this);
		tracker.trackPageView(getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_help) {
			startActivity(new Intent(this, HelpActivity.class));
		} else {
			// Other clickable views carry their link in the tag
			String www = (String) v.getTag();
			Uri uri = null;
			// A view with no tag opens nothing and logs no event, because uri then stays null.
			if (www != null)
				uri = Uri.parse(www);
			if (uri != null) {
				tracker.trackEvent("Clicks", "ACTION_VIEW", www, 0);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		}
	}

	@Override
	protected void onDestroy() {
		tracker.stopSession();
		super.onDestroy();
	}
}
