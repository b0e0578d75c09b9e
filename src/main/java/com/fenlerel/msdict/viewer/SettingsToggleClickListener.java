/*
 * Forwards a click on a settings preference to the main activity's onSettingsToggle with false,
 * returning true so the click counts as handled.
 */
package com.fenlerel.msdict.viewer;

import android.preference.Preference;

class SettingsToggleClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    SettingsToggleClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick (Preference preference) {
        MainActivity.getInstance().onSettingsToggle(false);
        return true;
    }
}
