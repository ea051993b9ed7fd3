package app.account

import androidx.biometric.BiometricPrompt
import com.calvodex.pmp.R
import javax.crypto.Cipher

/** The crypto object a biometric prompt unlocks: the cipher under the secret's key-store key. */
class BiometricSupport(cipher: Cipher) : BiometricPrompt.CryptoObject(cipher) {
    companion object {
        /** The library logs its errors only when its resource switch reads "true" (as AppAuthenticator reads it). */
        @JvmStatic
        val isDebug: Boolean
            get() = "true".equals(HttpRequest.dINSTANCE.app.getString(R.string.is_app_authenticator_log_enabled), ignoreCase = true)
    }
}
