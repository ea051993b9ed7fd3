/*
 * Bundles several LoginFragment callbacks into one function type chosen by index. Indexes 0 and 1
 * build non-cancelable progress dialogs for session termination and audit sync and return them.
 * Index 2 starts login, 3 resets the message state, and 4 and 5 clear the merged result. Any other
 * index restores the login form after a flip and leaves the second factor screen.
 */
package app.login2

import android.view.View
import app.login.LoginScreen
import app.paging2.clearText
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pmp.R
import dialogbuilders.AlertDialogBuilder
import dialogparams.AlertBuilder

class LoginDialogAction(val fragment: LoginFragment, val index: Int) : () -> Any {
    override fun invoke(): Any {
        when (index) {
            0 -> {
                val f = fragment
                val builder: AlertDialogBuilder = AlertDialogBuilder(f.requireContext())
                val progressMsg: String =
                    f.getString(R.string.login_fragment_session_termination_progress_message)
                val params = builder.params as AlertBuilder
                params.message = progressMsg
                params.cancelable = false
                // The dialog is only created here; showing it is left to the caller.
                return builder.create()
            }

            1 -> {
                val f = fragment
                val builder: AlertDialogBuilder = AlertDialogBuilder(f.requireContext())
                val progressMsg: String =
                    f.getString(R.string.login_fragment_audit_sync_progress_message)
                val params = builder.params as AlertBuilder
                params.message = progressMsg
                params.cancelable = false
                return builder.create()
            }

            2 -> {
                fragment.startLogin()
                return Unit
            }

            3 -> {
                // The non-dialog branches return Unit so that every index fits the () -> Any type.
                fragment.viewModel.messageState.value = NetworkState.NOTHING
                return Unit
            }

            4, 5 -> {
                fragment.viewModel.mergedResult.value = null
                return Unit
            }

            else -> {
                val f = fragment
                // The flag is cleared here so the form is restored once, with the password field
                // emptied and the user fields filled in again.
                if (f.viewModel.flipToLogin) {
                    f.viewModel.flipToLogin = false
                    f.binding.loginViewFlipper.visibility = View.VISIBLE
                    val passwordInput = f.binding.userLoginView.passwordField
                    clearText(passwordInput)
                    f.prefillUserFields()
                }
                // Independently of the flag, being on the second factor stage sends the user back.
                if (f.viewModel.loginStage == LoginScreen.SECOND_FACTOR) {
                    f.onBackPressed()
                }
                return Unit
            }
        }
    }
}

private fun clearText(field: android.widget.EditText) = field.clearText()
