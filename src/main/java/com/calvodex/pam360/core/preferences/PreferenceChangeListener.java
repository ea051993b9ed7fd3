/*
 * Routes SharedPreferences change callbacks to one of two static handlers, chosen by an integer
 * tag fixed at construction, and passes along the stored preference object with the changed key.
 */
package com.calvodex.pam360.core.preferences;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final int type;
    /**
     * Must agree with the type tag, because the cast in the callback throws ClassCastException if,
     * say, type is 0 but this object is not a SettingsPreferences.
     */
    public final BasePreference preference;

    public PreferenceChangeListener(BasePreference preference, int type) {
        this.type = type;
        this.preference = preference;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Type 0 dispatches to settings preferences, any other type to user role preferences
        switch (type) {
            case 0:
                SettingsPreferences.handlePreferenceChanged((SettingsPreferences) preference, sharedPreferences, key);
                break;
            default:
                UserRolePreferences.onPreferenceChanged((UserRolePreferences) preference, sharedPreferences, key);
                break;
        }
    }
}
