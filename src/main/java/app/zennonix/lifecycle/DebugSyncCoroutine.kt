/*
 * Runs one of two coroutine bodies chosen by mode, reading and writing the flags on the shared
 * ZennonixLifecycleManager. Mode 0 is launched from onActivityPaused: it waits 500 ms and, if no
 * resume happened meanwhile, ends the session. Mode 1 is launched on a first resume: it fetches
 * updates, then runs one sync pass on the IO dispatcher.
 */
package app.zennonix.lifecycle

import android.util.Log

import analytics.ZennonixSessionBase

import app.zennonix.EngagementManagerImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import logging.DebugLogger

internal class DebugSyncCoroutine(
    private val mode: Int,
    private val manager: ZennonixLifecycleManager
) {

    suspend fun invokeSuspend() {
        if (mode == 0) {
            // Launched when an activity is paused
            delay(500)

            // onActivityResumed clears isPaused, so a resume within the 500 ms delay skips all of
            // the teardown below.
            if (manager.isPaused) {
                // When isSyncPending is false, ON_START is sent first and isResumed is set, so the
                // block below still emits a matching ON_STOP.
                if (!manager.isSyncPending) {
                    ZennonixLifecycleManager.dispatchEvent(LifecycleEvent.ON_START)
                    manager.isResumed = true
                }

                if (manager.isResumed) {
                    // Reset before dispatching, so the next resume is treated as a new session
                    // start.
                    manager.isResumed = false
                    ZennonixLifecycleManager.dispatchEvent(LifecycleEvent.ON_STOP)

                    val debugView = manager.debugViewImpl
                    if (DebugLogger.isEnabled()) {
                        Log.d("Zennonix Debug", "Zennonix DebugView Sync cancelled", null)
                    }
                    // Cancels the debug-view job launched in onActivityResumed and drops the
                    // reference to it.
                    debugView.subscription?.cancel(null)
                    debugView.subscription = null
                    (manager.zennonixEngagementManager as EngagementManagerImpl).flushPendingEngagements()
                    DebugLogger.onSessionEnd()
                    // The next first resume sets the start time again.
                    ZennonixSessionBase.sessionStartTime = 0L
                }
            }
        } else {
            // Launched when the app comes to the foreground
            manager.zennonixModuleUpdates.fetchUpdates(false)

            withContext(Dispatchers.IO) {
                with(manager.syncManager) { runOnce() }
            }
        }
    }
}
