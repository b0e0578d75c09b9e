/*
 * Once billing setup reports its outcome, starts an inventory query for the one SKU this listener
 * was made with; a failed setup is only logged, and nothing is queried.
 */
package com.fenlerel.billing;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Once setup has finished, queries the inventory for sku; InventoryCallback takes the result.
 */
class InventoryQueryListener {
	final String sku;
	final Context context;
	final SetupCallback callback;

	InventoryQueryListener(String sku, Context context, SetupCallback callback) {
		this.sku = sku;
		this.context = context;
		this.callback = callback;
	}

	void onSetupFinished(BillingOutcome result) {
		if (result.isFailure()) {
			Log.d("Notifications", "Problem setting up in-app billing: " + result);
			return;
		}
		List<String> skus = new ArrayList<String>();
		skus.add(sku);
		// The one-element list and this listener go to InventoryCallback, which takes the query's
		// result.
		BillingManager.billingHelper.queryInventory(true, skus, new InventoryCallback(this, skus));
	}
}
