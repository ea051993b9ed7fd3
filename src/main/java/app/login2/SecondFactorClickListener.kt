/*
 * Handles the buttons of the second-factor step: action 0 submits the entered code, and any other
 * action resends it. Submitting only checks that the field holds text before asking the view model
 * to start a session check. Resending updates the binding's view model state, restarts the
 * fragment's countdown and then calls resendOtp.
 */
package app.login2

import android.view.View
import app.auth.binding.SecondFactorBindingBase
import app.login3.LoginViewModelLambda
import app.support.showError
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SecondFactorClickListener(private val binding: SecondFactorBindingBase,
    private val fragment: LoginFragment,
    val action: Int) : View.OnClickListener {

        override fun onClick(view: View?) {
            when (action) {
                0 -> {
                    val codeText: CharSequence? = binding.secondFactorField.text
                    // Null, empty and whitespace-only input all count as missing and show the
                    // mandatory-field error instead.
                    if (codeText.isNullOrBlank()) {
                        binding.secondFactorLayout.showError(fragment.editTextMandatoryMessage)
                    } else {
                        fragment.viewModel.startSessionCheck()
                    }
                }
                else -> {
                    // The binding must carry a view model, or each !! here throws
                    // NullPointerException.
                    binding.viewModel!!.retryCount++
                    binding.viewModel!!.isSessionActive = true
                    val otpViewModel = binding.viewModel!!
                    val timeOut: Long? = otpViewModel.sessionTimeoutSeconds

                    // Timeout is given in seconds; one minute is used when it is missing
                    val timeOutMillis =
                        if (timeOut != null) timeOut * 1000L else 60000L
                    // For example, a timeout of 90 gives 90000 ms, so sessionStartTime becomes the
                    // current time plus 90000. With no timeout, it becomes the current time plus
                    // 60000.
                    otpViewModel.sessionStartTime = System.currentTimeMillis() + timeOutMillis

                    otpViewModel.isLoggingIn = true
                    fragment.setResendOtpText(null, false)
                    fragment.resumeOtpCountdown()

                    val scopeViewModel = binding.viewModel!!
                    // The resend runs inside viewModelScope (LoginViewModelLambda case 6), so it is
                    // cancelled when the view model is cleared.
                    scopeViewModel.resendOtp()
                }
            }
        }
    }
