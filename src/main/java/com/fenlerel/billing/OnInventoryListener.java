/*
 * Receives an inventory query's outcome together with the purchases it found.
 */
package com.fenlerel.billing;

public interface OnInventoryListener {
	void onInventoryQueried(BillingOutcome result, Inventory inventory);
}
