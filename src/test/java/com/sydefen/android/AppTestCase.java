package com.sydefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.ref.WeakReference;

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

	/** Opens the screen, closes it as the system does, and tells whether nothing holds it then. */
	protected static boolean freedOnceClosed(Class<? extends Activity> type) throws InterruptedException {
		WeakReference<Activity> closed = new WeakReference<Activity>(Robolectric.buildActivity(type,
				new Intent(RuntimeEnvironment.getApplication(), type)).setup().pause().stop().destroy().get());
		for (int i = 0; i < 20 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		return closed.get() == null;
	}
}
