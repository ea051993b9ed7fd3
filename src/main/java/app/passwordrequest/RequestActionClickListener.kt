/*
 * Handles taps on a request row's controls and routes them to the fragment exposed as the
 * adapter's listener. Mode 0 opens a reject confirmation for any pending status and otherwise
 * shows the request as a toast. Every other mode opens the fragment's status-based click handling.
 * Every branch asserts the request is non-null, so the listener must be built with a real request.
 */
package app.passwordrequest

import android.view.View
import app.paging2.showLongToast
import com.calvodex.pam360.core.model.PasswordRequestStatus.PENDING
import com.calvodex.pam360.core.model.PasswordRequestStatus.PENDING_DUAL_APPROVAL_FIRST_APPROVER
import com.calvodex.pam360.core.model.PasswordRequestStatus.PENDING_DUAL_APPROVAL_SOMEONE_APPROVED
import com.calvodex.pam360.core.model.PasswordRequestStatus.PENDING_DUAL_APPROVAL_YOU_APPROVED
import com.calvodex.pam360.core.model.PasswordRequestStatus.PENDING_RESOURCE_IN_USE
import com.calvodex.pam360.core.model.response.PasswordRequest
import com.calvodex.pmp.R

class RequestActionClickListener(
    private val adapter: PasswordRequestAdapter,
    private val request: PasswordRequest?,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            // Mode 0 rejects only pending requests, including resource-in-use and already-approved
            // dual approval, which handleRequestClick ignores or toasts.
            0 -> when (request!!.statusInfo.status) {
                PENDING, PENDING_DUAL_APPROVAL_FIRST_APPROVER, PENDING_DUAL_APPROVAL_SOMEONE_APPROVED, PENDING_DUAL_APPROVAL_YOU_APPROVED, PENDING_RESOURCE_IN_USE -> {
                    adapter.listener.showConfirmDialog(
                        request,
                        R.string.password_access_request_detail_reject_alert_message,
                        R.string.reject_button_text
                    ) { adapter.listener.viewModel.processRequest(ProcessType.REJECT) }
                }

                else -> adapter.listener.context?.showLongToast(request.toString())
            }

            // Modes 1, 2 and any other value all take this same path.
            1 -> adapter.listener.handleRequestClick(request!!)

            2 -> adapter.listener.handleRequestClick(request!!)

            else -> adapter.listener.handleRequestClick(request!!)
        }
    }
}
