/*
 * Runs the cancel step for dialogs on several screens through one OnCancelListener. The mode given
 * at construction picks what the untyped target is cast to and which piece of state is reset, such
 * as a prompt-showing flag, a LiveData value or a state flow. A target that does not match its
 * mode throws a ClassCastException when the dialog is cancelled.
 */
package certificates.ui

import android.content.DialogInterface
import app.accounts.detail.PersonalDetailViewModel
import app.coroutines.ConstraintAction
import app.csr.CsrFragment
import app.login2.PassphraseFragment
import app.login2.SamlLoginFragment
import app.paging2.clearLiveDataValue
import app.personal.accounts.PersonalAccountsAddFragment
import app.sshkeys.SshKeysFragment
import app.update.AppUpdateAlertData
import app.update.AppUpdateManager
import app.update.UpdateStatsEvent
import com.calvodex.pam360.core.model.NetworkState
import ui.accountdetails.AccountDetailsViewModel

// Shared cancel listener; mode selects whose dialog state is reset on cancel
class CertsCancelListener(
    private val target: Any?,
    private val mode: Int,
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        when (mode) {
            // CertsFragment uses mode 0. Clearing the flag stops the offline prompt from being
            // shown again when the view is recreated.
            0 -> {
                (target as CertsFragment).offlineModePromptShowing = false
            }
            1 -> {
                (target as CsrFragment).offlineModePromptShowing = false
            }
            2 -> {
                (target as PassphraseFragment).viewModel
            }
            3 -> {
                (target as SamlLoginFragment).samlViewModel.stateFlow.value = NetworkState.NOTHING
            }
            4 -> {
                (target as SshKeysFragment).offlineModePromptShowing = false
            }
            5 -> {
                (target as AccountDetailsViewModel).remoteState.clearLiveDataValue()
            }
            6 -> {
                (target as PersonalAccountsAddFragment).backPressPromptShown = false
            }
            7 -> {
                (target as PersonalDetailViewModel).events.clearLiveDataValue()
            }
            8 -> {
                (target as ConstraintAction).invoke()
            }
            else -> {
                (target as AppUpdateAlertData).run {
                    with(AppUpdateManager) {
                        module.preferences().edit().apply {
                            // The flag records that the unsupported-update alert was cancelled,
                            // and apply() writes it to preferences in the background.
                            putBoolean("nonSupportedUpdateAlertCancelled", true)
                            apply()
                        }
                        trackEvent(updateId, UpdateStatsEvent.NON_SUPPORTED_UPDATED_ALERT_IGNORED)
                    }
                }
            }
        }
    }
}
