/*
 * Reacts to values emitted for the SAML login screen, and the action code chooses how each value
 * is read: as an authentication result, as a NetworkState looked up in FailureStateMapping, or as
 * a plain check for NetworkState.SUCCESS. Each branch drives the SamlLoginFragment by saving
 * details, showing messages or dialogs, hiding progress, or handing off to LoginNavigator or the
 * activity.
 */
package app.login2

import app.login.LoginNavigator
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.ui2.DialogUtils
import certificates.ui.CertsCancelListener
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.AuthenticationDetails
import com.calvodex.pam360.ui.login.LoginActivity

class LoginStateObserver(private val fragment: SamlLoginFragment, val action: Int): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when(action) {
            0 -> {
                // Only these three result types are handled, and any other value is ignored. A
                // Success body must be AuthenticationDetails, or the cast throws.
                if (result is Success<*>) {
                    fragment.samlViewModel.saveAuthenticationDetails(result.body as AuthenticationDetails, false)
                } else if (result is Failure) {
                    fragment.showState(result.message, true)
                } else if (result is NetworkError) {
                    fragment.showState(result.message, true)
                }
            }
            1 -> {
                // A null state leaves i null, so no branch runs. A non-null value that is not a
                // NetworkState makes this cast throw.
                val state = result as NetworkState?
                val i = state?.let { FailureStateMapping.`$EnumSwitchMapping$0`[state.ordinal] }
                if (i == 1 || i == 2) {
                    DialogUtils.showCustomDialog(
                        fragment.requireContext(),
                        state?.message,
                        cancellable = false,
                        onCancel = CertsCancelListener(fragment, 3)
                    )
                } else if (i == 3) {
                    fragment.hideProgress()
                    fragment.callbacks?.let { LoginNavigator.navigate(it, 2) }
                }
            }
            else -> {
                if (result == NetworkState.SUCCESS) {
                    fragment.hideProgress()
                    val callbacks = fragment.callbacks
                    // Any non-null callbacks must be a LoginActivity, or the cast below throws
                    // ClassCastException.
                    if (callbacks != null) {
                        (callbacks as LoginActivity).onLoginSuccess()
                    }
                }
            }
        }
    }

}
