// The app's tracker of the server build number (missing in the tree): it holds the settings the last seen build
// number is kept in.
package buildinfo

import com.calvodex.pam360.core.preferences.SettingsPreferences

class BuildNumberTracker(@JvmField val preferences: SettingsPreferences)
