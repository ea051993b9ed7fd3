package app.data

import android.content.Context
import com.calvodex.pam360.core.zennonix.SwiftLogin
import com.calvodex.pmp.R
import events.EventTracker
import java.util.HashMap
import app.paging2.showLongToast

/**
 * Returns true only for the four codes below, after logging an event named after the matching
 * SwiftLogin entry with empty attributes. Any other code logs nothing and returns false.
 */
fun trackSwiftLoginEventForErrorCodes(errorCode: Int): Boolean {
    when (errorCode) {
        7007 -> {
            // FINGERPRINT Error Codes
            EventTracker.addEvent(
                SwiftLogin.FINGERPRINT.name,
                SwiftLogin::class.java.simpleName,
                HashMap<String, String>()
            ).also { return true }
        }

        7008 -> {
            // CONFIRM_CREDENTIAL Error Code
            EventTracker.addEvent(
                SwiftLogin.CONFIRM_CREDENTIAL.name,
                SwiftLogin::class.java.simpleName,
                HashMap<String, String>()
            ).also { return true }
        }

        7009 -> {
            // PIN Error Codes
            EventTracker.addEvent(
                SwiftLogin.PIN.name,
                SwiftLogin::class.java.simpleName,
                HashMap<String, String>()
            ).also { return true }
        }

        // 70071 is its own case and logs BIOMETRICS, not FINGERPRINT.
        70071 -> {
            // BIOMETRICS Error Code
            EventTracker.addEvent(
                SwiftLogin.BIOMETRICS.name,
                SwiftLogin::class.java.simpleName,
                HashMap<String, String>()
            ).also { return true }
        }

        else -> return false
    }
}

/**
 * Only code 11 shows a prompt. Every other code is silently ignored.
 */
fun showErrorPromptBasedOnErrorCode(context: Context, errorCode: Int) {
    when (errorCode) {
        11 -> {
            context.showLongToast(
                context.getString(R.string.swift_login_wrong_attempts_limit_reached_prompt)
            )
        }
    }
}

/** The calls the passphrase screens make through the object's name. */
object SwiftLoginEvents {
    /** A swift-login result that is not OK: the prompt for its code (see showErrorPromptBasedOnErrorCode). */
    @JvmStatic
    fun handleErrorCode(context: Context, errorCode: Int) = showErrorPromptBasedOnErrorCode(context, errorCode)

    /** The login button's long-press: recorded as a swift-login event (its name, empty attributes). */
    @JvmStatic
    fun onPassPhraseNoteClick(context: Context) =
        EventTracker.addEvent("onPassPhraseNoteClick", SwiftLogin::class.java.simpleName, HashMap<String, String>())
}
