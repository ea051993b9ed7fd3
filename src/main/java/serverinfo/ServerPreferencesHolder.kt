package serverinfo

import com.calvodex.pam360.core.preferences.ServerPreferences

/** The singleton holder of the server preferences. */
class ServerPreferencesHolder(val serverPreferences: ServerPreferences)
