/*
 * Handles clicks on the account detail bottom sheet, and action chooses the path: 0 requests a
 * remote session, 1 reloads account details, and any other value starts TOTP configuration. The
 * remote session path runs its checks in order: server build, the mobile remote-session setting,
 * DNS setup and offline mode. Each check shows a dialog or toast and returns at the first failure.
 * After the checks, the request goes straight to the view model or through a reason dialog whose
 * callback forwards the reason and ticket ID. Private extensions at the end supply the names used
 * here.
 */
package ui.accountdetails

import android.view.View
import app.paging2.showShortToast
import app.ui2.DialogUtils
import android.content.Context
import android.content.DialogInterface
import app.offline.OfflineModeDelegate
import com.calvodex.pam360.core.model.response.AccountMeta
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R
import app.paging2.ProductVersionCompat

/**
 * One instance exists per action code. The sheet is held by reference, so each click reads the
 * sheet's state at that moment rather than at construction.
 */
class AccountDetailClickListener(val fragment: AccountDetailBottomSheet, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val fragment = fragment
                // Remote sessions need server build 12101 or later
                if ((fragment.productVersionCompat as ProductVersionCompat).api() < 12101) {
                    var string = fragment.getString(R.string.remote_session_feature_not_support_prompt)
                    fragment.requireContext().customDialog(
                        message = string
                    )
                    return
                }

                val fragment1 = fragment
                val isRemoteSessionOnMobileEnabled = fragment1.loginPreferences.isRemoteSessionOnMobileEnabled
                // This is checked only after the build check passes, so an old server's prompt
                // takes precedence over this one.
                if (!isRemoteSessionOnMobileEnabled) {
                    val string1 = fragment1.getString(R.string.remote_session_disabled_on_mobile_alert_message)
                    val context = fragment1.requireContext()
                    context.customDialog(message = string1)
                    return
                }

                val fragment2 = fragment
                val isDnsConfigured = fragment2.isDnsConfigured
                if (!isDnsConfigured) {
                    val string = fragment2.getString(R.string.remote_session_dns_not_configured_alert_message)
                    val context = fragment2.requireContext()
                    context.customDialog(
                        message = string
                    )
                    return
                }

                val suspendable = fragment2.getViewModel().repository.preferences
                val offlineMode = (suspendable as SettingsPreferences).getOfflineMode()
                // Offline mode is reported with a short toast rather than a dialog, and no session
                // is requested.
                if (offlineMode) {
                    val string = fragment2.getString(R.string.accounts_detail_bottom_sheet_fragment_remote_connection_request_offline_mode_message)
                    showShortToast(fragment2.requireContext(), string)
                    return
                }

                val accountMeta = fragment2.accountMeta
                val isReasonRequired = accountMeta.isReasonRequired()
                // The dialog is skipped only when neither a reason nor a ticket ID is required.
                // With both false, requestRemoteSession(null, null) is called. With reason false
                // and ticket ID true, the code falls through to the dialog.
                if (!isReasonRequired) {
                    val accountMeta1 = fragment2.accountMeta
                    if (!accountMeta1.isTicketIdRequired()) {
                        fragment2.getViewModel().requestRemoteSession(null, null)
                        return
                    }
                }

                val string = fragment2.getString(R.string.accounts_detail_bottom_sheet_fragment_remote_connection_request_dialog_title)
                val accountMeta2 = fragment2.accountMeta
                val isReasonRequired1 = accountMeta2.isReasonRequired()

                val accountMeta3 = fragment2.accountMeta
                val isTicketIdRequired = accountMeta3.isTicketIdRequired()

                val accountMeta4 = fragment2.accountMeta
                val isTicketIdRequiredMandatory = accountMeta4.isTicketIdRequiredMandatory()

                // The three flags are read again from accountMeta. The dialog's callback hands its
                // reason and ticket ID to requestRemoteSession.
                fragment2.showReasonDialog(
                    title = string, isReasonRequired = isReasonRequired1,
                    isTicketIdRequired = isTicketIdRequired,
                    isTicketIdRequiredMandatory = isTicketIdRequiredMandatory
                ) { reason, ticketId ->
                    fragment2.getViewModel().requestRemoteSession(reason, ticketId)
                }
            }
            1 -> {
                val fragment = fragment
                // Puts the sheet into its error state with the no-data image before asking the
                // view model to load account details again.
                fragment.setErrorState(R.drawable.no_data_image, null, false)
                fragment.getViewModel().loadData()
            }
            else -> {
                val fragment = fragment
                val string = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_totp_configure_offline_prompt)
                val handleOfflineMode = fragment.handleOfflineMode(string)
                // When handleOfflineMode, given the offline TOTP prompt, returns true, the click
                // ends here.
                if (!handleOfflineMode) {
                    val accountMeta = fragment.accountMeta
                    val isTotpConfigured = accountMeta.isTotpConfigured
                    // An already configured TOTP needs confirmation: performTOTPConfigure runs
                    // only from the dialog's reconfigure button.
                    if (isTotpConfigured) {
                        val context = fragment.requireContext()
                        context.customDialog(
                            message = fragment.getString(R.string.totp_manual_details_fragment_totp_reconfiguration_prompt),
                            positiveText = fragment.getString(R.string.reconfigure_btn_text),
                            positiveAction = { fragment.performTOTPConfigure() }
                        )
                    } else {
                        // When TOTP is not configured, the prompt is skipped and the permission
                        // launcher starts directly.
                        fragment.permissionLauncher.launch(0)
                    }
                }
            }
        }
    }

}

// The sheet, its view model and the models under the names this listener uses.
internal val AccountDetailBottomSheet.productVersionCompat get() = logger
internal fun AccountDetailBottomSheet.getViewModel() = viewModel
/**
 * Together with preferences below, this makes getViewModel().repository.preferences reach the view
 * model's offlineModeDelegate.settingsPreferences.
 */
private val AccountDetailsViewModel.repository get() = offlineModeDelegate
private val OfflineModeDelegate.preferences get() = settingsPreferences
private fun AccountDetailsViewModel.loadData() = loadAccountDetails()
private fun SettingsPreferences.getOfflineMode() = offlineMode
private fun AccountMeta.isReasonRequired() = isReasonRequired
private fun AccountMeta.isTicketIdRequired() = isTicketIdRequired
private fun AccountMeta.isTicketIdRequiredMandatory() = isTicketIdRequiredMandatory
private fun showShortToast(context: Context, message: String) = context.showShortToast(message)
/**
 * Wraps the optional action in a DialogInterface.OnClickListener that ignores the dialog and
 * button arguments. With no action, null is passed as the click handler.
 */
private fun Context.customDialog(message: String, positiveText: String? = null, positiveAction: (() -> Unit)? = null) =
    DialogUtils.showCustomDialog(this, message, positiveButtonText = positiveText,
        onPositiveButtonClicked = positiveAction?.let { action -> DialogInterface.OnClickListener { _, _ -> action() } })
private fun AccountDetailBottomSheet.showReasonDialog(title: String, isReasonRequired: Boolean, isTicketIdRequired: Boolean,
    isTicketIdRequiredMandatory: Boolean, onPositiveButtonClicked: (String?, String?) -> Unit) =
    showReasonDialog(title, isReasonRequired, isTicketIdRequired, isTicketIdRequiredMandatory, onPositiveButtonClicked)
