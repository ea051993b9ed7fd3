/*
 * Dispatches observed values on _id, casting target to the screen that id serves. Id 0 drives the
 * login fragment from ApiResult states: loading toggles progress views and disables buttons,
 * success finishes login or moves to a second factor or Duo screen, and failures open a
 * confirmation dialog. Id 1 starts the scanner camera with a camera provider, id 2 mirrors a
 * WorkInfo list onto the make-offline button, and other ids store the value in clit on a
 * ClearableDaoHost.
 */
package app.login2

import android.nfc.NfcAdapter
import android.view.View
import androidx.lifecycle.Observer
import com.calvodex.pam360.core.model.SecondFactor
import com.calvodex.pam360.core.model.response.AuthenticationDetails
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import common.ClearableDaoHost
import app.login.LoginScreen
import personal.ui.PersonalAccountsFragment
import app.model.ApiResult
import app.model.Failure
import app.model.LoadingEvent
import app.model.NetworkError
import app.model.Success
import scanner2.ScannerFragment
import androidx.work.WorkInfo
import app.paging2.getSecondFactorNameRes
import app.paging2.showShortToast
import kotlin.collections.firstOrNull

class LoginStateObserver2(
        val target: Any,
        val _id: Int
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (_id) {
            0 -> {
                val _fragment = target as LoginFragment

                // A null value is ignored; any non-null value must be an ApiResult or the cast
                // throws.
                val _result = it as ApiResult<*>?
                _result?.let { state ->
                    if (state !is LoadingEvent) {
                        // Every non-loading result closes the loading dialog and drops the
                        // reference, so a later result does not dismiss it again.
                        _fragment.loadingDialog?.dismiss()
                        _fragment.loadingDialog = null
                    }

                    val showLoading = state is LoadingEvent
                    _fragment.binding.run {
                        // The splash bar shows only while loading and showSplash is true; the
                        // login button goes INVISIBLE rather than GONE, keeping its space in the
                        // layout while the progress bar takes its place.
                        splashProgressBar.visibility = if (_fragment.viewModel.showSplash && showLoading) View.VISIBLE else View.GONE
                        userLoginView.run {
                            loginButton.visibility = if (showLoading) View.INVISIBLE else View.VISIBLE
                            loginProgressBar.visibility = if (showLoading) View.VISIBLE else View.GONE
                        }
                        // The settings and second factor confirm buttons stay disabled while a
                        // request is loading, so neither can be pressed again mid-request.
                        serverSettingsButton.isEnabled = !showLoading
                        secondFactorView.run {
                            secondFactorConfirmButton.isEnabled = !showLoading
                            when (state) {
                                is Success<*> -> {
                                    // A Success body is assumed to be AuthenticationDetails; any
                                    // other body type throws here.
                                    val responseData = state.body as AuthenticationDetails
                                    if (responseData.isSecondFactorEnabled) {
                                        loginViewFlipper.visibility = View.VISIBLE
                                        // Duo gets its own screen: mergedResult is cleared and,
                                        // when a listener is set, the activity's fragment
                                        // container is replaced with DuoWebAuthFragment.
                                        if (responseData.secondFactor === SecondFactor.DUO_AUTH) {
                                            _fragment.viewModel.mergedResult.value = null
                                            _fragment.loginListener?.run {
                                                val loginActivity = this as LoginActivity
                                                loginActivity.supportFragmentManager.beginTransaction()
                                                    .replace(loginActivity.binding.fragmentContainer.id, DuoWebAuthFragment())
                                                    .commit()
                                            }
                                        } else {
                                            // The hint comes from the view model's secondFactor,
                                            // not from the response.
                                            secondFactorLayout.hint = _fragment.getString(_fragment.viewModel.secondFactor.getSecondFactorNameRes())
                                            secondFactorLayout.isHelperTextEnabled = false
                                            if (responseData.secondFactor === SecondFactor.YUBIKEY_AUTH) {
                                                // For YubiKey the helper text reflects NFC: no
                                                // adapter gives the not-available text, a disabled
                                                // adapter also shows a toast with the not-enabled
                                                // text, and an enabled adapter gives the enabled
                                                // text.
                                                if (NfcAdapter.getDefaultAdapter(_fragment.activity) == null) secondFactorLayout.helperText = _fragment.resources.getString(R.string.second_factor_nfc_not_available_helper_text) else if (!NfcAdapter.getDefaultAdapter(_fragment.activity).isEnabled) {
                                                    _fragment.context?.showShortToast(_fragment.getString(R.string.second_factor_nfc_not_enabled_toast_message))
                                                    secondFactorLayout.helperText = _fragment.resources.getString(R.string.second_factor_nfc_not_enabled_helper_text)
                                                } else secondFactorLayout.helperText = _fragment.resources.getString(R.string.second_factor_nfc_enabled_helper_text)
                                            }
                                            _fragment.setLoginStep(LoginScreen.SECOND_FACTOR)
                                        }
                                    } else {
                                        // Without a second factor the details are saved directly
                                        // and no second factor step is shown.
                                        _fragment.viewModel.saveAuthenticationDetails(responseData, true)
                                        // Foreground NFC dispatch is turned off only while the
                                        // fragment is resumed, since Android allows disabling it
                                        // only for an activity in the foreground.
                                        if (_fragment.isResumed) {
                                            NfcAdapter.getDefaultAdapter(_fragment.activity)?.disableForegroundDispatch(
                                                _fragment.activity
                                            )
                                        }
                                    }
                                }
                                is Failure -> {
                                    // Failure and NetworkError both show their message in a
                                    // confirmation dialog; confirming runs LoginDialogAction with
                                    // id 4 or 5 respectively.
                                    _fragment.showConfirmationDialog(state.message) { LoginDialogAction(_fragment, 4)() }
                                }
                                is NetworkError -> {
                                    _fragment.showConfirmationDialog(state.message) { LoginDialogAction(_fragment, 5)() }
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                val _fragment = target as ScannerFragment

                val cameraProviderResult = it as androidx.camera.lifecycle.ProcessCameraProvider
                // Without camera permission the provider is ignored and the camera is not started.
                if (_fragment.hasCameraPermission()) {
                    _fragment.cameraProvider = cameraProviderResult
                    _fragment.startCamera()
                }
            }
            2 -> {
                val _fragment = target as PersonalAccountsFragment

                // An empty work list shows the make-offline button and hides the progress.
                val syncItems = it as List<WorkInfo>
                if (syncItems.isEmpty()) {
                    _fragment.binding.makeOfflineBtn.visibility = View.VISIBLE
                    _fragment.binding.makeOfflineProgress.visibility = View.GONE
                } else {
                    syncItems.firstOrNull()?.run {
                        // Only the first WorkInfo counts; ordinals 0 and 1 are ENQUEUED and
                        // RUNNING in WorkInfo.State and show progress, while every other state
                        // shows the button.
                        when (state.ordinal) {
                            0, 1 -> {
                                _fragment.binding.makeOfflineBtn.visibility = View.GONE
                                _fragment.binding.makeOfflineProgress.visibility = View.VISIBLE
                            }
                            else -> {
                                _fragment.binding.makeOfflineBtn.visibility = View.VISIBLE
                                _fragment.binding.makeOfflineProgress.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            else -> {
                (target as ClearableDaoHost).clit = it
            }
        }
    }
}
