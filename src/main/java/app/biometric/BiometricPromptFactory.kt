package app.biometric

import android.content.Context

/** The application-context module of the application component: it holds the application. */
class BiometricPromptFactory(@JvmField val context: Context)
