/*
 * Runs one of several actions when a dialog button is pressed, chosen by the integer kind given at
 * construction. The action works on the target object, which is stored as Any and cast inside
 * onClick. Each kind therefore needs a target of one particular type, and a wrong pairing fails
 * with ClassCastException only when the button is pressed. Several branches close a screen, and
 * others reset a flag that marks an offline-mode prompt as showing.
 */
package app.back

import android.app.Activity
import android.content.DialogInterface
import certificates.ui.CertsFragment
import app.csr.CsrFragment
import app.data.AuditScheduler
import app.feedback.FeedbackUtils
import app.paging2.clearLiveDataValue
import app.resource.ui.ResourceFragment
import app.login2.RootDetectedDialogFragment
import app.sshkeys.SshKeysFragment
import ui.accountdetails.AccountDetailsViewModel
import app.update.AppUpdateAlertData
import app.update.AppUpdateManager
import app.update.UpdateStatsEvent
import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity

/**
 * kind picks the branch in onClick, and target is the object that branch casts and works on, so
 * the two must be chosen together.
 */
class ButtonClickDispatcher(val target: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The which argument is ignored, so the same instance acts the same way for any button it
        // is attached to.
        when (kind) {
            0 -> {
                val activity = target as RemoteSessionActivity
                // sessionEnded is cleared before finish, while ClickDispatcher kind 0 sets it to
                // true.
                activity.sessionEnded = false
                activity.finish()
            }
            1 -> (target as SshKeysFragment).offlineModePromptShowing = false
            2 -> {
                val fragment = target as ResourceFragment
                // The audit is scheduled before the repository refresh, and refresh is called with
                // true.
                AuditScheduler.scheduleAudit(fragment.requireContext())
                fragment.resourceViewModel.resourceRepository.refresh(true)
            }
            3 -> (target as CertsFragment).offlineModePromptShowing = false
            4 -> (target as RootDetectedDialogFragment).requireActivity().finishAffinity()
            5 -> (target as CsrFragment).offlineModePromptShowing = false
            6 -> FeedbackUtils.openFeedbackScreen(target as Activity, "1")
            7 -> (target as AccountDetailsViewModel).remoteState.clearLiveDataValue()
            else -> {
                val alertData = target as AppUpdateAlertData
                val updateId = alertData.updateId
                // The flag is written with apply, which stores it asynchronously, and then the
                // ignored event is tracked under the alert's updateId.
                AppUpdateManager.module.f().edit().putBoolean("nonSupportedUpdateAlertCancelled", true).apply()
                AppUpdateManager.trackEvent(updateId, UpdateStatsEvent.NON_SUPPORTED_UPDATED_ALERT_IGNORED)
            }
        }
    }
}
