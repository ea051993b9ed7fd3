/*
 * Dispatches every tap on the settings screen by actionId. Fixed ids open the about sheet,
 * dialogs, spinner pickers, other activities or the store listing, and any other id opens
 * passphrase reset. Each spinner picker gets a title, the labels of an enum, the preselected
 * position and a tag, all handed to the fragment's showSpinnerDialog. Confirmation dialogs pass a
 * DialogClickListener whose id selects the view-model action that runs on the positive button.
 */
package app.ui3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.concurrency.CoroutineDispatchers
import app.feedback.FeedbackUtils
import app.paging2.getAvailableSwiftLogins
import app.paging2.getClipboardTimeoutRes
import app.paging2.getKeepAliveLabelRes
import app.paging2.getSkipPassphraseLabelRes
import app.paging2.getSwiftLoginLabelRes
import app.paging2.getUiModeLabelRes
import app.paging2.getUiModes
import app.paging2.toSwiftLogin
import app.ui2.showCustomDialog
import app.ui2.DialogUtils.showLogoutDialog
import com.google.android.gms.oss.licenses.v2.OssLicensesMenuActivity
import com.google.android.material.materialswitch.MaterialSwitch
import com.calvodex.pam360.core.zennonix.Screenshot
import com.calvodex.pam360.core.model.ClipboardTimeout
import com.calvodex.pam360.core.model.KeepAlivePeriod
import com.calvodex.pam360.core.model.SkipPassphrasePeriod
import com.calvodex.pam360.core.model.SwiftLogin
import com.calvodex.pam360.core.model.UIMode
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import events.EventTracker
import fingerprint.SwiftLoginAuthenticator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsClickListener(private val fragment: SettingsFragment, private val actionId: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when(actionId) {
            0 -> with(fragment) {
                // Showing a dialog fragment that is already added throws, so a repeat tap while
                // the sheet is open does nothing. The sheet is created on first access of the lazy
                // value.
                if (!lazyDefault.value.isAdded) {
                    lazyDefault.value.show(parentFragmentManager, "about_bottom_sheet_tag")
                }
            }
            // The logout dialog's confirm button runs DialogClickListener id 1, the logout action.
            1 -> showLogoutDialog(fragment.requireContext(), DialogClickListener(fragment, 1))
            2 -> fragment.showServerUpdateAlert()
            3 -> fragment.startActivity(Intent(fragment.requireContext(), OssLicensesMenuActivity::class.java))
            4 -> {
                // For example, with four UI modes a stored value of 3 is shown as position 2,
                // while stored values 0 to 2 pass through unchanged.
                fragment.showSpinnerDialog(
                    fragment.getString(R.string.settings_fragment_themes_ui_mode_title),
                    UIMode.getUiModes().map { fragment.getString(it.getUiModeLabelRes()) },
                    // The last entry is never offered as a selected position
                    fragment.settingsPreferences.uiMode.let { if (it >= UIMode.entries.size - 1) UIMode.entries.size - 2 else it },
                    "spinner_ui_mode",
                    null
                )
            }
            5 -> with(fragment) {
                // The new state comes from the stored preference, not from the switch, and the
                // switch is then forced to match it.
                val isEnable = !settingsPreferences.isScreenshotsAllowed
                val currentView = view as MaterialSwitch
                currentView.isChecked = isEnable
                settingsPreferences.isScreenshotsAllowed = isEnable
                if (currentView.isChecked)
                    EventTracker.trackEvent(Screenshot.ENABLED.name, "Screenshot", HashMap())
                else
                    EventTracker.trackEvent(Screenshot.DISABLED.name, "Screenshot", HashMap())
                // Disabling the switch for 300 ms drops rapid repeat taps that would flip the
                // setting back and forth.
                currentView.isEnabled = false
                currentView.postDelayed({ currentView.isEnabled = true }, 300L)
            }
            // The preselected position is the stored period's ordinal, so it lines up with labels
            // built in order from the same entries list.
            6 -> fragment.showSpinnerDialog(fragment.getString(R.string.settings_fragment_security_keep_alive_title), KeepAlivePeriod.entries.map { fragment.getString(it.getKeepAliveLabelRes()) }, fragment.settingsPreferences.keepAliveTime.ordinal, "spinner_keep_alive", fragment.getString(R.string.settings_fragment_keep_alive_info))
            7 -> fragment.showSpinnerDialog(fragment.getString(R.string.settings_fragment_security_skip_passphrase_title), SkipPassphrasePeriod.entries.map { fragment.getString(it.getSkipPassphraseLabelRes()) }, fragment.settingsPreferences.skipPassphraseTime.ordinal, "spinner_skip_passphrase", fragment.getString(R.string.settings_fragment_skip_passphrase_info))
            // Here the preselected position comes from the stored authentication mode read through
            // the authenticator with false, not from the settings preferences. Id 10 does the same
            // with true.
            8 -> fragment.showSpinnerDialog(fragment.getString(R.string.settings_fragment_security_swift_login_title), SwiftLogin.getAvailableSwiftLogins().map { fragment.getString(it.getSwiftLoginLabelRes()) }, SwiftLoginAuthenticator.authModeKeyTag(false).toSwiftLogin().ordinal, "spinner_swift_login", fragment.getString(R.string.settings_fragment_swift_login_info))
            // The clipboard choice is stored as a position, so it is passed straight through.
            9 -> fragment.showSpinnerDialog(fragment.getString(R.string.settings_fragment_security_clipboard_title), ClipboardTimeout.entries.map { fragment.getString(it.getClipboardTimeoutRes()) }, fragment.settingsPreferences.clearClipboardSelectedPosition, "spinner_clear_clipboard", fragment.getString(R.string.settings_fragment_clear_clipboard_info))
            10 -> fragment.showSpinnerDialog(fragment.getString(R.string.spinner_swift_login_personal_title), SwiftLogin.getAvailableSwiftLogins().map { fragment.getString(it.getSwiftLoginLabelRes()) }, SwiftLoginAuthenticator.authModeKeyTag(true).toSwiftLogin().ordinal, "spinner_swift_login_personal", fragment.getString(R.string.spinner_swift_login_personal_info))
            // Login is opened from the helper's fragment with a flag asking it to revalidate the
            // passphrase.
            11 -> fragment.settingsHelper.fragment.run {
                startActivity(Intent(requireContext(), LoginActivity::class.java)
                    .putExtra("intent_passphrase_revalidate", true))
            }
            12 -> {
                val userName = fragment.loginPreferences.userMailId
                // Local backends are synced only when a user mail id is stored. The sync runs in a
                // fresh IO scope that is not tied to the fragment, so closing the screen does not
                // cancel it, and the feedback screen opens without waiting for it.
                if (userName.isNotEmpty()) {
                    CoroutineScope(Dispatchers.IO).launch {
                        LocalBackendUtils.syncAllLocalBackendsToServer(userName, CoroutineDispatchers.PRODUCTION)
                    }
                }
                FeedbackUtils.openFeedbackScreen(fragment.requireActivity(), "0")
            }
            13 -> {
                val activity = fragment.requireActivity()
                val packageName = activity.packageName
                try {
                    // The store listing is looked up by this app's own package name.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    // No store app installed, fall back to the web listing
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                }
            }
            // Id 14 and any unmatched id both open passphrase settings and differ only by the key
            // passed.
            14 -> fragment.openPassphraseSettings("privacy_policy")
            // The clear-cache confirmations run DialogClickListener id 0 here and id 2 for the
            // personal cache below.
            15 -> showCustomDialog(fragment.requireContext(), fragment.getString(R.string.settings_fragment_clear_cache_dialog_message), fragment.getString(R.string.settings_fragment_clear_cache_dialog_title), onPositiveClick = DialogClickListener(fragment, 0))
            16 -> showCustomDialog(fragment.requireContext(), fragment.getString(R.string.settings_fragment_clear_personal_cache_dialog_message), fragment.getString(R.string.settings_fragment_clear_personal_cache_dialog_title), onPositiveClick = DialogClickListener(fragment, 2))
            else -> fragment.openPassphraseSettings("passphrase_reset")
        }
    }
}
