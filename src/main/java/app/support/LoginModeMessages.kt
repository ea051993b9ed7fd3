/*
 * Maps a secondary login mode to a localized "unsupported mode" message. Every branch reads its
 * string through the application held by AppInstanceHolder, so that holder must already have one
 * when this runs.
 */
package app.support

import android.app.Application
import app.model.enums.SecondaryAuthMode
import com.calvodex.pmp.R

fun SecondaryAuthMode.getUnsupportedModeMessage(): String {
    // Any mode not named below, such as NO_SECONDARY_AUTH_MODE_SELECTED, gets the "app
    // authenticator not set" message.
    return when (this) {
        SecondaryAuthMode.BIOMETRICS -> (AppInstanceHolder.getInstance().application as Application).getString(R.string.error_unsupported_login_mode_biometric)
        SecondaryAuthMode.FINGERPRINT -> (AppInstanceHolder.getInstance().application as Application).getString(R.string.error_unsupported_login_mode_fingerprint)
        SecondaryAuthMode.CONFIRM_CREDENTIALS -> (AppInstanceHolder.getInstance().application as Application).getString(R.string.error_unsupported_login_mode_conform_credentials)
        SecondaryAuthMode.PIN_CODE -> (AppInstanceHolder.getInstance().application as Application).getString(R.string.error_unsupported_login_mode_pin)
        else -> (AppInstanceHolder.getInstance().application as Application).getString(R.string.error_unsupported_login_mode_app_authenticator_not_set)
    }
}
