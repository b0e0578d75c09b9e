package com.android.vending.billing;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the app store's billing service, a host app that cannot be had here. It answers as
 * a store where nothing was bought: no purchases, and every purchase flow ends unpaid. Only a
 * test's own call to addPurchase or failQueries changes what it answers.
 */
public final class StoreBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ERROR = 6;

	static final Map<String, String> purchases = new LinkedHashMap<String, String>();
	static int failingQueries;
	static String lastPurchaseSku;

	/**
	 * Puts the owned products (SKU to developer payload) into owned.
	 */
	public static synchronized int getPurchases(String packageName, Map<String, String> owned) {
		if (failingQueries > 0) {
			failingQueries--;
			return RESULT_ERROR;
		}
		owned.putAll(purchases);
		return RESULT_OK;
	}

	/**
	 * The purchase flow for sku: it always ends without a payment.
	 */
	public static synchronized int purchase(String packageName, String sku) {
		lastPurchaseSku = sku;
		return RESULT_USER_CANCELED;
	}

	public static synchronized String getLastPurchaseSku() {
		return lastPurchaseSku;
	}

	/** For tests only: the store reports sku as bought. */
	public static synchronized void addPurchase(String sku, String payload) {
		purchases.put(sku, payload);
	}

	/** For tests only: the next count inventory queries fail. */
	public static synchronized void failQueries(int count) {
		failingQueries = count;
	}

	/** For tests only: back to a store where nothing was bought. */
	public static synchronized void reset() {
		purchases.clear();
		failingQueries = 0;
		lastPurchaseSku = null;
	}
}
