/*
 * Handles one button on the exception screen, with the action code given at construction. Code 0
 * restarts login for re-authentication, 1 files crash details and opens feedback, and any other
 * value logs out through the activity's view model.
 */
package app.support2

import android.content.Intent
import android.view.View
import app.feedback.DiagnosticsStore
import app.feedback.FeedbackUtils
import com.calvodex.pam360.ui.exception.ExceptionActivity
import com.calvodex.pam360.ui.login.LoginActivity

class ExceptionClickListener(private val activity: ExceptionActivity, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // Re-authenticate through the login screen
            0 -> {
                val intent = Intent(activity, LoginActivity::class.java)
                intent.putExtra("intent_re_authenticate", true)
                // NEW_TASK with CLEAR_TASK clears the current task, so the exception screen is not
                // left on the back stack under the login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
            }
            // Attach the crash and exception details, then open feedback
            1 -> {
                val crashMessage = activity.extraExceptionMessage
                // Each message is stored only when present, so a missing crash or exception
                // message simply adds no entry and feedback still opens.
                if (crashMessage != null) {
                    DiagnosticsStore.addDiagnosticInfo(
                        "CRASH",
                        "crash",
                        crashMessage
                    )
                }
                val exceptionMessage = activity.exceptionMessage
                if (exceptionMessage != null) {
                    DiagnosticsStore.addDiagnosticInfo(
                        "EXCEPTION",
                        "exception",
                        exceptionMessage
                    )
                }
                FeedbackUtils.openFeedbackScreen(activity, "0")
            }
            else -> {
                activity.viewModel
                    .logout()
            }
        }
    }
}
