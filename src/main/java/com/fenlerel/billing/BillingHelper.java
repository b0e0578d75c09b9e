package com.fenlerel.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.vending.billing.StoreBillingService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's helper over the store's billing service: setup, inventory queries and the purchase
 * flow. A purchase flow is an async operation until endAsyncOperation.
 */
public class BillingHelper {
	final Context context;
	final String key;
	boolean debugLogging;
	String asyncOperation;

	public BillingHelper(Context context, String key) {
		this.context = context.getApplicationContext();
		this.key = key;
	}

	public void setDebugLogging(boolean on) {
		debugLogging = on;
	}

	void log(String message) {
		if (debugLogging)
			Log.d("BillingHelper", message);
	}

	public void startSetup(InventoryQueryListener listener) {
		log("Billing service connected.");
		listener.onSetupFinished(new BillingOutcome(StoreBillingService.RESULT_OK, "Setup successful."));
	}

	/**
	 * Reads the owned products from the store. querySkuDetails and skus only matter to a store that
	 * sells more than this app's own products.
	 */
	public void queryInventory(boolean querySkuDetails, List skus, OnInventoryListener listener) {
		Map<String, String> owned = new LinkedHashMap<String, String>();
		int response = StoreBillingService.getPurchases(context.getPackageName(), owned);
		log("Inventory query: " + response);
		Inventory inventory = new Inventory();
		for (Map.Entry<String, String> purchase : owned.entrySet())
			inventory.purchases.put(purchase.getKey(), new PurchaseRecord(purchase.getKey(), purchase.getValue()));
		listener.onInventoryQueried(new BillingOutcome(response, "Inventory query"), inventory);
	}

	public void launchPurchase(Activity activity, String sku, int requestCode, PurchaseListener listener) {
		if (asyncOperation != null)
			throw new IllegalStateException("Can't start a purchase while " + asyncOperation + " is in progress.");
		asyncOperation = "launchPurchase";
		log("Purchase of " + sku + ", request " + requestCode);
		int response = StoreBillingService.purchase(context.getPackageName(), sku);
		listener.onPurchaseFinished(new BillingOutcome(response, "Purchase of " + sku),
				response == StoreBillingService.RESULT_OK ? new PurchaseRecord(sku, null) : null);
	}

	public void endAsyncOperation() {
		asyncOperation = null;
	}
}
