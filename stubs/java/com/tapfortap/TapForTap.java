// Stand-in for the TapForTap ads library (no registry serves it): no network, nothing reported.
package com.tapfortap;

import android.content.Context;

public class TapForTap {

	public static void setDefaultAppId(String appId) {
	}

	public static void checkIn(Context context) {
	}
}
