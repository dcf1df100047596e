package com.sydefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.paypal.android.MEP.PayPalActivity;
import com.quaverix.helpers.Activation;

import org.junit.Test;
import org.miscwidgets.widget.Panel;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The activation screen of an install that is not activated. */
public class ActivationTest extends AppTestCase {

	/** Opens the screen and waits until the PayPal init thread has reported to the screen. */
	private static ActivationActivity open() throws InterruptedException {
		ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
		for (int i = 0; i < 500 && activity.findViewById(R.id.rl_paypal_init).getVisibility() != View.GONE; i++) {
			Thread.sleep(10);
			settle();
		}
		assertEquals(View.GONE, activity.findViewById(R.id.rl_paypal_init).getVisibility());
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void payPalCheckoutIsAnsweredUnpaid() throws Exception {
		AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
		shadowOf(accounts).addAccount(new Account("first@example.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("second@example.com", "com.google"));
		ActivationActivity activity = open();
		assertEquals(activity.getString(R.string.activation_info, "0.99"), text(activity, R.id.tv_activation_info));

		activity.findViewById(R.id.btn_using_paypal).performClick();
		assertTrue(((Panel) activity.findViewById(R.id.panel_paypal)).isOpen());
		Spinner chooser = (Spinner) activity.findViewById(R.id.spinner_email);
		assertEquals(View.VISIBLE, chooser.getVisibility());
		assertEquals(2, chooser.getAdapter().getCount());
		assertEquals("second@example.com", chooser.getAdapter().getItem(1));
		chooser.setSelection(1);
		settle();

		LinearLayout container = (LinearLayout) activity.findViewById(R.id.ll_paypal_container);
		container.getChildAt(0).performClick();
		Intent checkout = shadowOf(activity).getNextStartedActivityForResult().intent;
		PayPalActivity payPal = Robolectric.buildActivity(PayPalActivity.class, checkout).setup().get();
		assertTrue(payPal.isFinishing());
		shadowOf(activity).receiveResult(checkout, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());
		assertEquals("CANCELED", ActivationActivity.resultTitle);
		assertFalse(Activation.isActivated());
		assertFalse(Activation.isActivationIncomplete());
	}

	@Test
	public void serialKeyIsRefusedAndBackClosesPanelFirst() throws Exception {
		ActivationActivity activity = open();
		activity.findViewById(R.id.btn_using_paypal).performClick();
		assertEquals(activity.getString(R.string.add_email_account), text(activity, R.id.tv_error));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.spinner_email).getVisibility());

		activity.findViewById(R.id.btn_enter_serial).performClick();
		Panel serial = (Panel) activity.findViewById(R.id.panel_serial);
		assertTrue(serial.isOpen());
		activity.findViewById(R.id.btn_activate).performClick();
		assertEquals(activity.getString(R.string.enter_valid_key), ShadowToast.getTextOfLatestToast());

		activity.onBackPressed();
		assertFalse(serial.isOpen());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.btn_enter_serial).performClick();
		((EditText) activity.findViewById(R.id.et_serial_key)).setText(" SYD-1234-5678 ");
		activity.findViewById(R.id.btn_activate).performClick();
		settle();
		assertFalse(serial.isOpen());
		assertEquals("Invalid serial key!", ShadowToast.getTextOfLatestToast());
		assertFalse(Activation.isActivated());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// opened without the extra: the bottom panel it came from is handed back open
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isBottomOpen", false));
	}
}
