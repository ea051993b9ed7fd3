/*
 * Picks one card for the widget by checking conditions in a fixed order, and the first one that
 * matches wins. The order is: not logged in, session terminated, access control disabled, a 404
 * status code, a non-negative request count, and otherwise a generic error. Message cards are
 * drawn by the widget's showMessage, and the count card by showActionMessage.
 */
package licenses

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.LocalContext
import com.calvodex.pmp.R

/**
 * Picks the card to show from the login state, the access control setting,
 * the last error code and the request count.
 */
@Composable
fun AccessRequestStatusContent(
    widget: AccessRequestWidget,
    context: Context,
    statusCode: Int,
    requestCount: Int,
    isLoading: Boolean
) {
    // The order matters. For example, statusCode 404 with requestCount 5 shows the unreachable
    // prompt, not 5.
    when {
        !widget.loginPreferences.isLoggedIn -> {
            val noticeShow = LocalContext.current.getString(R.string.access_request_widget_login_prompt)
            // Login prompts pass false, false, so the card has no refresh slot and uses black
            // text.
            widget.showMessage(context, noticeShow, false, false)
        }
        widget.loginPreferences.isSessionTerminated -> {
            val noticeShow = LocalContext.current.getString(R.string.access_request_widget_session_terminated_prompt)
            widget.showMessage(context, noticeShow, false, false)
        }
        !widget.productVersionCompat.userRolePreferences.isAccessControlEnabled -> {
            val noticeShow = LocalContext.current.getString(R.string.access_request_widget_no_privileges_error_prompt)
            // This and the later error branches pass true, true, so the card has an empty refresh
            // slot and red text.
            widget.showMessage(context, noticeShow, true, true)
        }
        statusCode == 404 -> {
            val noticeShow = LocalContext.current.getString(R.string.access_request_widget_server_unreachable_prompt)
            widget.showMessage(context, noticeShow, true, true)
        }
        // A count of 0 still shows the count card. Only a negative count falls through to the
        // generic error.
        requestCount >= 0 -> {
            widget.showActionMessage(context, requestCount.toString(), "access_request", isLoading)
        }
        else -> {
            val noticeShow = LocalContext.current.getString(R.string.untraced_error_message)
            widget.showMessage(context, noticeShow, true, true)
        }
    }
}
