package app.web

import com.calvodex.pmp.R

/** Kinds of page-load error the web screen shows, with the title and message of each. */
enum class WebErrorHolder(val detailRes: Int, val messageRes: Int) {
    SUSPECTED_ACTIVITY(R.string.web_error_suspected_activity_title, R.string.web_error_suspected_activity_message),
    AUTHENTICATION_FAILED(R.string.web_error_authentication_failed_title, R.string.web_error_authentication_failed_message),
    NO_HOST_FOUND(R.string.web_error_no_host_found_title, R.string.web_error_no_host_found_message);

    companion object {
        // WebViewClient error codes: safe-browsing/SSL/unsafe (-15, -16, -11, -8, -9), auth and proxy (-5, -4, -3).
        fun getErrorType(code: Int): WebErrorHolder = when (code) {
            -15, -16, -11, -8, -9 -> SUSPECTED_ACTIVITY
            -5, -4, -3 -> AUTHENTICATION_FAILED
            else -> NO_HOST_FOUND
        }
    }
}
