package app.appupdate

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import t.PromptInfo
import java.util.concurrent.Executor

/**
 * The app-lock library's biometric prompt on an activity: it asks with the given prompt, bound to a crypto
 * object when there is one (the secret's cipher), else as a plain confirmation (device credential).
 */
class BiometricPromptHelper(activity: FragmentActivity, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
    private val prompt = BiometricPrompt(activity, executor, callback)

    fun authenticate(info: PromptInfo, cryptoObject: BiometricPrompt.CryptoObject?) =
        if (cryptoObject == null) prompt.authenticate(info.info) else prompt.authenticate(info.info, cryptoObject)
}
