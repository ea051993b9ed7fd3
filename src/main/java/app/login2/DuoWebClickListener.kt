/*
 * Handles clicks on the Duo web screen's buttons, with behaviour chosen by the kind fixed at
 * construction. Kind 0 stops the web view from loading and asks for confirmation before
 * cancelling, handing the confirm press to PasswordResetClickListener kind 1. Any other kind runs
 * the fragment's pending action, if one is set.
 */
package app.login2

import android.view.View
import com.calvodex.pmp.R
import app.ui2.DialogUtils

class DuoWebClickListener(
    val owner: DuoWebAuthFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                owner.binding.webView.stopLoading()
                DialogUtils.showCustomDialog(
                    owner.requireContext(),
                    owner.requireContext()
                        .getString(R.string.duo_web_auth_fragment_cancel_duo_alert_description),
                    owner.requireContext().getString(R.string.duo_web_auth_fragment_cancel_duo_alert_title),
                    positiveButtonText = owner.requireContext()
                        .getString(R.string.confirm_button_text),
                    onPositiveButtonClicked = PasswordResetClickListener(owner, 1)
                )
            }

            else -> owner.pendingAction?.invoke()
        }
    }
}
