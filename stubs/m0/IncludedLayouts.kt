// androidx.biometric's BiometricManager under R8's name, made from its injector as R8 left it (the real
// constructor is package-private): canAuthenticate hands on to BiometricManager.from(context).
package m0

import a5.BiometricPromptFactory
import androidx.biometric.BiometricManager

class IncludedLayouts(injector: BiometricPromptFactory) {
    private val manager = BiometricManager.from(injector.context)

    @Suppress("DEPRECATION")
    fun canAuthenticate(): Int = manager.canAuthenticate()
}
