package com.quaverix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;

import com.quaverix.android.Android;
import com.quaverix.android.CameraDevice;
import com.quaverix.android.Device;
import com.quaverix.android.GUI;
import com.quaverix.android.Prefereces;
import com.quaverix.android.Screen;
import com.quaverix.android.Storage;
import com.quaverix.comparators.DatedComparator;
import com.quaverix.components.PM_Expander;
import com.quaverix.helpers.MyApp;
import com.quaverix.model.ActivationResult;
import com.quaverix.model.DataResult;
import com.sydefen.android.R;
import com.sydefen.android.model.interfaces.IDated;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

/** The helper library's calls that no screen makes, called as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	private static Context context() {
		return MyApp.getAppContext();
	}

	@Test
	public void guiTimeAndDates() {
		assertEquals("2:05", GUI.secondsToString(125));

		Date date = GUI.getDateFromFormat(GUI.DateFormat.DATE, "27.07.2009");
		assertEquals("27.07.2009", GUI.getDate_formatted(GUI.DateFormat.DATE, date));
		Date time = GUI.getDateFromFormat(GUI.DateFormat.DATE_TIME, "27.07.2009 13:48");
		assertEquals("27.07.2009 13:48", GUI.getDate_formatted(GUI.DateFormat.DATE_TIME, time));
		assertEquals("13:48", GUI.getDate_formatted(GUI.DateFormat.TIME, time));
		assertNull(GUI.getDateFromFormat(GUI.DateFormat.TIME, "noon"));

		String unlimited = context().getString(R.string.unlimited);
		assertEquals(unlimited, GUI.getDate_formatted(GUI.DateFormat.DATE, null));
		assertEquals(unlimited, GUI.getDate_formatted(GUI.DateFormat.DATE_TIME, null));
		assertEquals("", GUI.getDate_formatted(GUI.DateFormat.TIME, null));
		assertEquals("", GUI.getDate_formatted(GUI.DateFormat.DAY, null));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void guiPaddingInDpAndScreenChecks() {
		assertEquals(15, GUI.dpToPx(10.5));
		View view = new View(context());
		GUI.setPadding(view, 2, 4, 6, 8);
		assertEquals(3, view.getPaddingTop());
		assertEquals(6, view.getPaddingRight());
		assertEquals(9, view.getPaddingBottom());
		assertEquals(12, view.getPaddingLeft());

		RuntimeEnvironment.setQualifiers("+w360dp-h640dp-normal-port");
		assertTrue(GUI.is540per960());
		assertFalse(GUI.is800per1216());
		assertFalse(GUI.isTabletDevice(context()));
		assertFalse(GUI.isTabletDeviceXLARGE(context()));

		RuntimeEnvironment.setQualifiers("w800dp-h1216dp-xlarge-mdpi");
		assertTrue(GUI.is800per1216());
		assertFalse(GUI.is540per960());
		assertTrue(GUI.isTabletDevice(context()));
		assertTrue(GUI.isTabletDeviceXLARGE(context()));
	}

	@Test
	public void screenBucketOrientationAndTablet() {
		String[] buckets = { "small", "normal", "large", "xlarge" };
		for (int i = 0; i < buckets.length; i++) {
			RuntimeEnvironment.setQualifiers(buckets[i]);
			assertEquals(buckets[i], i + 1, Screen.getDeviceSize());
		}

		RuntimeEnvironment.setQualifiers("w360dp-h640dp-normal-port");
		assertEquals(Configuration.ORIENTATION_PORTRAIT, Screen.getScreenOrientation(context()));
		RuntimeEnvironment.setQualifiers("w640dp-h360dp-normal-land");
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, Screen.getScreenOrientation(context()));

		// a 7-inch large tablet: a tablet, not an XLARGE one
		RuntimeEnvironment.setQualifiers("w600dp-h960dp-large-port-mdpi");
		assertTrue(Screen.isTabletDevice(context()));
		assertFalse(Screen.isTabletDeviceXLARGE(context()));
	}

	@Test
	public void deviceFeaturesNamesAndUniqueId() {
		assertFalse(Device.checkCameraHardware());
		shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
		assertTrue(Device.checkCameraHardware());
		assertTrue(Device.checkAutoFocusFeature());
		assertFalse(Device.checkFlashlightHardware());

		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("Rocket 3");
		ShadowBuild.setProduct("rocket");
		assertEquals("Acme", Device.getVendor());
		assertEquals("Rocket 3", Device.getModel());
		assertEquals("rocket", Device.getProduct());

		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSimSerialNumber("8901410321111851072");
		Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		String id = Device.getUniqueDeviceId();
		assertEquals(id, Device.getUniqueDeviceId());
		assertEquals("9774d56d682e549c".hashCode(), UUID.fromString(id).getMostSignificantBits());
		Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
		assertNotEquals(id, Device.getUniqueDeviceId());
	}

	@Test
	public void emailsFromAccounts() {
		assertTrue(Android.getEmails().isEmpty());
		AccountManager accounts = AccountManager.get(context());
		shadowOf(accounts).addAccount(new Account("ann@example.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("ann_user", "com.twitter"));
		shadowOf(accounts).addAccount(new Account("ann@example.com", "com.mail"));
		shadowOf(accounts).addAccount(new Account("bob@example.org", "com.mail"));
		assertEquals(Arrays.asList("ann@example.com", "bob@example.org"), Android.getEmails());
	}

	@Test
	public void preferencesTypedSetters() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context());
		assertFalse(Prefereces.isEnabled("flag"));
		Prefereces.setPreference("flag", true);
		Prefereces.setPreference("count", 3);
		Prefereces.setPreference("ratio", 0.5f);
		Prefereces.setPreference("since", 1234567890123L);
		Prefereces.setPreference("name", "Ann");
		assertTrue(Prefereces.isEnabled("flag"));
		assertEquals(3, prefs.getInt("count", 0));
		assertEquals(0.5f, prefs.getFloat("ratio", 0), 0);
		assertEquals(1234567890123L, prefs.getLong("since", 0));
		assertEquals("Ann", prefs.getString("name", null));
		Prefereces.setPreference("flag", false);
		assertFalse(Prefereces.isEnabled("flag"));
	}

	@Test
	public void storageWriteReadDelete() {
		byte[] data = new byte[2500];
		Arrays.fill(data, (byte) 7);
		Storage.writeInternalStoragePrivate("data.bin", data);
		assertArrayEquals(data, Storage.readInternalStoragePrivate("data.bin"));
		Storage.writeInternalStoragePrivate("data.bin", new byte[0]);
		assertEquals(0, Storage.readInternalStoragePrivate("data.bin").length);
		Storage.deleteInternalStoragePrivate("data.bin");
		assertNull(Storage.readInternalStoragePrivate("data.bin"));
		Storage.deleteInternalStoragePrivate("missing.bin");
		assertNull(Storage.readInternalStoragePrivate("missing.bin"));
	}

	@Test
	public void cameraInstanceAndMediaFiles() {
		assertNotNull(CameraDevice.getCameraInstance());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), CameraDevice.MEDIA_FOLDER);
		File image = CameraDevice.getOutputMediaFile(CameraDevice.MEDIA_TYPE_IMAGE);
		assertEquals(folder, image.getParentFile());
		assertTrue(folder.isDirectory());
		assertTrue(image.getName().matches("IMG_\\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.jpg"));
		assertTrue(CameraDevice.getOutputMediaFile(CameraDevice.MEDIA_TYPE_VIDEO).getName().matches("VID_.*\\.mp4"));
		assertNull(CameraDevice.getOutputMediaFile(0));
		assertNull(CameraDevice.getOutputMediaFileUri(0));

		Uri uri = CameraDevice.getOutputMediaFileUri(CameraDevice.MEDIA_TYPE_VIDEO);
		assertEquals("file", uri.getScheme());
		assertEquals(folder.getPath(), new File(uri.getPath()).getParent());
	}

	@Test
	public void expanderSlidesContainerAndIgnoresClicksWhileAnimating() {
		ShadowChoreographer.setPaused(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		View toggler = new View(activity);
		toggler.setId(R.id.bottom);
		View container = new View(activity);
		root.addView(toggler);
		root.addView(container);
		activity.setContentView(root);
		PM_Expander expander = new PM_Expander(activity, toggler, container, false);
		assertEquals(View.GONE, container.getVisibility());

		toggler.performClick();
		assertEquals(View.VISIBLE, container.getVisibility());
		idleFor(50);
		toggler.performClick();
		assertEquals(1, shadowOf(container).getAnimations().size());
		idleFor(500);
		assertTrue(expander.isContainerVisible());
		assertEquals(View.VISIBLE, container.getVisibility());

		toggler.performClick();
		idleFor(50);
		assertEquals(View.VISIBLE, container.getVisibility());
		toggler.performClick();
		assertEquals(2, shadowOf(container).getAnimations().size());
		idleFor(500);
		assertFalse(expander.isContainerVisible());
		assertEquals(View.GONE, container.getVisibility());
	}

	/** Frame by frame: each animation frame is posted when the one before has run. */
	private static void idleFor(long ms) {
		for (long t = 0; t < ms; t += 16)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	private static IDated dated(Date date) {
		return () -> date;
	}

	@Test
	public void datedComparatorNewestFirstUndatedLast() {
		IDated old = dated(new Date(1000)), recent = dated(new Date(5000)), undated = dated(null);
		List<IDated> items = new ArrayList<>(Arrays.asList(undated, old, recent));
		items.sort(new DatedComparator());
		assertEquals(Arrays.asList(recent, old, undated), items);
		assertEquals(0, new DatedComparator().compare(undated, dated(null)));
	}

	@Test
	public void resultMessages() {
		assertEquals("No error", new DataResult("data").getErrorMessage());
		assertEquals("Server down", new DataResult("Server down", null).getErrorMessage());
		assertEquals("No error detail", new DataResult(null, null).getErrorMessage());
		assertEquals("Email is already taken", new DataResult("ignored", DataResult.Reason.EMAIL_TAKEN).getErrorMessage());
		assertEquals("URL alias was not saved (Not unique)!", new DataResult(null, DataResult.Reason.SLUG_NOT_SAVED).getErrorMessage());
		assertEquals("USER_NOT_SAVED", new DataResult(null, DataResult.Reason.USER_NOT_SAVED).getErrorMessage());

		assertTrue(new ActivationResult(ActivationResult.STATUS.ALREADY_ACTIVATED, "K").isOK());
		assertEquals("Everything is OK", new ActivationResult(ActivationResult.STATUS.OK, "K").getErrorMessage());
		String[] messages = { "Invalid PayPal key!", "Invalid serial key!", "Invalid recipient!",
				"No longer valid serial key!", "Missing data!", "Serial key is reserved for another device!" };
		for (ActivationResult.REASON reason : ActivationResult.REASON.values())
			assertEquals(messages[reason.ordinal()], new ActivationResult(reason).getErrorMessage());
	}
}
