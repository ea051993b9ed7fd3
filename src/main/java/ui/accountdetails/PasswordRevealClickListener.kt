/*
 * Switches a custom field row between a masked value and the field's real value on each click,
 * asking the fragment's retryPolicy to redraw the row.
 */
package ui.accountdetails

import android.text.SpannableStringBuilder
import android.view.View
import app.accounts2.PostedAction
import app.databinding.LayoutDetailItemBinding
import com.calvodex.pam360.core.model.response.CustomFieldDetail

class PasswordRevealClickListener(private val row: LayoutDetailItemBinding, private val hideRunnable: PostedAction,
                                  private val fragment: AccountDetailBottomSheet, private val customField: CustomFieldDetail) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(row) {
            fragment.retryPolicy.run {
                // A pending hide from an earlier reveal is cancelled first, so an old timer cannot
                // mask a value shown again.
                fieldValue.removeCallbacks(hideRunnable)
                if (passwordToggle.showPassword) {
                    invoke(row, false, SpannableStringBuilder("********"))
                } else {
                    invoke(row, true, SpannableStringBuilder(customField.customFieldValue))
                    // The preference is in seconds, so 30 becomes 30000 ms; a value of 0 leaves
                    // the value shown with no timer.
                    val timeout = fragment.loginPreferences.passwordDisplayTimeout.toLong() * 1000
                    if (timeout != 0L) fieldValue.postDelayed(hideRunnable, timeout)
                }
            }
        }
    }
}
