/*
 * Shows a first-start screen with help and skip areas. A tap on help logs an event and opens
 * HelpActivity, any other tap logs a skip, and both then finish. Finishing clears the first-launch
 * flag through AppStatic and returns RESULT_CANCELED.
 */
package com.sydefen.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydefen.android.helpers.AppStatic;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class SplashscreenActivity extends Activity implements View.OnClickListener {
	private GoogleAnalyticsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		findViewById(R.id.rl_skip).setOnClickListener(this);
		findViewById(R.id.rl_help).setOnClickListener(this);

		tracker = GoogleAnalyticsTracker.getInstance();
		// The session starts without a dispatch period, so each click calls dispatch to send its
		// event at once.
		tracker.startNewSession("UA-XXXXXXXX-X", this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_help) {
			tracker.trackEvent("Clicks", "startActivity", "HELP_ON_STARTUP", 0);
			tracker.dispatch();

			startActivity(new Intent(this, HelpActivity.class));
		}
		else {
			tracker.trackEvent("Clicks", "finish", "SKIP_HELP_ON_STARTUP", 0);
			tracker.dispatch();
		}
		finish();
	}

	@Override
	public void finish() {
		Intent resultIntent = new Intent();
		// Placed in finish so that every exit calling finish clears the flag, the back key
		// included.
		AppStatic.unsetFirstTimeLaunch();
		setResult(Activity.RESULT_CANCELED, resultIntent);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Stop the tracker when it is no longer needed.
		tracker.stopSession();
		super.onDestroy();
	}
}
