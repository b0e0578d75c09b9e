package com.fenlerel.billing;

/**
 * Told when billing setup, or a purchase, has brought the billing state up to date.
 */
public interface SetupCallback {
	void onSetupFinished();
}
