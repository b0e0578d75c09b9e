/*
 * Handles the first inventory result after billing setup. A failure triggers one more query
 * through InventoryRetryCallback. A success records the premium state, saves it to preferences,
 * sets adsEnabled, marks setup done and notifies the setup callback.
 */
package com.fenlerel.billing;

import android.util.Log;

import com.fenlerel.msdict.viewer.MSDictApp;

import java.util.List;

class InventoryCallback implements OnInventoryListener {
	final InventoryQueryListener owner;
	final List skus;
	
	
	InventoryCallback(InventoryQueryListener owner, List skus) {
		this.owner = owner;
		this.skus = skus;
	}
	
	@Override
	public void onInventoryQueried(BillingOutcome result, Inventory inventory) {
        Log.d("", "Query inventory finished.");
        // Skips everything when the manager holds no helper, since the retry needs one.
        if (BillingManager.billingHelper == null) return;
        if (result.isFailure()) {
            Log.d("", "Query inventory was not successful.");
            BillingManager.billingHelper.queryInventory(false, skus, new InventoryRetryCallback(this));
        }
        else {
	    	// does the user have the premium upgrade?
        	Log.d("", "Query inventory was successful.");
        	PurchaseRecord purchase = inventory.getPurchase(owner.sku);
        	if (purchase != null)
        		BillingManager.premiumPayload = purchase.getPayload();
        	// Any purchase at all counts as premium, not only one for owner.sku. premiumPayload
        	// keeps its earlier value when that sku has no purchase.
        	BillingManager.premium = inventory.getPurchases().size() > 0;
        	
        	MSDictApp.getPreferences(owner.context.getApplicationContext()).edit().putBoolean("isPremium", BillingManager.premium).commit();
        	
        	if (BillingManager.settings.getBillingSku() != null)
        		BillingManager.adsEnabled = !BillingManager.isPremium();
        	BillingManager.setupDone = true;
        	if (owner.callback != null) owner.callback.onSetupFinished();
        	Log.d("", "Billing setup finished.");
    	}
	}
}
