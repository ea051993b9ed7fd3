/*
 * Turns biometric prompt outcomes into AuthenticationActivity calls. Each error is mapped to an
 * AuthErrorCode and handed, with the prompt's message, to setErrorResultAndFinish. A success
 * either moves the flow on or stores the passphrase, depending on kind and on the activity's
 * isLogin flag.
 */
package biometric

import app.data.BiometricCallback
import app.model.enums.AuthErrorCode
import app.model.enums.SecondaryAuthMode
import androidx.biometric.BiometricPrompt.AuthenticationResult
import com.zoho.authentication.activities.AuthenticationActivity

// Error ids reported by the biometric prompt.
private const val ERROR_USER_CANCELED = 10
private const val ERROR_NEGATIVE_BUTTON = 13

/**
 * kind 0 marks the flow whose success depends on activity.isLogin; every other kind is handled by
 * the same else branches.
 */
class BiometricAuthCallback(
    private val activity: AuthenticationActivity,
    private val kind: Int,
) : BiometricCallback() {

    override fun onError(code: Int, errorMessage: CharSequence) {
        when (kind) {
            0 -> {
                // Only the two ids above get their own codes; any other id, for example 7, becomes
                // NOT_AUTHORIZED.
                val errorCode = when (code) {
                    ERROR_USER_CANCELED ->
                        AuthErrorCode.AUTHENTICATION_USER_CANCELED
                    ERROR_NEGATIVE_BUTTON ->
                        AuthErrorCode.NEGATIVE_BTN_CLICKED
                    else ->
                        AuthErrorCode.NOT_AUTHORIZED
                }
                // Whether or not isLogin is set, the call made is the same: the mapped code, the
                // message and a null third argument.
                if (activity.isLogin) {
                    activity.setErrorResultAndFinish(errorCode, errorMessage ?: "", null)
                } else {
                    activity.setErrorResultAndFinish(
                        errorCode,
                        errorMessage ?: "",
                        null,
                    )
                }
            }
            else -> {
                val errorCode = when (code) {
                    ERROR_USER_CANCELED ->
                        AuthErrorCode.AUTHENTICATION_USER_CANCELED
                    ERROR_NEGATIVE_BUTTON ->
                        AuthErrorCode.NEGATIVE_BTN_CLICKED
                    else ->
                        AuthErrorCode.NOT_AUTHORIZED
                }
                if (activity.isLogin) {
                    activity.setErrorResultAndFinish(errorCode, errorMessage ?: "", null)
                } else {
                    activity.setErrorResultAndFinish(
                        errorCode,
                        errorMessage ?: "",
                        null,
                    )
                }
            }
        }
    }

    /**
     * The AuthenticationResult is never read; only kind and isLogin decide the next call.
     */
    override fun onSucceeded(result: AuthenticationResult) {
        when (kind) {
            0 -> {
                // For kind 0, a login calls retrieveSecret, otherwise the PIN passphrase is saved;
                // both calls get only null arguments.
                if (activity.isLogin) {
                    activity.retrieveSecret(null)
                } else {
                    activity.savePinPassphrase(null, null)
                }
            }
            else -> {
                activity.savePassphrase(SecondaryAuthMode.BIOMETRICS)
            }
        }
    }
}
