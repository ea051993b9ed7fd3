package app.security

import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The splash screen's device check: SuspendTask's kind 18 (root and tamper checks) runs off the
 * main thread with the login host and hands its result back on the main thread.
 */
suspend fun checkDeviceSecurity(fragment: Fragment) {
    val host = fragment.requireActivity()
    withContext(Dispatchers.IO) { SuspendTask(host, 18).invoke(this) }
}
