/*
 * Static UI helpers: typefaces from assets, dp-to-pixel conversion, date and seconds formatting
 * and parsing, tablet detection, recursive font application over a view tree, and dialogs built
 * through a builder from the components package. Most helpers read resources through the app-wide
 * context rather than a passed-in one. showError and showMessage both funnel into showDialog. The
 * tablet checks combine Screen's size bucket with the physical diagonal computed here.
 */
package com.quaverix.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sydefen.android.R;
import com.quaverix.components.PM_Dialog;
import com.quaverix.helpers.Debug;
import com.quaverix.helpers.MyApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class GUI
{
	/** Define date and time formats - commonly used */
	public static enum DateFormat {
		DATE, //example: 27.7.2009
		DATE_TIME, //example: 27.7.2009 13:48
		DAY, //example: Sunday
		TIME, //example: 13:45
	}
	
	/** Get default app typeface */
	static public Typeface getDefaultTypeface(){
		// A new Typeface is created from the asset on every call, so callers applying one font to
		// many views can keep and reuse the returned object.
		return Typeface.createFromAsset(MyApp.getAppContext().getAssets(), "Roboto-Light.ttf");
	}
	
	/** Get custom typeface by specified name */
	static public Typeface getTypeface(String typeface){
		return Typeface.createFromAsset(MyApp.getAppContext().getAssets(), typeface);
	}
	
	/** Count of pixels from DP */
	public static int dpToPx(double dp)
	{
	  Context context = MyApp.getAppContext();
	  Resources r = context.getResources();
	  float px = TypedValue.applyDimension(
	      TypedValue.COMPLEX_UNIT_DIP, (float) dp, r.getDisplayMetrics());
	  // The cast truncates toward zero. Example: 1.5 dp at density 1.5 gives 2.25 px and returns
	  // 2.
	  return (int)px;
	}
	
	/** Set padding for all directions */
	static public void setPadding(View view, int topInDp, int rightInDp, int bottomInDp, int leftInDp)
	{
		// Arguments arrive as top, right, bottom, left, but View.setPadding takes left, top,
		// right, bottom, hence the reordering on the call below.
		int top = dpToPx(topInDp);
		int right = dpToPx(rightInDp);
		int bottom = dpToPx(bottomInDp);
		int left = dpToPx(leftInDp);
		view.setPadding(left, top, right, bottom);
	}
	
	/** Format seconds as minutes:seconds */
	static public String secondsToString(int pTime) {
	    // Example: 125 leaves remainder 5, padded to "05", and 125 / 60 is 2, giving "2:05".
	    // Minutes are neither padded nor capped at 59, so 3600 gives "60:00".
	    String seconds = Integer.toString(pTime % 60);
	    if(seconds.length() == 1)
	    	seconds = "0"+seconds;
	    return pTime / 60 + ":" + seconds;
	}
	
	/** Parse date from string in the given format */
	public static Date getDateFromFormat(DateFormat format, String date)
	{
		// d stays null when the text does not match the pattern, because the ParseException is
		// caught and ignored, so callers must check for null. The formats use the default locale,
		// so DAY names must be in that locale's language.
		Date d = null;
		SimpleDateFormat sdf;
		try{
			switch(format)
			{
				case DAY: //from String to Date
					sdf = new SimpleDateFormat("EEEE");
					d = sdf.parse(date);
					break;
				case DATE:
					sdf = new SimpleDateFormat("dd.MM.yyyy");
					d = sdf.parse(date);
					break;
				case DATE_TIME:
					sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
					d = sdf.parse(date);
					break;
				case TIME:
					sdf = new SimpleDateFormat("HH:mm");
					d = sdf.parse(date);
					break;
			}
		}
		catch (ParseException ex) {
			
		}
		
		return d;
	}
	
	/** Return formated date */
	public static String getDate_formatted(DateFormat format, Date date)
	{
		// A null date yields the localized "unlimited" text for DATE and DATE_TIME but an empty
		// string for TIME and DAY, which is why the null check sits inside each case rather than
		// before the switch.
		String d = null;
		Context context = MyApp.getAppContext();
		SimpleDateFormat sdf;
		
		switch(format)
		{
			case DATE:
				if (date == null) return context.getString(R.string.unlimited);
				sdf = new SimpleDateFormat("dd.MM.yyyy");
				d = sdf.format(date);
				break;
			case DATE_TIME:
				if (date == null) return context.getString(R.string.unlimited);
				sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
				d = sdf.format(date);
				break;
			case TIME:
				if (date == null) return "";
				sdf = new SimpleDateFormat("HH:mm");
				d = sdf.format(date);
				break;
			case DAY:
				if (date == null) return "";
				sdf = new SimpleDateFormat("EEEE");
				d = sdf.format(date);
				break;
		}
		
		return d;
	}
	
	
	
	/** Show system toast */
	public static void showToast(Context context, String message)
	{
		showToast(context, message, Toast.LENGTH_SHORT);
	}
	
	/** Show system toast */
	public static void showToast(Context context, String message, int length)
	{
		Toast.makeText(context, message, length).show();
	}
	
	/** Is tablet */
	public static boolean isTabletDevice(Context context)
	{
		int deviceSize = Screen.getDeviceSize();
		// Both conditions must hold: a diagonal of at least 6 inches and a large or xlarge bucket
		// from Screen. getSizeInInches returns -1 on failure, which fails the first test, so a
		// measuring error counts as not a tablet.
		Boolean isTablet = (GUI.getSizeInInches() >= 6) && (deviceSize == Screen.DEVICE_SIZE_LARGE || deviceSize == Screen.DEVICE_SIZE_XLARGE);
    	Debug.Log.i("device is tablet", ""+isTablet);
    	return isTablet;
	}

    /** Is tablet XLARGE */
    public static boolean isTabletDeviceXLARGE(Context context)
    {
        int deviceSize = Screen.getDeviceSize();
        // Unlike isTabletDevice this is an OR, so a 10-inch screen reported in the large bucket
        // still qualifies, as does any xlarge screen regardless of measured size.
        Boolean isTabletXLARGE = (GUI.getSizeInInches() >= 9) || deviceSize == Screen.DEVICE_SIZE_XLARGE;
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
			// Pixels divided by dots per inch give inches per axis. Example: 1080 px at 480 dpi is
			// 2.25 in and 1920 px at 480 dpi is 4 in, so the diagonal is sqrt(5.0625 + 16), about
			// 4.59 in.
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
		// Width and height are compared as reported, so only the 540-wide, 960-high pair matches;
		// 960 by 540 returns false.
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
		return (dm.widthPixels == 800 && dm.heightPixels == 1216);
	}

	/*****************************************
	 * Recursive fontizing
	 ****************************************/
	
	/** Apply fonts to all container views */
	public static void applyFonts(View v, Typeface fontToSet) {
		applyFonts(v, fontToSet, null);
	}
	
	/** Apply fonts to all container views */
	public static void applyFonts(View v, Typeface fontToSet, Integer[] ignoreArray) {
		// The walk descends into every ViewGroup and sets the typeface on each TextView it
		// reaches. A child whose id is in ignoreArray is skipped along with its whole subtree.
		// Each recursive call has its own try, so an exception is printed and ends only the branch
		// it occurred in.
		try {
			ArrayList<Integer> ignoreList = null;
			// The array, not the list, is passed down, so the ignore list is rebuilt at every
			// level of the recursion.
			if(ignoreArray != null)
				ignoreList = new ArrayList<Integer>(Arrays.asList(ignoreArray));
			
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);

					
					// The null-array test comes first, so ignoreList is never read when it was not
					// built.
					if(ignoreArray == null || !ignoreList.contains(child.getId())){
						applyFonts(child, fontToSet, ignoreArray);
					}
					
				}
			} else if (v instanceof TextView) {
					((TextView) v).setTypeface(fontToSet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*****************************************
	 * Dialogs
	 ****************************************/
	
	static public void showError(Context context){
		showError(context, context.getString(R.string.something_unexpectable_happend));
	}
	
	static public void showError(Context context, String message){
		// Passes no button labels and -1 as the background resource, so showDialog adds no
		// buttons.
		showDialog(context, context.getResources().getString(R.string.error), message, null, null, null, -1);
	}
	
	static public void showMessage(Context context, String title, String message){
		showDialog(context, title, message, null, null, null, -1);
	}
	
	/**
	 * Both buttons share one listener, which must tell them apart by the which argument of
	 * DialogInterface.OnClickListener. A null label leaves that button out.
	 */
	static public void showDialog(Context context, String title, String message, String positiveButton, String negativeButton, DialogInterface.OnClickListener listener, int backgroundResource){
		PM_Dialog.Builder customBuilder = new PM_Dialog.Builder(context);
    	customBuilder
        .setTitle(title)
        .setMessage(message)
        .setBackgroundResource(backgroundResource);
    	
    	if(positiveButton != null)
    		customBuilder.setPositiveButton(positiveButton, listener);
    	if(negativeButton != null)
    		customBuilder.setNegativeButton(negativeButton, listener);
    	
    	customBuilder.show();
	}
	
	/*****************************************
	 * Dialog effects
	 ****************************************/
	
	public static void blurBehindDialog(Dialog dialog){
		final WindowManager.LayoutParams lp = dialog
                .getWindow().getAttributes();
        // Dims what lies behind the dialog to half strength. The attributes are written back with
        // setAttributes so the change on the returned LayoutParams takes effect.
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow()
                .addFlags(
                        android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	}
	
	/*****************************************
	 * Animations
	 ****************************************/
	
	public static Animation getAnimation(int animationId){
		return AnimationUtils.loadAnimation(MyApp.getAppContext(), animationId);
	}
	
	/*****************************************
	 * OTHER
	 ****************************************/
	
	static public void hideKeyboard(View v){
		InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flags argument 0 requests no special hide behavior; the window token is taken from
		// the given view.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
}
