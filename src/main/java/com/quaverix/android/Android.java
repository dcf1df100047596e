/*
 * Static helpers that read the platform API level and collect the device's account names that look
 * like email addresses. Both work from the app-wide context and log what they find.
 */
package com.quaverix.android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;
import android.util.Patterns;

import com.quaverix.helpers.Debug;
import com.quaverix.helpers.MyApp;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Android
{
	
	/** 
	 * Get current Android SDK version
	 * 
	 * @result (int) current android version
	 */
	static public int getAndroidVersion(){
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		Debug.Log.e("android version", currentApiVersion+"");
		return currentApiVersion;
	}
	
	/** 
	 * Get registered emails from android accounts
	 * 
	 * @result (ArrayList<String>) registered emails
	 */
	static public ArrayList<String> getEmails(){
		ArrayList<String> returnList = new ArrayList<String>();
		
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;

		Account[] accounts = AccountManager.get(MyApp.getAppContext()).getAccounts();
		// Every account type is scanned. Names that fail the email pattern are skipped, and the
		// contains check keeps each address once when several accounts share it, so the list holds
		// addresses in first-seen order.
		for (Account account : accounts) {
		    if (emailPattern.matcher(account.name).matches()) {
		        String possibleEmail = account.name;
		        if(!returnList.contains(possibleEmail)){
		        	Debug.Log.i("AccountManager emails", possibleEmail);
			        returnList.add(possibleEmail);
		        }
		    }
		}
		
		return returnList;
	}
}
