/*
 * Installed as a thread's uncaught-exception handler: on a crash it opens ExceptionActivity in a
 * new, cleared task with the stack trace as an extra, then ends the process. If starting the
 * activity throws, the throwable goes to the wrapped default handler instead.
 */
package app.chips

import android.content.Intent
import com.calvodex.pam360.AppDelegate
import com.calvodex.pam360.ui.exception.ExceptionActivity
import kotlin.system.exitProcess

class CrashReportHandler(
    private val appDelegate: AppDelegate,
    private val defaultHandler: Thread.UncaughtExceptionHandler
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            appDelegate.startActivity(Intent(appDelegate, ExceptionActivity::class.java).apply {
                putExtra("extra_exception_message", throwable.stackTraceToString())
                // CLEAR_TASK only takes effect together with NEW_TASK, so the crash screen
                // replaces the app's existing back stack.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
            exitProcess(0)
        } catch (e: Exception) {
            defaultHandler.uncaughtException(thread, throwable)
        }
    }
}
