package com.fenlerel.msdict.viewer;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings, among them the article text size ("TextSize"), getting the full version and
 * leaving the settings.
 */
public class SettingsFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		findPreference("get_full").setOnPreferenceClickListener(new SettingsItemClickListener(this));
		findPreference("done").setOnPreferenceClickListener(new SettingsToggleClickListener(this));
	}
}
