// Stand-in for the PayPal MEP checkout button: a plain Button.
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {

	public CheckoutButton(Context context) {
		super(context);
		setText("Pay with PayPal");
	}

	public void updateButton() {
		setEnabled(true);
	}
}
