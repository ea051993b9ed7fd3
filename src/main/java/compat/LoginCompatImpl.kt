package compat

import com.calvodex.pam360.core.preferences.ServerPreferences

/** The singleton that answers login questions from the stored server details. */
class LoginCompatImpl(val serverPreferences: ServerPreferences)
