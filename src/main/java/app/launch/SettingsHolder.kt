package app.launch

import com.calvodex.pam360.core.preferences.SettingsPreferences

/** The singleton holder of the settings preferences that the login screen is given. */
class SettingsHolder(val settingsPreferences: SettingsPreferences)
