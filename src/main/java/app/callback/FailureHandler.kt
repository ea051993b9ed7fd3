package app.callback

import com.google.android.gms.tasks.OnFailureListener as ErrorListener

/**
 * Failure callback that ignores the reported exception.
 */
class FailureHandler : ErrorListener {
    /**
     * Empty body: reported failures are dropped and never logged or rethrown.
     */
    override fun onFailure(e: Exception) {
    }
}
