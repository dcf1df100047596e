/*
 * Shows a settings screen with one adult-content checkbox, stored through Prefereces, plus an ad
 * banner for copies that are not activated. Only an activated copy may turn the option on.
 * Otherwise the box is forced off, the stored value is set to false and a dialog offers
 * ActivationActivity. Finishing always returns RESULT_CANCELED with "isBottomOpen" set to true.
 */
package com.sydefen.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quaverix.android.GUI;
import com.quaverix.android.Prefereces;
import com.quaverix.helpers.Activation;
import com.tapfortap.AdView;
import com.tapfortap.TapForTap;

public class SettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * The constant's toString is the key under which the preference is read and written.
	 */
	public enum PREFERENCES {
		ADULT_CONTENT
	};

	CheckBox chb_adult_content;
	private GoogleAnalyticsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TapForTap.setDefaultAppId("YOUR_TAPFORTAP_APP_ID");
		TapForTap.checkIn(this);

		setContentView(R.layout.settings);
		AdView adView = (AdView) findViewById(R.id.ad_view);
		// Activated copies hide the banner, and the rest show it and start loading ads.
		if (Activation.isActivated()) {
			adView.setVisibility(View.GONE);
		}
		else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAds();
		}

		chb_adult_content = (CheckBox) findViewById(R.id.chb_adult_content);
		chb_adult_content.setEnabled(true);
		// The box starts from the stored value. The listener is attached only afterwards, so this
		// setChecked fires no change.
		chb_adult_content.setChecked(Prefereces.isEnabled(PREFERENCES.ADULT_CONTENT.toString()));
		chb_adult_content.setOnCheckedChangeListener(this);

		tracker = GoogleAnalyticsTracker.getInstance();
		// Start the tracker in production mode with a 20-second period
		tracker.startNewSession("UA-XXXXXXXX-X", 20, this);
		tracker.trackPageView(getClass().getSimpleName());
	}

	@Override
	public void finish() {
		Intent resultIntent = new Intent();
		// When this screen was launched from MenuActivity, its onActivityResult reads this extra,
		// closes the open column and opens the bottom bar.
		resultIntent.putExtra("isBottomOpen", true);
		setResult(Activity.RESULT_CANCELED, resultIntent);
		super.finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.chb_adult_content:
			if (Activation.isActivated()) {
				Prefereces.setPreference(PREFERENCES.ADULT_CONTENT.toString(), isChecked);
			}
			else {
				chb_adult_content.setChecked(false);
				Prefereces.setPreference(PREFERENCES.ADULT_CONTENT.toString(), false);
				GUI.showDialog(this,
						getString(R.string.only_for_activated),
						null,
						getString(R.string.activate),
						getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Either button dismisses the dialog, and only the positive one
								// also opens ActivationActivity.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									startActivity(new Intent(SettingsActivity.this, ActivationActivity.class));
									dialog.dismiss();
								}
								else {
									dialog.dismiss();
								}
							}
						}, android.R.color.white);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stop the tracker when it is no longer needed.
		tracker.stopSession();

		super.onDestroy();
	}
}
