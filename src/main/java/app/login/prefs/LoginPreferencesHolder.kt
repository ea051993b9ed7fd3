package app.login.prefs

import com.calvodex.pam360.core.preferences.LoginPreferences

/** The singleton holder through which the database layer reads the login preferences. */
class LoginPreferencesHolder(val loginPreferences: LoginPreferences)
