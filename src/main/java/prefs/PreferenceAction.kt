package prefs

import com.calvodex.pam360.core.preferences.SettingsPreferences

/** Marks the enhance-security prompt as shown (kind 12, the one kind MainActivity uses). */
class PreferenceAction(private val preferences: SettingsPreferences, private val kind: Int) : () -> Unit {
    override fun invoke() {
        preferences.isEnhanceSecurityPromptShown = true
    }
}
