/*
 * Handles the retried inventory query. On success it applies the same premium, preference, ads and
 * setup-done updates as InventoryCallback, but leaves premiumPayload unchanged.
 */
package com.fenlerel.billing;

import android.util.Log;

import com.fenlerel.msdict.viewer.MSDictApp;

class InventoryRetryCallback implements OnInventoryListener {
	final InventoryCallback parent;
	
	InventoryRetryCallback(InventoryCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onInventoryQueried(BillingOutcome result, Inventory inventory) {
		Log.d("", "Query inventory finished2.");
        // On a second failure nothing more is done: setupDone keeps its value and the setup
        // callback is not called.
        if (result.isFailure()) {
            Log.d("", "Query inventory was not successful2.");
        }
        else {
	    	// does the user have the premium upgrade?
        	Log.d("", "Query inventory was successful2.");
        	BillingManager.premium = inventory.getPurchases().size() > 0;
        	
        	// commit writes the flag synchronously, so it is stored before the callback runs.
        	MSDictApp.getPreferences(parent.owner.context.getApplicationContext()).edit().putBoolean("isPremium", BillingManager.premium).commit();
        	
        	if (BillingManager.settings.getBillingSku() != null) {
        		BillingManager.adsEnabled = !BillingManager.isPremium();
        	}
        	BillingManager.setupDone = true;
        	if (parent.owner.callback != null) parent.owner.callback.onSetupFinished();
    	}
	}
}
