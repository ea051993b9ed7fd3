/*
 * Reacts to a reported exception by dispatching ON_STOP through LifecycleDispatcher, logging a
 * cancellation when debug logging is on, ending and clearing the debug view's sync job, and
 * flushing pending engagements. The cast requires engagementManager to be an
 * EngagementManagerImpl.
 */
package analytics

import android.util.Log

import app.zennonix.EngagementManager
import engagement.EngagementManagerImpl

import lifecycle.LifecycleDispatcher
import app.zennonix.lifecycle.LifecycleEvent

import logging.DebugLog

import tracking.ExceptionListener

class DebugSyncErrorHandler(
    @JvmField val engagementManager: EngagementManager,
    @JvmField val lifeCycleDispatcher: LifecycleDispatcher,
    @JvmField val debugViewImpl: DebugViewImpl
) : ExceptionListener {

    override suspend fun handle(
        throwable: Throwable
    ) {

        LifecycleDispatcher.dispatchEvent(LifecycleEvent.ON_STOP)

        if (DebugLog.isEnabled()) {
            Log.d("Zennonix Debug", "Zennonix DebugView Sync cancelled", null)
        }
        // syncJob is set to null after the call, so a later exception finds nothing and skips this
        // step.
        debugViewImpl.syncJob?.l(null)
        debugViewImpl.syncJob = null

        (engagementManager as EngagementManagerImpl).flushPendingEngagements()
    }
}
