package com.fenlerel.msdict.viewer.licensing;

import android.content.Context;

import com.fenlerel.msdict.viewer.R;
import com.fenlerel.msdict.viewer.config.AdGracePeriod;

/**
 * The trial: the configured number of days from the app's install.
 */
public class TrialInfo {
	static TrialInfo instance;
	final Context context;

	TrialInfo(Context context) {
		this.context = context;
	}

	public static synchronized TrialInfo getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new TrialInfo(context.getApplicationContext());
		return instance;
	}

	/**
	 * 0 once the trial is over.
	 */
	public int getTrialDaysLeft() {
		long days = (System.currentTimeMillis() - AdGracePeriod.getInstallTime(context)) / 86400000L;
		return (int) Math.max(0, context.getResources().getInteger(R.integer.trial_days) - days);
	}
}
