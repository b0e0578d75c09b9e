package com.fenlerel.msdict.viewer.config;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The days after the app's install in which no ads show.
 */
public class AdGracePeriod {
	static AdGracePeriod instance;
	final Context context;

	AdGracePeriod(Context context) {
		this.context = context;
	}

	public static synchronized AdGracePeriod getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new AdGracePeriod(context.getApplicationContext());
		return instance;
	}

	/**
	 * True for an install made at start or later, for length days after it.
	 */
	public boolean isActive(long start, int length) {
		long installed = getInstallTime(context);
		return installed >= start && System.currentTimeMillis() < installed + length * 86400000L;
	}

	public static long getInstallTime(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
