package com.quaverix.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaverix.helpers.MyApp;

/**
 * Every key reads and writes the application's default shared preferences, so all keys share one
 * namespace.
 */
public class Prefereces {
	
	/** 
	 * Check if preference is enabled/true or not
	 * @param (String) the name of the preference
	 * 
	 * @result (boolean) 
	 */
	static public boolean isEnabled(String preference){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());          
		// A missing key reads as false. A key stored with another type makes getBoolean throw
		// ClassCastException.
		return prefs.getBoolean(preference, false);
	}
	
	/** 
	 * Set preference - true/false
	 * @param (String) the name of the preference
	 */
	static public void setPreference(String preference, Boolean value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());  
		SharedPreferences.Editor editor = prefs.edit();    
		editor.putBoolean(preference, value);
		// commit writes synchronously and blocks the calling thread until the write finishes.
		// Writing a key with a different type replaces the earlier entry.
		editor.commit();
	}
	
	/** 
	 * Set preference - int
	 * @param (String) the name of the preference
	 */
	static public void setPreference(String preference, int value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());  
		SharedPreferences.Editor editor = prefs.edit();    
		editor.putInt(preference, value);
		editor.commit();
	}
	
	/** 
	 * Set preference - float
	 * @param (String) the name of the preference
	 */
	static public void setPreference(String preference, float value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());  
		SharedPreferences.Editor editor = prefs.edit();    
		editor.putFloat(preference, value);
		editor.commit();
	}
	
	/** 
	 * Set preference - long
	 * @param (String) the name of the preference
	 */
	static public void setPreference(String preference, long value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());  
		SharedPreferences.Editor editor = prefs.edit();    
		editor.putLong(preference, value);
		editor.commit();
	}
	
	/** 
	 * Set preference - String
	 * @param (String) the name of the preference
	 */
	static public void setPreference(String preference, String value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());  
		SharedPreferences.Editor editor = prefs.edit();    
		editor.putString(preference, value);
		editor.commit();
	}
}
