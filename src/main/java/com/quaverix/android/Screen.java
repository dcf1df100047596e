/*
 * Static display queries built on the app-wide context's DisplayMetrics and Configuration. They
 * give pixel sizes and their longer and shorter sides, density, a size bucket from 1 to 4,
 * orientation, the physical diagonal and tablet checks. getDeviceSize is the classifier behind
 * showResolution and the tablet checks. On newer platforms it asks the Configuration through
 * reflection, and on older ones it falls back to pixel thresholds. Nothing is cached; every call
 * reads the metrics again.
 */
package com.quaverix.android;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.quaverix.helpers.Debug;
import com.quaverix.helpers.MyApp;

import java.lang.reflect.Method;

public class Screen
{
	/**
	 * Bucket codes returned by getDeviceSize, ordered smallest to largest; -1 means no bucket
	 * matched.
	 */
	public static final int DEVICE_SIZE_SMALL = 1;
	public static final int DEVICE_SIZE_NORMAL = 2;
	public static final int DEVICE_SIZE_LARGE = 3;
	public static final int DEVICE_SIZE_XLARGE = 4;
	
	
	
	/**
	 * Show available screen details
	 */
	public static void showResolution()
	{
		Context context = MyApp.getAppContext();
		
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		float xdpi = context.getResources().getDisplayMetrics().xdpi;
		float ydpi = context.getResources().getDisplayMetrics().ydpi;
		
		
		Debug.Log.i("RESOLUTION", width + " x " + height);
		Debug.Log.i("xDPI x yDPI", xdpi + " x " + ydpi);
		
		int deviceSize = Screen.getDeviceSize();
		
		switch(deviceSize){
			case Screen.DEVICE_SIZE_SMALL:
				Debug.Log.i("SIZE", "small");
				break;
			case Screen.DEVICE_SIZE_NORMAL:
				Debug.Log.i("SIZE", "normal");
				break;
			case Screen.DEVICE_SIZE_LARGE:
				Debug.Log.i("SIZE", "large");
				break;
			case Screen.DEVICE_SIZE_XLARGE:
				Debug.Log.i("SIZE", "xlarge");
				break;
			// Reached when getDeviceSize returns -1, which is logged as an error.
			default:
				Debug.Log.e("SIZE", "UNKNOWN");
				break;
		}
		
	}
	
	public static float getDpi(){
		Context context = MyApp.getAppContext();
		float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		 
		String s = "DEFAULT";
		
	    // densityDpi is an int widened to float, so these equality tests match 120, 160 and 240
	    // exactly. Any other value, such as 320, keeps the DEFAULT label, and only the log text
	    // depends on it.
	    if (densityDpi == 120f) {
	        s = "LOW";
	    } else if (densityDpi == 160f) {
	        s = "MEDIUM";
	    } else if (densityDpi == 240f) {
	        s = "HIGH";
	    }
	
		Debug.Log.i("DPI", s+" = "+densityDpi);
		return densityDpi;
	}
	
