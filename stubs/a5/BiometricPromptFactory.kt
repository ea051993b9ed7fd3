// androidx.biometric's BiometricManager.DefaultInjector under R8's name (a merged class; `kind` picks which
// of the merged classes it is): it holds the context that the manager asks about the device.
package a5

import android.content.Context

class BiometricPromptFactory(@JvmField val context: Context, @JvmField val kind: Int)
