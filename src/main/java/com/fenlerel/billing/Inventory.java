/*
 * Holds the purchases a query found, keyed by SKU in the order they were added.
 */
package com.fenlerel.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The purchases a query found, by SKU.
 */
public class Inventory {
	final LinkedHashMap<String, PurchaseRecord> purchases = new LinkedHashMap<String, PurchaseRecord>();

	public PurchaseRecord getPurchase(String sku) {
		return purchases.get(sku);
	}

	public List<PurchaseRecord> getPurchases() {
		// A new list on each call, so changing it leaves the map as it is.
		return new ArrayList<PurchaseRecord>(purchases.values());
	}
}
