// Stand-in for the PayPal MEP payment description: holds what the app sets.
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalPayment {
	private String currencyType, recipient, merchantName, customID, memo;
	private BigDecimal subtotal;
	private int paymentType;
	private PayPalInvoiceData invoiceData;

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		this.invoiceData = invoiceData;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
