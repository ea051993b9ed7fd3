/*
 * Handles the two buttons of a swift login prompt on the passphrase screen, and both run the
 * supplied action first. Kind 0 opens a bottom-sheet picker of the available swift login modes,
 * with the current mode preselected. Any other kind finishes the activity in RESET mode, or
 * navigates back otherwise.
 */
package app.login2

import app.coroutines.ConstraintAction
import android.content.DialogInterface
import com.calvodex.pam360.core.model.SwiftLogin
import com.calvodex.pmp.R
import common.AppUtils
import extensions.navigateBack
import util.getAuthModeKeyTag
import util.getAvailableSwiftLogins
import util.getLabelRes

class SwiftLoginDialogClickListener(
    val action: ConstraintAction,
    val owner: PassphraseFragment,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                action()
                // The preselected index is the ordinal of the current auth mode's key tag, which
                // assumes the picker list follows that enum's order.
                AppUtils.showSpinnerBottomSheet(
                    owner.childFragmentManager,
                    owner.getString(R.string.settings_fragment_security_swift_login_title),
                    SwiftLogin.getAvailableSwiftLogins().map { owner.getString(it.getLabelRes()) },
                    owner.authPreferences.getAuthMode(false).getAuthModeKeyTag().ordinal,
                    "spinner_swift_login",
                    owner.getString(R.string.settings_fragment_swift_login_info)
                )
            }
            else -> {
                action()
                if (owner.viewModel.mode == PassphraseMode.RESET) owner.navigator.fragment.requireActivity()
                    .finish() else owner.navigator.navigateBack()
            }
        }
    }
}
