package com.quaverix.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaverix.android.Prefereces;

/**
 * Activation state, kept in the default shared preferences. The app is activated only once a
 * serial key accepted by the server has been stored through activate. An email and pay key stored
 * without a serial key mark an activation that is still to be completed.
 */
public class Activation {

	private static final String SERIAL_KEY = "serialKey";
	private static final String EMAIL = "email";
	private static final String PAY_KEY = "payKey";

	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());
	}

	private static void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}

	public static boolean isActivated() {
		return getSerialKey() != null;
	}

	public static boolean isActivationIncomplete() {
		return !isActivated() && readEmail() != null && readPayKey() != null;
	}

	public static String getSerialKey() {
		return getPreferences().getString(SERIAL_KEY, null);
	}

	public static void activate(String serialKey) {
		Prefereces.setPreference(SERIAL_KEY, serialKey);
	}

	public static void deactivate() {
		remove(SERIAL_KEY);
	}

	public static void storeEmail(String email) {
		Prefereces.setPreference(EMAIL, email);
	}

	public static String readEmail() {
		return getPreferences().getString(EMAIL, null);
	}

	public static void clearEmail() {
		remove(EMAIL);
	}

	public static void storePayKey(String payKey) {
		Prefereces.setPreference(PAY_KEY, payKey);
	}

	public static String readPayKey() {
		return getPreferences().getString(PAY_KEY, null);
	}

	public static void clearPayKey() {
		remove(PAY_KEY);
	}
}
