package com.quaverix.exceptions;

import com.quaverix.helpers.MyApp;
import com.sydefen.android.R;

/**
 * Its message, shown by GUI.showError, is the text of R.string.failed_to_retrieve_data.
 */
public class DataException extends Exception {

	public DataException() {
		super(MyApp.getAppContext().getString(R.string.failed_to_retrieve_data));
	}

	public DataException(Throwable cause) {
		super(MyApp.getAppContext().getString(R.string.failed_to_retrieve_data), cause);
	}
}
