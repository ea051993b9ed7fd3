package app.support

import android.app.Application
import app.model.enums.SecondaryAuthMode
import app.support.AppInstanceHolder as AppAuthenticator
import com.calvodex.pmp.R

/**
 * Any mode not listed, such as NO_SECONDARY_AUTH_MODE_SELECTED, falls to the else branch and gets
 * the not-set message.
 */
fun SecondaryAuthMode.getUnsupportedModeMessage(): String {
    return when (this) {
        // Each branch casts the authenticator's application to Application, and throws
        // ClassCastException if it is anything else.
        SecondaryAuthMode.BIOMETRICS -> (AppAuthenticator.getInstance().application as Application).getString(R.string.error_unsupported_login_mode_biometric)
        SecondaryAuthMode.FINGERPRINT -> (AppAuthenticator.getInstance().application as Application).getString(R.string.error_unsupported_login_mode_fingerprint)
        SecondaryAuthMode.CONFIRM_CREDENTIALS -> (AppAuthenticator.getInstance().application as Application).getString(R.string.error_unsupported_login_mode_conform_credentials)
        SecondaryAuthMode.PIN_CODE -> (AppAuthenticator.getInstance().application as Application).getString(R.string.error_unsupported_login_mode_pin)
        else -> (AppAuthenticator.getInstance().application as Application).getString(R.string.error_unsupported_login_mode_app_authenticator_not_set)
    }
}
