package logging

import android.util.Log

/** The app's error log line for failures that are otherwise swallowed. */
object AppLogger {
    @JvmStatic
    fun log(message: String = "An operation failed", throwable: Throwable? = null) {
        Log.e("AppLogger", message, throwable)
    }
}
