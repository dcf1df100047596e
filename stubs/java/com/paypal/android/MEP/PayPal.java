// Stand-in for the PayPal Mobile Payments Library (MEP, no registry serves it). Billing stand-in:
// its checkout activity always answers unpaid (RESULT_CANCELED); it never reports a payment.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {
	public static final int ENV_LIVE = 0;
	public static final int ENV_SANDBOX = 1;
	public static final int ENV_NONE = 2;

	private static volatile PayPal instance;
	private volatile boolean initialized;

	/** Null until initWithAppID has run. */
	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		PayPal pp = new PayPal();
		pp.initialized = true;
		instance = pp;
		return pp;
	}

	public boolean isLibraryInitialized() {
		return initialized;
	}

	public void setLanguage(String language) {
	}

	public void setFeesPayer(int feesPayer) {
	}

	public void setShippingEnabled(boolean enabled) {
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
	}

	public CheckoutButton getCheckoutButton(Context context, int buttonType, int textType) {
		return new CheckoutButton(context);
	}

	/** The intent starts PayPalActivity, which returns RESULT_CANCELED at once. */
	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent(context, PayPalActivity.class);
	}
}
