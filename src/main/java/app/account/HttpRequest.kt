package app.account

import android.app.Application
import android.app.KeyguardManager
import androidx.biometric.BiometricManager
import app.model.enums.SecondaryAuthMode

/**
 * The app's swift-login authenticator: which second-factor modes this device offers. One
 * instance per process, made by [initialize] with the Application.
 */
class HttpRequest(val app: Application) {

    /** The modes found by the last [load]: PIN always, then device credentials and biometrics when set up. */
    val availableAuthModes = ArrayList<SecondaryAuthMode>()

    /** The service that a queued request is handed to. */
    @JvmField var service: Any? = null

    fun load() {
        availableAuthModes.clear()
        availableAuthModes.add(SecondaryAuthMode.PIN_CODE)
        if (app.getSystemService(KeyguardManager::class.java)?.isDeviceSecure == true) {
            availableAuthModes.add(SecondaryAuthMode.CONFIRM_CREDENTIALS)
        }
        if (BiometricManager.from(app).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            availableAuthModes.add(SecondaryAuthMode.BIOMETRICS)
        }
    }

    companion object {
        @JvmStatic
        lateinit var dINSTANCE: HttpRequest

        val instance: HttpRequest get() = dINSTANCE

        @JvmStatic
        fun initialize(application: Application) {
            dINSTANCE = HttpRequest(application).apply { load() }
        }
    }
}
