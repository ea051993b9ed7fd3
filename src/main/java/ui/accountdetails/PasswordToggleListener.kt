/*
 * Handles taps on a password row's toggle: it flips shown and masked, redraws the text and, when
 * the value is now shown, schedules the row's runnable to mask it again after the configured
 * timeout.
 */
package ui.accountdetails

import android.view.View
import app.databinding.LayoutDetailItemBinding
import com.calvodex.pam360.feature.common.view.PasswordToggleView

class PasswordToggleListener(
    private val row: LayoutDetailItemBinding,
    private val donePasswordTimeoutRunnable: Runnable,
    private val passwordToggle: PasswordToggleView,
    private val updatePasswordText: () -> Unit,
    private val fragment: ResourceDetailBottomSheet
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Drops any pending re-mask, so an older timer cannot hide a newly shown value.
        row.fieldValue.removeCallbacks(donePasswordTimeoutRunnable)
        passwordToggle.showPassword = !passwordToggle.showPassword
        updatePasswordText()
        if (passwordToggle.showPassword) {
            val timeout = fragment.loginPreferences.passwordDisplayTimeout * 1000L
            if (timeout != 0L) {
                row.fieldValue.postDelayed(donePasswordTimeoutRunnable, timeout)
            }
        }
    }
}
