/*
 * One purchase: its SKU and payload; records from launchPurchase carry a null payload.
 */
package com.fenlerel.billing;

public class PurchaseRecord {
	final String sku;
	final String payload;

	PurchaseRecord(String sku, String payload) {
		this.sku = sku;
		this.payload = payload;
	}

	public String getPayload() {
		return payload;
	}
}
