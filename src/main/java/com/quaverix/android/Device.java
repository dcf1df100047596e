/*
 * Static queries about the device. They cover whether the package manager reports camera, flash
 * and autofocus features, the build vendor, model and product strings, and an identifier derived
 * from telephony and settings values. Each method fetches the app-wide context itself, so they can
 * be called in any order. showDeviceInfo only logs the results of the other checks.
 */
package com.quaverix.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quaverix.helpers.Debug;
import com.quaverix.helpers.MyApp;

import java.util.UUID;

public class Device
{

	/**
	 * Show available info about device
	 */
	static public void showDeviceInfo()
	{
		Debug.Log.i("device has camera", String.valueOf(checkCameraHardware()));
		Debug.Log.i("device has camera flash", String.valueOf(checkFlashlightHardware()));
		Debug.Log.i("device has autofocus feature", String.valueOf(checkAutoFocusFeature()));
		Debug.Log.i("device unique id", String.valueOf(getUniqueDeviceId()));
	}
	
	/** Check if this device has a camera */
	static public boolean checkCameraHardware()
	{
		Context context = MyApp.getAppContext();
		
		Boolean has = context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
		
		return has;
	}
	
	/** Check if this device has camera flash */
	static public boolean checkFlashlightHardware()
	{
		Context context = MyApp.getAppContext();
		
		Boolean has = context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
		
		return has;
	}
	
	/** Check if this device has autofocus in photo camera feature */
	static public boolean checkAutoFocusFeature()
	{
		Context context = MyApp.getAppContext();
		
		Boolean has = context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_AUTOFOCUS);
		
		return has;
	}
	
	/** Get device unique ID */
	static public String getUniqueDeviceId()
	{
		final TelephonyManager tm = (TelephonyManager) MyApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Prefixing an empty string turns a null from the platform into the text "null", so the
        // hashCode calls below still get a string.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(MyApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the Android ID hash. The low 64 bits carry the device ID hash
        // in the upper half, ORed with the serial hash after it is widened to long. Example:
        // device hash 1 and serial hash 2 give low bits 0x0000000100000002. The same three inputs
        // always yield the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        return deviceId;
	}
	
	/** Get vendor name */
	static public String getVendor()
	{
		return Build.MANUFACTURER;
	}
	
	/** Get device model */
	static public String getModel()
	{
		return Build.MODEL;
	}
	
	/** Get device product */
	static public String getProduct()
	{
		return Build.PRODUCT;
	}
}
