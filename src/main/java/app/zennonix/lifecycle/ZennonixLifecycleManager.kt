/*
 * Holds the session flags and collaborators shared by the activity callbacks and
 * DebugSyncCoroutine. Static helpers fan events out to the listener lists in ZennonixSessionBase.
 * isPaused starts true and isResumed false, so the first resume counts as a new session. Each
 * helper casts every list element to its listener type, so an element of another type throws
 * mid-dispatch.
 */
package app.zennonix.lifecycle

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import analytics.AnalyticsHolder
import analytics.ZennonixSessionBase

import app.zennonix.EngagementManager
import app.sync.SyncManager
import app.updates.UpdatesModule

import kotlinx.coroutines.Dispatchers

import java.lang.ref.WeakReference

internal class ZennonixLifecycleManager(
    val context: Context,
    val zennonixEngagementManager: EngagementManager,
    val zennonixModuleUpdates: UpdatesModule,
    val syncManager: SyncManager,
    val debugViewImpl: AnalyticsHolder
) {
    // ---------------- STATE ----------------
    var isPaused: Boolean = true
    var isSyncPending = false
    var isResumed = false
    /**
     * A weak reference, so the manager does not keep an activity alive. It is set on resume and
     * cleared on pause.
     */
    var currentActivity: WeakReference<Activity>? = null
    val workerDispatcher = Dispatchers.IO
    val mainDispatcher = Dispatchers.Main

    // ---------------- COMPANION UTILITIES ----------------
    companion object {
        fun dispatchActivityEvent(event: ActivityEvent, activity: Activity) =
            ZennonixSessionBase.pendingEvents.forEach { (it as ActivityEventListener).onActivityEvent(event, activity) }

        fun dispatchEvent(event: LifecycleEvent) =
            ZennonixSessionBase.pendingTasks.forEach { (it as LifecycleEventListener).onLifecycleEvent(event) }

        fun dispatchFragmentEvent(event: FragmentEvent, fragment: Fragment) =
            ZennonixSessionBase.callbacks.forEach { (it as ZennonixTracker).onFragmentEvent(event, fragment) }
    }
}
