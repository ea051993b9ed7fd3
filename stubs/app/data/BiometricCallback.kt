// androidx.biometric's BiometricPrompt.AuthenticationCallback under R8's name: its error and success
// callbacks reach the subclass under the names the tree overrides (onError, onSucceeded).
package app.data

import androidx.biometric.BiometricPrompt

abstract class BiometricCallback : BiometricPrompt.AuthenticationCallback() {
    abstract fun onError(code: Int, errorMessage: CharSequence)

    abstract fun onSucceeded(result: BiometricPrompt.AuthenticationResult)

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onError(errorCode, errString)

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSucceeded(result)
}
