package app.dialog

import androidx.fragment.app.Fragment
import com.calvodex.pam360.core.preferences.SettingsPreferences
import javax.inject.Inject

/** A fragment's helper for its prompts: the fragment itself and the settings that record which prompts were made. */
class AlertDialogUtil @Inject constructor(val fragment: Fragment, val preferences: SettingsPreferences)
