package totp

import app.appupdate.BaseFragment
import com.calvodex.pam360.core.preferences.SettingsPreferences

/**
 * Carries a fragment together with its settings preferences as one value.
 */
class FragmentSettingsHolder(
    val fragment: BaseFragment,
    val settingsPreferences: SettingsPreferences
)
