/*
 * Carries only the sku.
 */
package com.velridor.billing.util;

/**
 * Part of the billing stand-in (see IabHelper): an owned item.
 */
public class Purchase {

	private final String mSku;

	Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
