/*
 * Hands a PIN typed in the dialog to the host authentication activity, run as a Runnable. Mode 0
 * saves the PIN with the dialog's PIN parameters, and any other mode clears the stored failure and
 * lockout entries before retrieving the secret with the PIN.
 */
package app.pin

import app.support.AppInstanceHolder
import com.zoho.authentication.activities.AuthenticationActivity

class PinSubmitTask(val holder: PinDialogFragment, val pin: String, val mode: Int) : Runnable {
    override fun run() {
        when (this.mode) {
            0 -> {
                // The password field is disabled before either action starts.
                holder.mPassword.isEnabled = false
                // The cast throws ClassCastException if the dialog's callback is not an
                // AuthenticationActivity.
                val activity: AuthenticationActivity = holder.mCallback as AuthenticationActivity
                activity.savePinPassphrase(pin, holder.mPinParameters)
            }
            else -> {
                holder.mPassword.isEnabled = false
                val activity: AuthenticationActivity = holder.mCallback as AuthenticationActivity
                AppInstanceHolder.getDefaultInstance()
                // Reset the stored PIN failure and lockout state
                activity.persistenceUtil!!.putAll(hashMapOf(
                        "failurePinCountSaveTag" to "",
                        "failurePinWaitTimeoutSaveTag" to "",
                        "pinLockoutTimeStampSaveTag" to ""
                ))
                // This call runs only after the three entries above are blanked.
                activity.retrieveSecret(pin)
            }
        }
    }
}
