package com.quaverix.config;

import com.quaverix.rest.ServerConfig;
import com.sydefen.android.BuildConfig;

/**
 * The REST services the app talks to. Debug builds go to host_debug:port_debug, where the
 * replacement server of stubs/ listens on this machine.
 */
public class Servers {

	public static class THEMOVIEDB extends ServerConfig {
		public THEMOVIEDB() {
			DEBUGGABLE = BuildConfig.DEBUG;
			LOGGABLE = BuildConfig.DEBUG;
			API_key = "00000000000000000000000000000000";
			host = "http://api.themoviedb.org";
			host_debug = "http://localhost";
			servicePath = "/3/%s";
			ACCEPT = "application/json";
		}
	}

	public static class YOUTUBE extends ServerConfig {
		public YOUTUBE() {
			DEBUGGABLE = BuildConfig.DEBUG;
			LOGGABLE = BuildConfig.DEBUG;
			host = "http://gdata.youtube.com";
			host_debug = "http://localhost";
			servicePath = "/feeds/api/%s";
		}
	}

	public static class SYDEFEN extends ServerConfig {
		public SYDEFEN() {
			DEBUGGABLE = BuildConfig.DEBUG;
			LOGGABLE = BuildConfig.DEBUG;
			host = "http://api.sydefen.com";
			host_debug = "http://localhost";
			servicePath = "/api/%s";
			CONTENT_TYPE = "application/json";
			ACCEPT = "application/json";
		}
	}
}
