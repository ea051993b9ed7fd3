/*
 * Runs a reset action when a dialog is dismissed, chosen by kind, with target cast to the type
 * that kind expects. Android calls onDismiss however the dialog closes, so these resets run after
 * a button press as well as after a cancel. Most branches clear a flag, set an observed value to
 * NOTHING or null, or invoke a callback.
 */
package app.back

import android.content.DialogInterface
import certificates.ui.CertsFragment
import app.personal.accounts.PersonalAccountsAddFragment
import app.csr.CsrFragment
import app.organization.list.OrganizationViewModel
import app.resource.ui.ResourceFragment
import app.sshkeys.SshKeysFragment
import app.ui3.SessionViewModel
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity

/**
 * kinds 3, 6 and any kind outside 0 to 9 all invoke target as a no-argument function, so target
 * must be a Function0 for them.
 */
class DismissDispatcher(val target: Any, val kind: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> (target as RemoteSessionActivity).finish()
            1 -> (target as SshKeysFragment).offlineModePromptShowing = false
            2 -> (target as ResourceFragment).resourceViewModel.selectedResourceType.value = NetworkState.NOTHING
            3 -> (target as Function0<*>).invoke()
            // sessionStatus is set to null instead of to a NetworkState.
            4 -> (target as SessionViewModel).sessionStatus.value = null
            5 -> (target as CertsFragment).offlineModePromptShowing = false
            6 -> (target as Function0<*>).invoke()
            7 -> (target as CsrFragment).offlineModePromptShowing = false
            8 -> (target as OrganizationViewModel).networkState.value = NetworkState.NOTHING
            9 -> (target as PersonalAccountsAddFragment).backPressPromptShown = false
            else -> (target as Function0<*>).invoke()
        }
    }
}
