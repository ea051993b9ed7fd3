package app.callback

import com.google.android.gms.tasks.OnFailureListener

/**
 * Failure callback that ignores the reported exception.
 */
class FailureHandler : OnFailureListener {
    /**
     * Empty body: reported failures are dropped and never logged or rethrown.
     */
    override fun onFailure(e: Exception) {
    }
}
