package com.quaverix.config;

import com.quaverix.rest.ServerConfig;
import com.sydefen.android.BuildConfig;

/**
 * The REST services the app talks to. Debug builds go to host_debug:port_debug, where the
 * replacement server of stubs/ listens on this machine.
 */
public class Servers {

	private static class Server extends ServerConfig {
		Server(String host, String servicePath) {
			DEBUGGABLE = BuildConfig.DEBUG;
			LOGGABLE = BuildConfig.DEBUG;
			this.host = host;
			host_debug = "http://localhost";
			this.servicePath = servicePath;
		}
	}

	public static class THEMOVIEDB extends Server {
		public THEMOVIEDB() {
			super("http://api.themoviedb.org", "/3/%s");
			API_key = "00000000000000000000000000000000";
			ACCEPT = "application/json";
		}
	}

	public static class YOUTUBE extends Server {
		public YOUTUBE() {
			super("http://gdata.youtube.com", "/feeds/api/%s");
		}
	}

	public static class SYDEFEN extends Server {
		public SYDEFEN() {
			super("http://api.sydefen.com", "/api/%s");
			CONTENT_TYPE = "application/json";
			ACCEPT = "application/json";
		}
	}
}
