// androidx.biometric's BiometricPrompt.PromptInfo and its Builder as R8 merged them under this name: the
// fields are set one by one, build() hands them to the real Builder (which checks them) and keeps the real
// PromptInfo in `info` for the prompt.
package t

import androidx.biometric.BiometricPrompt

class PromptInfo {
    var title: CharSequence = ""
    var subtitle: CharSequence? = null
    var description: CharSequence? = null
    var negativeButtonText: CharSequence = ""
    var isConfirmationRequired = true
    var isDeviceCredentialAllowed = false
    var allowedAuthenticators = 0
    lateinit var info: BiometricPrompt.PromptInfo

    @Suppress("DEPRECATION")
    fun build(): PromptInfo = apply {
        val builder = BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle(subtitle).setDescription(description)
            .setConfirmationRequired(isConfirmationRequired).setDeviceCredentialAllowed(isDeviceCredentialAllowed)
        if (allowedAuthenticators != 0) builder.setAllowedAuthenticators(allowedAuthenticators)
        if (negativeButtonText.isNotEmpty()) builder.setNegativeButtonText(negativeButtonText)
        info = builder.build()
    }
}
