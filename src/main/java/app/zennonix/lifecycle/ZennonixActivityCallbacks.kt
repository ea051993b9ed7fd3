/*
 * Drives session start and end for ZennonixLifecycleManager from activity lifecycle events.
 * onActivityResumed records the current activity. Only when moving from not-resumed to resumed
 * does it start the sync coroutine, store session data, send ON_START and, if enabled, launch the
 * debug-view job. onActivityPaused sets the pause flag and launches the delayed stop check. Both
 * forward RESUMED or PAUSED to the activity listeners.
 */
package app.zennonix.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import analytics.ZennonixSessionBase
import analytics.ZennonixUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.DebugLogger

import java.lang.ref.WeakReference

internal class ZennonixActivityCallbacks(
    private val lifecycleManager: ZennonixLifecycleManager
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(p0: Activity, bundle: Bundle?) {
        try {
            // The cast throws for activities that are not AppCompatActivity. The catch then logs
            // it when debug logging is on, and that activity gets no fragment tracking.
            val base = p0 as AppCompatActivity
            val fm = base.supportFragmentManager

            // Passing true also reports fragments held by child fragment managers.
            fm.registerFragmentLifecycleCallbacks(
                ZennonixFragmentCallbacks(),
                true
            )
        } catch (e: Exception) {
            //can be other than AppCompatActivity
            if (DebugLogger.isEnabled()) {
                Log.e("Zennonix Debug", "ZennonixLifeCycleDispatcher", e)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) = with(lifecycleManager) {
        currentActivity = WeakReference(activity)
        isPaused = false

        // isResumed stays true across a switch between activities, because the pause coroutine
        // clears it only after 500 ms with isPaused still set. Such a switch therefore does not
        // start a new session.
        val wasResumed = isResumed
        isResumed = true
        if (!wasResumed) {
            // Runs on the IO dispatcher; mode 1 fetches updates and runs one sync pass.
            CoroutineScope(workerDispatcher).launch {
                DebugSyncCoroutine(1, this@with).invokeSuspend()
            }
            ZennonixSessionBase.sessionStartTime = System.currentTimeMillis()
            ZennonixSessionBase.sessionInfo = ZennonixUtils.getSessionInfo(activity)
            // Read by the pause coroutine to decide whether it must send ON_START before ON_STOP.
            isSyncPending = true
            ZennonixSessionBase.debugViewEnabled = ZennonixUtils.isDebugViewEnabled(activity)
            ZennonixLifecycleManager.dispatchEvent(LifecycleEvent.ON_START)

            val debugView = debugViewImpl
            if (!ZennonixSessionBase.debugViewEnabled) {
                if (DebugLogger.isEnabled()) {
                    Log.d("Zennonix Debug", "Zennonix DebugView not enabled.", null)
                }
            } else {
                // Stored so the pause coroutine can cancel the job when the session ends.
                debugView.subscription = CoroutineScope(Dispatchers.IO).launch {
                    debugView.syncDebugView()
                }
            }
        }

        ZennonixLifecycleManager.dispatchActivityEvent(ActivityEvent.RESUMED, activity)
    }

    override fun onActivityStarted(p0: Activity) {}

    override fun onActivityPaused(activity: Activity) = with(lifecycleManager) {
        isPaused = true

        // The 500 ms delay inside this coroutine lets a following resume clear isPaused before the
        // check runs.
        CoroutineScope(mainDispatcher).launch {
            DebugSyncCoroutine(0, this@with).invokeSuspend()
        }

        ZennonixLifecycleManager.dispatchActivityEvent(ActivityEvent.PAUSED, activity)
        // Cleared after listeners get PAUSED, so they can still use it during dispatch.
        currentActivity = null
    }

    override fun onActivityStopped(p0: Activity) {}

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {}

    override fun onActivityDestroyed(p0: Activity) {}
}
