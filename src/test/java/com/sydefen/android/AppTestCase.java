package com.sydefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import replacement.ReplacementServer;

/**
 * Tests run the app against the replacement server; an AsyncTask's background work runs at once,
 * and settle() then delivers its results on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startServer() {
		ReplacementServer.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// an earlier test's endless animators (the progress spinner) would keep all others from frames
		ValueAnimator.clearAllAnimations();
	}

	protected static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
