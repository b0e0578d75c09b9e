package com.fenlerel.billing;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fenlerel.msdict.viewer.MSDictApp;

/**
 * Ends a purchase flow. A bought product makes the app premium, saved, with ads off; a purchase the
 * user started that fails is reported to them.
 */
class PurchaseListener {
	final SetupCallback callback;
	final boolean startedFromUserUI;
	final Activity activity;

	PurchaseListener(SetupCallback callback, boolean startedFromUserUI, Activity activity) {
		this.callback = callback;
		this.startedFromUserUI = startedFromUserUI;
		this.activity = activity;
	}

	void onPurchaseFinished(BillingOutcome result, PurchaseRecord purchase) {
		BillingManager.billingHelper.endAsyncOperation();
		if (result.isFailure()) {
			Log.d("", "Purchase not completed: " + result);
			if (startedFromUserUI)
				Toast.makeText(activity, result.toString(), Toast.LENGTH_SHORT).show();
			return;
		}
		BillingManager.premium = true;
		BillingManager.adsEnabled = false;
		MSDictApp.getPreferences(activity.getApplicationContext()).edit().putBoolean("isPremium", true).commit();
		if (callback != null)
			callback.onSetupFinished();
	}
}
