package com.fenlerel.billing;

import com.android.vending.billing.StoreBillingService;

/**
 * The store's response code to a billing request, with a message.
 */
public class BillingOutcome {
	final int response;
	final String message;

	BillingOutcome(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isFailure() {
		return response != StoreBillingService.RESULT_OK;
	}

	@Override
	public String toString() {
		return message + " (response " + response + ")";
	}
}
