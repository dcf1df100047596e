package com.sydefen.android.shadows;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that replace Robolectric's own TabHost, TabSpec, ActivityGroup and TabActivity
 * shadows, so the real framework starts a tab's child activity; and Back as the platform does it.
 */
public class PassThroughShadows {

	/** Activity.onBackPressed calls finish(), as on a device (Robolectric's only marks it finished) */
	@Implements(Activity.class)
	public static class PlatformBack extends ShadowActivity {
		@Implementation
		protected void onBackPressed() {
			realActivity.finish();
		}
	}

	@Implements(TabHost.class)
	public static class PassThroughTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class PassThroughTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class PassThroughActivityGroup extends PlatformBack {
	}

	@Implements(TabActivity.class)
	public static class PassThroughTabActivity extends PassThroughActivityGroup {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
