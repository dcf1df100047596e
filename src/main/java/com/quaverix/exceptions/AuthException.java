package com.quaverix.exceptions;

import com.quaverix.helpers.MyApp;
import com.sydefen.android.R;

/**
 * Its message, shown by GUI.showError, is the text of R.string.unauthorized.
 */
public class AuthException extends Exception {

	public AuthException() {
		super(MyApp.getAppContext().getString(R.string.unauthorized));
	}

	public AuthException(Throwable cause) {
		super(MyApp.getAppContext().getString(R.string.unauthorized), cause);
	}
}
