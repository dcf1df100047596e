// Stand-in for the PayPal MEP checkout activity: answers unpaid (RESULT_CANCELED) and closes.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
}
