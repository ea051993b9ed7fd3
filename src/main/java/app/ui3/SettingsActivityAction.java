/*
 * Wraps one SettingsActivity in a no-argument function that yields one of the activity's
 * view-model sources, chosen by an index fixed when the function is built.
 */
package app.ui3;

import com.calvodex.pam360.feature.settings.SettingsActivity;

import kotlin.jvm.functions.Function0;

/**
 * Dispatches on index: 0 gives the activity's creation extras, 1 its view-model store, any other value its factory.
 */
public final class SettingsActivityAction implements Function0 {
    public final int index;
    public final SettingsActivity activity;

    /**
     * The activity comes first and the index second, the reverse of the field order above.
     */
    public SettingsActivityAction(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        // The index is never range-checked, so values such as 2 or -1 both fall to default and
        // return the factory.
        switch (this.index) {
            case 0:
                return this.activity.getDefaultViewModelCreationExtras();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelProviderFactory();
        }
    }
}
