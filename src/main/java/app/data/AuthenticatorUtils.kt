package app.data

import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import t.PromptInfo

/** Which authenticators a prompt lets the user pass with. */
object AuthenticatorUtils {
    /** The prompt's own set when it names one; else strong biometrics with a crypto object (weak without), plus the device credential when allowed. */
    @JvmStatic
    fun getConsolidatedAuthenticators(info: PromptInfo, cryptoObject: BiometricPrompt.CryptoObject?): Int {
        if (info.allowedAuthenticators != 0) return info.allowedAuthenticators
        val biometrics = if (cryptoObject != null) Authenticators.BIOMETRIC_STRONG else Authenticators.BIOMETRIC_WEAK
        return if (info.isDeviceCredentialAllowed) biometrics or Authenticators.DEVICE_CREDENTIAL else biometrics
    }

    @JvmStatic
    fun isDeviceCredentialAllowed(authenticators: Int): Boolean = authenticators and Authenticators.DEVICE_CREDENTIAL != 0
}
