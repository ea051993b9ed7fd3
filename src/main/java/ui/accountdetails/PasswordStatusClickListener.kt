/*
 * Handles clicks on the account sheet's password status chip, copy button and file button, chosen
 * by kind. The chip opens a dialog that depends on the current password status. REQUEST opens a
 * reason dialog. CHECK_OUT and the two CHECK_IN statuses open non-cancellable confirmations, whose
 * positive buttons run DialogClickListener kinds 1 and 3. Copy and file clicks log an event and
 * check isAccessAllowed. Only then do they store COPY or FILE as the pending action and call
 * requestPassword.
 */
package ui.accountdetails

import android.view.View
import app.ui2.DialogUtils
import com.calvodex.pam360.core.zennonix.RateMe
import com.calvodex.pam360.core.model.PasswordStatus
import com.calvodex.pam360.core.model.response.AccountDetails
import com.calvodex.pmp.R
import events.EventTracker

/**
 * Click handlers of the password status button (0), the copy button (1) and the file button (2).
 */
class PasswordStatusClickListener(
    val fragment: AccountDetailBottomSheet,
    val details: AccountDetails,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                {
                    // Statuses without a case here, such as WAITING and IN_USE, do nothing on
                    // click, even though the chip is shown for them.
                    when (details.passwordStatus.status) {
                        PasswordStatus.REQUEST -> {
                            // The reason dialog receives AccountDetailsActionHandler kind 3, which
                            // sends the request with the entered comment and ticket ID.
                            fragment.showReasonDialog(
                                fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_password_request_dialog_title),
                                fragment.accountMeta.isReasonRequired,
                                fragment.accountMeta.isTicketIdRequired,
                                fragment.accountMeta.isTicketIdRequiredMandatory,
                                AccountDetailsActionHandler(fragment, 3) as (String?, String?) -> Unit
                            )
                        }

                        PasswordStatus.CHECK_OUT -> {
                            // Only the positive button runs DialogClickListener kind 1. The
                            // check-in dialog below has the same layout of arguments but uses kind
                            // 3.
                            DialogUtils.createAlertDialogWithDefaults(
                                context = fragment.requireContext(),
                                message = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_check_out_dialog_message),
                                title = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_check_out_dialog_title),
                                cancellable = false,
                                positiveButtonText = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_check_out_dialog_positive_button_text),
                                positiveButtonCallback = DialogClickListener(
                                    fragment,
                                    1
                                )
                            ).show()
                        }

                        // Both check-in statuses share one dialog, just as they share one content
                        // description on the chip.
                        PasswordStatus.CHECK_IN, PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED -> {
                            DialogUtils.createAlertDialogWithDefaults(
                                context = fragment.requireContext(),
                                message = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_check_in_dialog_message),
                                title = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_check_in_dialog_title),
                                cancellable = false,
                                positiveButtonText = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_check_in_dialog_positive_button_text),
                                positiveButtonCallback = DialogClickListener(fragment, 3)
                            ).show()
                        }

                        else -> {}
                    }
                }.invoke()
            }
            1 -> {
                {
                    EventTracker.addEvent(RateMe.PASSWORD.name, RateMe::class.java.simpleName, HashMap())
                    // Without access, nothing is requested and pendingAction keeps its old value.
                    if (fragment.isAccessAllowed(details)) {
                        fragment.pendingAction = PendingAction.COPY
                        fragment.requestPassword()
                    }
                }.invoke()
            }
            else -> {
                {
                    // This works like the copy button except that the pending action is FILE. The
                    // file button is shown only for accessible resource-file passwords.
                    EventTracker.addEvent(RateMe.PASSWORD.name, RateMe::class.java.simpleName, HashMap())
                    if (fragment.isAccessAllowed(details)) {
                        fragment.pendingAction = PendingAction.FILE
                        fragment.requestPassword()
                    }
                }.invoke()
            }
        }
    }
}
