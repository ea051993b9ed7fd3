/*
 * Shows a non-cancellable alert with the root-detected title and message and a single close
 * button, whose clicks go to ButtonClickDispatcher with action 4.
 */
package app.login2

import android.app.Dialog
import android.os.Bundle
import app.back.ButtonClickDispatcher
import app.ui2.DialogUtils
import app.ui2.InjectableFragment
import com.calvodex.pmp.R

class RootDetectedDialogFragment : InjectableFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With cancellation off, back presses and taps outside the dialog do not dismiss it, and
        // the close button is its only button.
        isCancelable = false
        return DialogUtils.createAlertDialogWithDefaults(
            requireContext(),
            getString(R.string.root_detected_dialog_message),
            getString(R.string.root_detected_dialog_title),
            positiveButtonText = getString(R.string.root_detected_dialog_close_button),
            negativeButtonText = null,
            positiveButtonCallback = ButtonClickDispatcher(this, 4),
            negativeButtonCallback = null, alertDialogView = null).create()
    }
}
