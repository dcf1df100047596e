package com.quaverix.exceptions;

import com.quaverix.helpers.MyApp;
import com.sydefen.android.R;

/**
 * Its message, shown by GUI.showError, is the text of R.string.object_does_not_exist.
 */
public class NotFoundException extends Exception {

	public NotFoundException() {
		super(MyApp.getAppContext().getString(R.string.object_does_not_exist));
	}

	public NotFoundException(Throwable cause) {
		super(MyApp.getAppContext().getString(R.string.object_does_not_exist), cause);
	}
}
