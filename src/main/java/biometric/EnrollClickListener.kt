/*
 * Handles a dialog button press for a secondary authentication mode that is not yet set up on the
 * device. For kind 0 it launches the matching setup screen with startActivityForResult and sets
 * the matching shouldShow...Toast flag on the activity. Biometrics and fingerprint also show a
 * hint toast straight away. Otherwise it passes a mode-specific error code and localized message
 * to setErrorResultAndFinish. Modes other than the three handled fall through to Unit in both
 * paths.
 */
package biometric

import android.content.DialogInterface
import android.content.Intent
import app.model.enums.AuthErrorCode
import app.model.enums.SecondaryAuthMode
import com.calvodex.pmp.R
import com.zoho.authentication.activities.AuthenticationActivity

/**
 * Dialog button handler: kind 0 sends the user to the device settings to set up [mode],
 * any other kind finishes the activity with the matching "not set up" error.
 */
class EnrollClickListener(
    private val mode: SecondaryAuthMode,
    private val activity: AuthenticationActivity,
    private val kind: Int,
) : DialogInterface.OnClickListener {

    /**
     * Neither dialog nor which is read, so every button wired to this listener acts the same, and
     * dialog may be null.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                when (mode) {
                    // The enroll intent's boolean is false here and true for FINGERPRINT; the
                    // request code (5 here, 4 and 3 below) lets the activity's result handler tell
                    // which setup screen returned.
                    SecondaryAuthMode.BIOMETRICS -> {
                        activity.startActivityForResult(
                            AuthenticationActivity.getEnrollIntent(activity, false), 5
                        )
                        // The flag is set after the launch call, and the hint toast is shown at
                        // once as well.
                        activity.shouldShowBiometricToast = true
                        activity.showToast(activity.getString(R.string.hint_toast_text_to_add_biometric_in_device_security_settings))
                    }
                    SecondaryAuthMode.FINGERPRINT -> {
                        activity.startActivityForResult(
                            AuthenticationActivity.getEnrollIntent(activity, true), 4
                        )
                        activity.shouldShowFingerprintToast = true
                        activity.showToast(activity.getString(R.string.hint_toast_text_to_add_fingerprint_in_device_security_settings))
                    }
                    // Lock-screen setup uses the platform
                    // DevicePolicyManager.ACTION_SET_NEW_PASSWORD intent instead of the enroll
                    // intent; unlike the two cases above it shows no toast now and only sets its
                    // flag.
                    SecondaryAuthMode.CONFIRM_CREDENTIALS -> {
                        activity.startActivityForResult(
                            Intent(android.app.admin.DevicePolicyManager.ACTION_SET_NEW_PASSWORD),
                            3
                        )
                        activity.shouldShowLockscreenToast = true
                    }
                    else -> Unit
                }
            }
            else -> {
                // Each mode maps to its own error code and string resource, read through the
                // activity's resources so it follows the current locale; the third argument is
                // null in all three cases.
                when (mode) {
                    SecondaryAuthMode.BIOMETRICS -> {
                        activity.setErrorResultAndFinish(
                            AuthErrorCode.BIOMETRICS_NOT_ADDED,
                            activity.resources.getString(com.calvodex.pmp.R.string.error_biometrics_not_added),
                            null
                        )
                    }
                    SecondaryAuthMode.FINGERPRINT -> {
                        activity.setErrorResultAndFinish(
                            AuthErrorCode.FINGERPRINT_NOT_ADDED,
                            activity.resources.getString(com.calvodex.pmp.R.string.error_fingerprint_not_added),
                            null
                        )
                    }
                    SecondaryAuthMode.CONFIRM_CREDENTIALS -> {
                        activity.setErrorResultAndFinish(
                            AuthErrorCode.LOCK_SCREEN_NOT_SET,
                            activity.resources.getString(com.calvodex.pmp.R.string.error_device_lock_screen_not_set),
                            null
                        )
                    }
                    else -> Unit
                }
            }
        }
    }
}
