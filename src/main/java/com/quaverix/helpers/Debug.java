package com.quaverix.helpers;

/**
 * Logging used across the app; hands on to android.util.Log.
 */
public class Debug {

	public static class Log {

		public static void i(String tag, String message) {
			android.util.Log.i(tag, message);
		}

		public static void e(String tag, String message) {
			android.util.Log.e(tag, message);
		}

		public static void d(String tag, String message) {
			android.util.Log.d(tag, message);
		}
	}
}
