/*
 * Handles a click on a settings switch by flipping the stored preference, shows the new value on
 * the switch, saves it, and then asks the fragment to apply its tracking settings. Both branches
 * follow the same read, negate, show, store and apply order.
 */
package app.ui3;

import android.view.View;

import com.google.android.material.materialswitch.MaterialSwitch;

/** Toggles crash reporting (index 0) or statistics sharing (any other index). */
public final class SwitchToggleListener implements View.OnClickListener {
    public final int index;
    public final SettingsFragment owner;
    public final MaterialSwitch toggleSwitch;

    public SwitchToggleListener(SettingsFragment settingsFragment, MaterialSwitch materialSwitch, int index) {
        this.index = index;
        this.owner = settingsFragment;
        this.toggleSwitch = materialSwitch;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                SettingsFragment settingsFragment = this.owner;
                // The new value is the negation of the stored preference, not of the switch's
                // checked state, so a stored true always yields false and an unchecked switch.
                boolean sendCrashReport = !settingsFragment.getSettingsPreferences().isSendCrashReport();
                MaterialSwitch toggleSwitch = this.toggleSwitch;
                toggleSwitch.setChecked(sendCrashReport);
                // The preference is written before applyTrackingState is called, so that call runs
                // after the stored value has changed.
                settingsFragment.getSettingsPreferences().setSendCrashReport(sendCrashReport);
                settingsFragment.applyTrackingState();
                break;
            // Every index other than 0 lands here, not only 1.
            default:
                SettingsFragment settingsFragment2 = this.owner;
                boolean shareStatistics = !settingsFragment2.getSettingsPreferences().isShareStatistics();
                MaterialSwitch toggleSwitch2 = this.toggleSwitch;
                toggleSwitch2.setChecked(shareStatistics);
                settingsFragment2.getSettingsPreferences().setShareStatistics(shareStatistics);
                settingsFragment2.applyTrackingState();
                break;
        }
    }
}
