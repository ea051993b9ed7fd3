/*
 * Handles clicks on a detail row in one of two ways, chosen by a private kind value. Each public
 * constructor sets the kind, and the two differ only in the order of their parameters. Kind 0
 * shows or hides the value and kind 1 copies the row to the clipboard.
 */
package ui.accountdetails

import android.text.SpannableStringBuilder
import android.view.View
import app.databinding.LayoutDetailItemBinding
import app.model.IdleEvent
import app.support.copyToClipboard
import app.support.getPrimaryTextColor
import com.calvodex.pmp.R

class PasswordToggleClickListener private constructor(private val kind: Int, private val fragment: AccountDetailBottomSheet,
                                                      private val holder: LayoutDetailItemBinding) : View.OnClickListener {
    // Shows or hides the field value
    constructor(holder: LayoutDetailItemBinding, fragment: AccountDetailBottomSheet) : this(0, fragment, holder)

    // Copies the field label and value to the clipboard
    constructor(fragment: AccountDetailBottomSheet, holder: LayoutDetailItemBinding) : this(1, fragment, holder)

    override fun onClick(v: View?) {
        // Any kind other than 0 copies the label and the value text as they are currently shown.
        when (kind) {
            // Hiding stops any animation, restores the primary text color, masks the value and
            // cancels the view model's refresh job. It then posts an IdleEvent so observers of the
            // refresh stop.
            0 -> if (holder.passwordToggle.showPassword) {
                holder.fieldValue.clearAnimation()
                holder.fieldValue.setTextColor(fragment.requireContext().getPrimaryTextColor())
                fragment.retryPolicy(holder, false, SpannableStringBuilder("********"))
                with(fragment.getViewModel()) {
                    refreshJob?.cancel()
                    refreshEvent.postValue(IdleEvent())
                }
            } else {
                // Refresh the details unless offline mode handled the click
                val snackbarMessage = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_totp_show_offline_prompt)
                // The fragment returns true when it handled the click in offline mode, and only a
                // false result fetches fresh details.
                if (!fragment.handleOfflineMode(snackbarMessage)) {
                    fragment.getViewModel().refreshDetails()
                }
            }
            else -> fragment.requireContext().copyToClipboard(holder.fieldLabel.text.toString(), holder.fieldValue.text.toString())
        }
    }
}
