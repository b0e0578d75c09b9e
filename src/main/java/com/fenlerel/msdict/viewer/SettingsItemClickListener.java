/*
 * Forwards a click on a settings preference to the main activity's onSettingsItemClick and returns
 * true so the preference reports the click as handled.
 */
package com.fenlerel.msdict.viewer;

import android.preference.Preference;

class SettingsItemClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    SettingsItemClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick (Preference preference) {
        MainActivity.getInstance().onSettingsItemClick();
        return true;
    }
}
