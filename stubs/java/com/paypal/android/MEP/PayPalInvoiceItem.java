// Stand-in for the PayPal MEP invoice item: holds what the app sets.
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalInvoiceItem {
	private String name;
	private BigDecimal totalPrice, unitPrice;
	private int quantity;

	public void setName(String name) {
		this.name = name;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
