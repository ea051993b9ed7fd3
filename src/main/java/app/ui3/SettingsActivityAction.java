package app.ui3;

import com.calvodex.pam360.feature.settings.SettingsActivity;

import kotlin.jvm.functions.Function0;

/**
 * Dispatches on index: 0 calls e(), 1 calls h(), and any other value calls f() on the activity.
 */
public final class SettingsActivityAction implements Function0 {
    public final int index;
    public final SettingsActivity activity;

    public SettingsActivityAction(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return this.activity.e();
            case 1:
                return this.activity.h();
            default:
                return this.activity.f();
        }
    }
}
