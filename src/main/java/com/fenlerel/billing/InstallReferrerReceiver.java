package com.fenlerel.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlerel.msdict.viewer.MSDictApp;

/**
 * Keeps the referrer the store tells the app at its install, for the SKU launchPurchase sells.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MSDictApp.getPreferences(context).edit().putString("referrer", intent.getStringExtra("referrer")).commit();
	}
}
