/*
 * Bundles a fragment with its settings preferences so both travel together.
 */
package totp

import androidx.fragment.app.Fragment
import com.calvodex.pam360.core.preferences.SettingsPreferences

class FragmentSettingsHolder(
    val fragment: Fragment,
    val settingsPreferences: SettingsPreferences
)
