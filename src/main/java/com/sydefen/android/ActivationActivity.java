/*
 * Lets the user unlock the app, either by typing a serial key or by buying one through the PayPal
 * library's checkout. When activation already holds, it shows the activated layout instead. The
 * PayPal library is initialized on a background thread, and the outcome reaches the UI through
 * hRefresh, which then adds the checkout button or shows an error. A checkout result arrives in
 * onActivityResult; on success the pay key and the email picked in the spinner go to
 * ActivationTask, just as a typed key does from activateBySerialKey. The screen finishes with
 * RESULT_CANCELED and hands back whether the caller's bottom panel was open.
 */
package com.sydefen.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.tasks.ActivationTask;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;
import com.quaverix.android.Android;
import com.quaverix.android.Device;
import com.quaverix.android.GUI;
import com.quaverix.helpers.Activation;
import com.quaverix.helpers.Debug;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.miscwidgets.widget.Panel;

public class ActivationActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener,
		AdapterView.OnItemSelectedListener {

	protected static final int INITIALIZE_SUCCESS = 0;
	protected static final int INITIALIZE_FAILURE = 1;
	/**
	 * This handler is created in a field initializer, so it is bound to the main thread's looper
	 * and handleMessage runs on the UI thread even though the messages come from
	 * libraryInitializationThread. Either outcome first hides the initialization indicator.
	 */
	Handler hRefresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			findViewById(R.id.rl_paypal_init).setVisibility(View.GONE);
			switch (msg.what) {
			case INITIALIZE_SUCCESS:
				setupButtons();
				break;
			case INITIALIZE_FAILURE:
				showFailure();
				break;
			}
		}
	};

	/**
	 * Request code passed to startActivityForResult for the checkout; onActivityResult ignores
	 * results that carry any other code.
	 */
	private static final int request = 5454;

	private static final String appID = "APP-00000000000000000";
	private static final int server = 1;

	private String email;
	private ArrayList<String> emails;
	CheckoutButton launchPayPalButton;
	/**
	 * Whether the calling screen's bottom panel was open on entry; finish sends it back unchanged
	 * so the caller can restore that state.
	 */
	private Boolean wasBottomOpen;
	/**
	 * The panel opened last, kept so that back presses and an activation can close it. It is null
	 * when no panel has been opened or when initActivated has replaced the layout.
	 */
	private Panel panel;
	/**
	 * These three are set in onActivityResult from the checkout outcome and are then only logged.
	 */
	public static String resultTitle;
	public static String resultInfo;
	public static String resultExtra;
	private GoogleAnalyticsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// getExtras() returns null when the intent carries no extras, so the
			// NullPointerException catch falls back to the same default of true as a missing key.
			wasBottomOpen = getIntent().getExtras().getBoolean("isBottomOpen", true);
		} catch (NullPointerException e) {
			wasBottomOpen = true;
		}
		initLayout();

		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", 20, this);
		tracker.trackPageView(getClass().getSimpleName());
	}

	private void runPayPalInitializationThread() {
		Thread libraryInitializationThread = new Thread() {
			@Override
			public void run() {
				initLibrary();
				// isLibraryInitialized is checked even when initLibrary skipped setup because an
				// instance already existed, so a library initialized earlier also counts as
				// success.
				if (PayPal.getInstance().isLibraryInitialized()) {
					hRefresh.sendEmptyMessage(INITIALIZE_SUCCESS);
				} else {
					hRefresh.sendEmptyMessage(INITIALIZE_FAILURE);
				}
			}
		};
		libraryInitializationThread.start();

	}

	// Called after the library has finished successful initialization.
	public void setupButtons() {
		// Get the Pay Button and set the container layout to be full width
		launchPayPalButton = PayPal.getInstance().getCheckoutButton(this, 2, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		launchPayPalButton.setLayoutParams(params);
		launchPayPalButton.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_paypal_container)).addView(launchPayPalButton);
		// Hides the error text that showFailure or an empty email list may have shown, and reveals
		// the email choice that the payment needs.
		findViewById(R.id.tv_error).setVisibility(View.GONE);
		findViewById(R.id.spinner_email).setVisibility(View.VISIBLE);
	}

	public void showFailure() {
		((TextView) findViewById(R.id.tv_error)).setText(getString(R.string.paypal_initialization_failed));
		findViewById(R.id.tv_error).setVisibility(View.VISIBLE);
		findViewById(R.id.spinner_email).setVisibility(View.GONE);
	}

	private void initLibrary() {
		PayPal pp = PayPal.getInstance();
		if (pp == null) { // Test to see if the library is already initialized
			// This main initialization call takes your Context, AppID, & target server
			pp = PayPal.initWithAppID(this, appID, server);
			// Required settings:

			// Set the language for the library
			pp.setLanguage("en_US");
			// Set the fees payer. If there are fees for the transaction, this person will pay them.
			pp.setFeesPayer(0);
			// Set to true if the transaction will require shipping.
			pp.setShippingEnabled(true);
			pp.setDynamicAmountCalculationEnabled(false);
		}
	}

	private void initLayout() {
		// On an activated install no PayPal thread starts and no email list is read, so emails
		// stays null. The click paths that read emails return early when activation holds.
		if (Activation.isActivated()) {
			initActivated(false);
		} else {
			runPayPalInitializationThread();
			emails = Android.getEmails();
			// The price put into the info text just below, 0.99, matches the subtotal and item
			// prices built in exampleSimplePayment, so these values move together.
			setContentView(R.layout.activation);
			((TextView) findViewById(R.id.tv_activation_info)).setText(String.format(
					getString(R.string.activation_info), "0.99"));

			findViewById(R.id.btn_using_paypal).setOnClickListener(this);

			// attaching data adapter to spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
					emails);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner spinner_email = (Spinner) findViewById(R.id.spinner_email);
			spinner_email.setAdapter(dataAdapter);

			// Spinner item selection Listener
			spinner_email.setOnItemSelectedListener(this);

			findViewById(R.id.btn_enter_serial).setOnClickListener(this);
			((EditText) findViewById(R.id.et_serial_key)).setOnEditorActionListener(this);
			findViewById(R.id.btn_activate).setOnClickListener(this);
		}
	}

	public void initActivated(Boolean freshActivation) {
		// Cleared because the panels belong to the activation layout that setContentView below
		// discards, so onBackPressed no longer touches them.
		panel = null;
		setContentView(R.layout.activated);
		((TextView) findViewById(R.id.tv_serial_key)).setText(Activation.getSerialKey());
		// Only a fresh activation swaps in a different info text; otherwise the layout's own text
		// stays.
		if (freshActivation) {
			((TextView) findViewById(R.id.tv_activated_info)).setText(R.string.activated_info_fresh);
		}
	}

	@Override
	public void onClick(View v) {

		// The PayPal checkout button has no case here and falls through to default; the identity
		// check after the switch handles it.
		switch (v.getId()) {

		case R.id.btn_using_paypal:
			if (Activation.isActivated())
				break;
			panel = (Panel) findViewById(R.id.panel_paypal);
			// A tap on the button of a panel that is already open does nothing.
			if (panel != null && !panel.isOpen() && !Activation.isActivated()) {
				// With no email account, the spinner is replaced by a prompt to add one, because
				// checkout needs an email for the payment's custom ID.
				if (emails.isEmpty()) {
					((TextView) findViewById(R.id.tv_error)).setText(getString(R.string.add_email_account));
					findViewById(R.id.tv_error).setVisibility(View.VISIBLE);
					findViewById(R.id.spinner_email).setVisibility(View.GONE);
				} else {
					findViewById(R.id.tv_error).setVisibility(View.GONE);
					findViewById(R.id.spinner_email).setVisibility(View.VISIBLE);
				}
				panel.setOpen(true, true);
			}
			break;

		case R.id.btn_enter_serial:
			if (Activation.isActivated())
				break;
			panel = (Panel) findViewById(R.id.panel_serial);
			if (panel != null && !panel.isOpen() && !Activation.isActivated()) {
				panel.setOpen(true, true);
			}
			break;

		case R.id.btn_activate:
			if (Activation.isActivated())
				break;
			activateBySerialKey();
			break;

		default:
			break;
		}

		// A blank or unselected email blocks checkout with a toast. Otherwise the payment is built
		// and the checkout activity starts under request.
		if (v == launchPayPalButton) {
			if (email != null && email.trim().length() != 0) {
				PayPalPayment payment = exampleSimplePayment();
				Intent checkoutIntent = PayPal.getInstance().checkout(payment, this);
				startActivityForResult(checkoutIntent, request);
			} else {
				GUI.showToast(this, getString(R.string.email_is_empty));
			}
		}

	}

	private void activateBySerialKey() {
		String serialKey = ((EditText) findViewById(R.id.et_serial_key)).getText().toString().trim();
		if (serialKey.length() == 0) {
			GUI.showToast(this, getString(R.string.enter_valid_key));
		} else {
			// Closes whichever panel was opened last and hides the keyboard, then runs
			// ActivationTask with the trimmed key.
			if (panel != null)
				panel.setOpen(false, true);
			GUI.hideKeyboard(findViewById(R.id.root_view));
			new ActivationTask(this, serialKey).execute((Void) null);
		}
	}

	private void activateByPayPal(String payKey) {
		if (panel != null)
			panel.setOpen(false, true);
		// The spinner email and the pay key are stored before the task starts; this is the same
		// email that went into the payment.
		Activation.storeEmail(email);
		Activation.storePayKey(payKey);
		new ActivationTask(this, email, payKey).execute((Void) null);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Send action triggers activation; other actions return false so the default
		// handling applies.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			activateBySerialKey();
			return true;
		} else
			return false;
	}

	@Override
	public void finish() {
		// A back press with no open panel also ends here through the default onBackPressed, so the
		// first-launch flag is cleared whenever this screen closes.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("isBottomOpen", wasBottomOpen);
		AppStatic.unsetFirstTimeLaunch();
		setResult(Activity.RESULT_CANCELED, resultIntent);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// An open panel is closed first; only a back press with no open panel leaves the screen.
		if (panel != null && panel.isOpen())
			panel.setOpen(false, true);
		else
			super.onBackPressed();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// On selecting a spinner item
		email = parent.getItemAtPosition(pos).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Builds the payment for a serial key.
	 * 
	 * @return - a simple payment
	 */
	private PayPalPayment exampleSimplePayment() {
		// The amounts agree: a subtotal of 0.99 EUR equals one item at a unit price of 0.99 times
		// quantity 1, with tax and shipping both 0.
		PayPalPayment newPayment = new PayPalPayment();
		newPayment.setCurrencyType("EUR");
		newPayment.setRecipient("sales@shop.example");
		newPayment.setSubtotal(new BigDecimal("0.99"));
		newPayment.setPaymentType(1);

		PayPalInvoiceData newInvoice = new PayPalInvoiceData();
		newInvoice.setTax(new BigDecimal("0"));
		newInvoice.setShipping(new BigDecimal("0"));

		PayPalInvoiceItem item1 = new PayPalInvoiceItem();
		item1.setName("SYDEFEN serial key");
		item1.setTotalPrice(new BigDecimal("0.99"));
		item1.setUnitPrice(new BigDecimal("0.99"));
		item1.setQuantity(1);

		newInvoice.getInvoiceItems().add(item1);
		newPayment.setInvoiceData(newInvoice);
		newPayment.setMerchantName("SYDEFEN");
		// The selected email and the device ID travel with the payment as its custom ID and memo.
		newPayment.setCustomID(email);
		newPayment.setMemo(Device.getUniqueDeviceId());
		return newPayment;
	}

	/**
	 * Handles the result of the PayPal checkout.
	 * 
	 * @param requestCode the request code supplied to startActivityForResult()
	 * @param resultCode the result code returned by the checkout activity
	 * @param dataIntent the result data of the checkout
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
		// After any result under this code, the outcome is logged and the checkout button is
		// refreshed.
		if (requestCode == request) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Payment was completed successfully; fetch the results.
				resultTitle = "SUCCESS";
				resultInfo = "You have successfully completed this payment.";
				resultExtra = "Pay Key: " + dataIntent.getStringExtra("com.paypal.android.PAY_KEY");
				// The pay key read from the result intent starts the PayPal activation.
				activateByPayPal(dataIntent.getStringExtra("com.paypal.android.PAY_KEY"));
				Debug.Log.i("PAYKEY", dataIntent.getStringExtra("com.paypal.android.PAY_KEY"));
				break;
			case Activity.RESULT_CANCELED:
				// The payment was canceled.
				resultTitle = "CANCELED";
				resultInfo = "The transaction has been cancelled.";
				resultExtra = "";
				break;
			// Result code 2 is handled as a failed payment; its error message is shown in a dialog
			// with "(2)" appended.
			case 2:
				// The payment failed. Fetch the error details.
				resultTitle = "FAILURE";
				resultInfo = dataIntent.getStringExtra("com.paypal.android.ERROR_MESSAGE");
				resultExtra = "Error ID: " + dataIntent.getStringExtra("com.paypal.android.ERROR_ID");
				GUI.showMessage(this, "PayPal payment failed",
						dataIntent.getStringExtra("com.paypal.android.ERROR_MESSAGE") + "(" + 2 + ")");
				break;
			default:
				break;
			}

			Debug.Log.e("result", resultTitle + " " + resultInfo + " " + resultExtra);
			launchPayPalButton.updateButton(); // making sure the button is active
		}
	}

	@Override
	protected void onDestroy() {
		// Stop the tracker when it is no longer needed.
		tracker.stopSession();
		super.onDestroy();
	}
}