	public static int getResolutionWidth(){
		Context context = MyApp.getAppContext();
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static int getResolutionHeight(){
		Context context = MyApp.getAppContext();
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/** Get the longer side value from width and height */
	public static int getResolutionLongerSide(){
		Context context = MyApp.getAppContext();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		return (width > height) ? width : height;
	}
	
	/** Get the shorter side value from width and height */
	public static int getResolutionShorterSide(){
		Context context = MyApp.getAppContext();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		
		return (width < height) ? width : height;
	}
	
	/** get screen size : 1 - small; 2 - normal; 3 - large; 4 - xlarge */
	public static int getDeviceSize(){
		
		int deviceSize = -1;
		
		//since API version 11
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			Configuration con = MyApp.getAppContext().getResources().getConfiguration();
						
			try {
				Method mIsLayoutSizeAtLeast;
				mIsLayoutSizeAtLeast = con.getClass().getMethod( "isLayoutSizeAtLeast", int.class);
				
				boolean r= (Boolean)mIsLayoutSizeAtLeast.invoke( con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
				if (r){
					deviceSize = DEVICE_SIZE_XLARGE;
					return deviceSize;
				}
				
				r= (Boolean) mIsLayoutSizeAtLeast.invoke(con,Configuration.SCREENLAYOUT_SIZE_LARGE);
				if (r){
					deviceSize = DEVICE_SIZE_LARGE;
					return deviceSize;
				}
				
				r= (Boolean) mIsLayoutSizeAtLeast.invoke(con,Configuration.SCREENLAYOUT_SIZE_NORMAL);
				if (r){
					deviceSize = DEVICE_SIZE_NORMAL;
					return deviceSize;
				}
				
				r= (Boolean) mIsLayoutSizeAtLeast.invoke(con,Configuration.SCREENLAYOUT_SIZE_SMALL);
				if (r){
					deviceSize = DEVICE_SIZE_SMALL;
					return deviceSize;
				}
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
		else
		{
			int width = getResolutionWidth();
			int height = getResolutionHeight();
			
			int longerSide = 0;
			int shorterSide = 0;
			
			longerSide = (width > height) ? width : height;
			shorterSide = (width < height) ? width : height;
			
			
			// Pixel thresholds for older platforms, checked largest first. Example: 800x480 fails
			// xlarge because 480 < 720, but passes large with 800 >= 640 and 480 >= 480, giving 3.
			// Any screen whose shorter side is under 320, or whose longer side is under 426,
			// returns -1.
			if(longerSide >= 960 && shorterSide >= 720){
				deviceSize = DEVICE_SIZE_XLARGE;
				return deviceSize;
			}
			
			if(longerSide >=640 && shorterSide >=480){
				deviceSize = DEVICE_SIZE_LARGE;
				return deviceSize;
			}
			
			if(longerSide >=470 && shorterSide >= 320){
				deviceSize = DEVICE_SIZE_NORMAL;
				return deviceSize;
			}
			
			if(longerSide >= 426 && shorterSide >= 320){
				deviceSize = DEVICE_SIZE_SMALL;
				return deviceSize;
			}
		}
		return deviceSize;
	}
	
	public static int getScreenOrientation(Context context) {
		Display getOrient = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int orientation = Configuration.ORIENTATION_UNDEFINED;
		// Compares the default display's pixel width and height: equal gives square, taller gives
		// portrait, otherwise landscape. The initial UNDEFINED value is therefore always replaced.
		if (getOrient.getWidth() == getOrient.getHeight()) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else { 
			if (getOrient.getWidth() < getOrient.getHeight()) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else { 
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}
	
	/** Is tablet */
	public static boolean isTabletDevice(Context context)
	{
		int deviceSize = Screen.getDeviceSize();
		// A 7-inch screen in the normal bucket is not a tablet, because the diagonal and the
		// large-or-xlarge bucket must both hold. The -1 failure value of getSizeInInches keeps the
		// result false.
		Boolean isTablet = (Screen.getSizeInInches() >= 6) && (deviceSize == Screen.DEVICE_SIZE_LARGE || deviceSize == Screen.DEVICE_SIZE_XLARGE);
    	Debug.Log.i("device is tablet", ""+isTablet);
    	return isTablet;
	}

    /** Is tablet XLARGE */
    public static boolean isTabletDeviceXLARGE(Context context)
    {
        int deviceSize = Screen.getDeviceSize();
        // OR rather than AND: the xlarge bucket suffices even for a small diagonal, and 9 inches
        // suffices in any bucket.
        Boolean isTabletXLARGE = (Screen.getSizeInInches() >= 9) || deviceSize == Screen.DEVICE_SIZE_XLARGE;
        Debug.Log.i("device is xlarge tablet", ""+isTabletXLARGE);
        return isTabletXLARGE;
    }
	
	/** Get device size */
	public static double getSizeInInches()
	{
		double size = -1;
		try{
			Context context = MyApp.getAppContext();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// xdpi is a float, so this is float division. Example: 800x1280 px at 213 dpi on both
			// axes gives about 3.76 by 6.01 inches and a diagonal near 7.09 inches.
			float screenWidth  = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
			Debug.Log.i("size", String.valueOf(size)+" inches");
		}catch(Exception x){
			Debug.Log.e("screen size", "Failed to compute screen size");
			size = -1;
		};
		return size;
	}
	
	/** Check for 540x960 resolution */
	public static boolean is540per960()
	{
		Context context = MyApp.getAppContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Debug.Log.e("is540per960", "width = "+dm.widthPixels);
		Debug.Log.e("is540per960", "height = "+dm.heightPixels);
		Debug.Log.e("is540per960", String.valueOf(dm.widthPixels == 540 && dm.heightPixels == 960));
		return (dm.widthPixels == 540 && dm.heightPixels == 960);
	}
	
	/** Check for 800x1216 resolution */
	public static boolean is800per1216()
	{
		Context context = MyApp.getAppContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Debug.Log.e("is800per1216", "width = "+dm.widthPixels);
		Debug.Log.e("is800per1216", "height = "+dm.heightPixels);
		Debug.Log.e("is800per1216", String.valueOf(dm.widthPixels == 800 && dm.heightPixels == 1216));
		// Only the 800-wide, 1216-high report matches; the swapped pair returns false.
		return (dm.widthPixels == 800 && dm.heightPixels == 1216);
	}
}
