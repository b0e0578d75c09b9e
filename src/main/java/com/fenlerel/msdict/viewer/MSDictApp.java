package com.fenlerel.msdict.viewer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;

import com.fenlerel.billing.BillingManager;

public class MSDictApp extends Application {
	static MSDictApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		BillingManager.setup(this, null);
	}

	/**
	 * The app's own preferences (billing state, referrer, bookmarks), apart from the settings.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("msdict", Context.MODE_PRIVATE);
	}

	public static boolean isFullVersion() {
		return instance.getResources().getBoolean(R.bool.full_version);
	}

	public static boolean isStandalone(Context context) {
		return context.getResources().getBoolean(R.bool.standalone);
	}

	/**
	 * The typeface for dictionary text; null, as this build shows it in the system's font.
	 */
	public static Typeface getTypeface(Context context) {
		return null;
	}

	/**
	 * A context with a light dialog theme for dialogs built on activity.
	 */
	public static Context getThemedContext(Activity activity) {
		return new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
	}
}
