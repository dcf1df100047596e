package com.quaverix.exceptions;

import com.quaverix.helpers.MyApp;
import com.sydefen.android.R;

/**
 * Its message, shown by GUI.showError, is the text of R.string.connection_failed.
 */
public class ConnectionException extends Exception {

	public ConnectionException(Throwable cause) {
		super(MyApp.getAppContext().getString(R.string.connection_failed), cause);
	}

	public ConnectionException(Throwable cause, String message) {
		super(message, cause);
	}
}
