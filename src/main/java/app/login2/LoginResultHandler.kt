/*
 * Reacts to two streams from the Duo authentication view model. Kind 0 takes API results of
 * authentication, and any other kind takes network states. Successful authentication without a
 * second factor is saved through the view model. Network states then show a loading dialog, finish
 * the login through LoginActivity, or store a general-settings retry behind the error screen.
 */
package app.login2

import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.AuthenticationDetails
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import kotlin.Function1
import app.model.ApiResult
import app.model.Failure
import app.model.NetworkError
import app.model.Success

class LoginResultHandler(
    val owner: DuoWebAuthFragment,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The login screen empties the result (null) as it hands over to this screen.
                val result = p1 as ApiResult<*>?
                when (result) {
                    is Success -> {
                        // The cast assumes that every Success here carries AuthenticationDetails;
                        // any other body throws ClassCastException.
                        val details = result.body as AuthenticationDetails
                        // When a second factor is enabled, a successful result does nothing in
                        // this handler.
                        if (!details.isSecondFactorEnabled) owner.getViewModel().saveAuthenticationDetails(
                            details,
                            false
                        )
                    }

                    is Failure -> owner.showErrorState(result.message, true)
                    is NetworkError -> owner.showErrorState(result.message, true)
                }
            }

            else -> {
                val state = p1 as NetworkState?
                when (state) {
                    NetworkState.LOADING -> owner.showLoadingDialog(owner.getString(R.string.common_login_progress_message))
                    NetworkState.SUCCESS -> {
                        with(owner.progressDialog.value) {
                            if (isShowing) dismiss()
                        }

                        // The listener is cast nullably, so a missing listener skips the callback,
                        // while a listener of another type throws ClassCastException.
                        if (owner.getViewModel().isSamlMode) (owner.listener as LoginActivity?)?.onSamlLoginSucceeded() else (
                            owner.listener as LoginActivity?
                        )?.onLoginSucceeded()
                    }

                    NetworkState.FAILED -> {
                        // The retry is stored before the error state is shown, so a later click
                        // through DuoWebClickListener's non-zero kind refetches general settings
                        // through MultiActionFunction kind 1.
                        owner.pendingAction =
                            MultiActionFunction(owner, 1)
                        owner.showErrorState(
                            owner.getString(R.string.general_settings_api_failure_alert_prompt),
                            true
                        )
                        // Resetting the state to NOTHING means this failure is no longer read as
                        // FAILED from messageState.
                        owner.getViewModel().messageState.value = NetworkState.NOTHING
                    }

                    else -> {}
                }
            }
        }
    }
}
