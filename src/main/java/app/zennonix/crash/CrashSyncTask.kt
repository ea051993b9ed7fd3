/*
 * Runs one of two sync jobs, chosen by caseIndex: 0 syncs crashes under crashLock, and any other
 * value syncs non-fatals under nonFatalLock. Both paths go through syncWith. It first requires
 * error tracking to be enabled, then uses tryLock, so an overlapping run of the same kind is
 * dropped rather than queued.
 */
package app.zennonix.crash

import android.util.Log
import kotlinx.coroutines.sync.Mutex
import app.util.AppUtils

internal class CrashSyncTask(private val caseIndex: Int, private val syncer: CrashTracker) {
    suspend fun run() {
        when (caseIndex) {
            0 -> syncWith(
                syncer.crashLock,
                "ZennonixCrashTracker - The crash sync mutex was locked.",
            ) { syncer.syncCrashes() }
            else -> syncWith(
                syncer.nonFatalLock,
                "ZennonixCrashTracker - The non fatal sync mutex was locked.",
            ) { syncer.syncNonFatals() }
        }
    }

    private suspend fun syncWith(
        mutex: Mutex,
        lockedMessage: String,
        sync: suspend () -> Unit,
    ) {
        // When tracking is disabled, it returns before touching the mutex, so nothing is locked.
        val enabled = AppUtils.isErrorTrackingEnabled()
        if (!enabled) {
            val message = "ZennonixCrashTracker - The pricing tag is: ${AppUtils.isErrorTrackingEnabled()}."
            if (AppUtils.isDebugLoggingEnabled()) {
                Log.d("Zennonix Debug", message, null)
            }
            return
        }
        // A sync of this kind is already running, so this one is skipped.
        if (!mutex.tryLock()) {
            if (AppUtils.isDebugLoggingEnabled()) {
                Log.d("Zennonix Debug", lockedMessage, null)
            }
            return
        }
        try {
            sync()
        } finally {
            // Unlocking in finally frees the mutex even if sync throws or is cancelled; otherwise
            // every later run of this kind would be skipped.
            mutex.unlock(null)
        }
    }
}
