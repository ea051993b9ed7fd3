// Stand-in for the vendor SDK core's activity lifecycle callbacks (the SDK core can't be had), registered by
// ZennonixSessionBase.init(): keeps the activity last resumed in the dispatcher, hands each activity's start,
// resume, pause and stop to the registered modules' activity listeners, and tells their app listeners when the
// first activity starts (a session begins: ZennonixSessionBase.sessionStartTime) and the last one stops.
package lifecycle

import analytics.ZennonixSessionBase
import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.zennonix.lifecycle.ActivityEvent
import app.zennonix.lifecycle.ActivityEventListener
import java.lang.ref.WeakReference

class ActivityLifecycleListener(private val dispatcher: LifecycleDispatcher) : Application.ActivityLifecycleCallbacks {

    // A process's first activity begins its first session as it is created: what it reports while being created
    // (the exception screen its crash) belongs to that session.
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (ZennonixSessionBase.sessionStartTime == 0L) ZennonixSessionBase.sessionStartTime = System.currentTimeMillis()
    }

    override fun onActivityStarted(activity: Activity) {
        if (dispatcher.startedActivities++ == 0) {
            ZennonixSessionBase.sessionStartTime = System.currentTimeMillis()
            ZennonixSessionBase.pendingTasks.toList().forEach { (it as AppLifecycleListener).onAppForeground() }
        }
        dispatch(ActivityEvent.ACTIVITY_ON_START, activity)
    }

    override fun onActivityResumed(activity: Activity) {
        dispatcher.activityReference = WeakReference(activity)
        dispatch(ActivityEvent.RESUMED, activity)
    }

    override fun onActivityPaused(activity: Activity) = dispatch(ActivityEvent.PAUSED, activity)

    override fun onActivityStopped(activity: Activity) {
        dispatch(ActivityEvent.ACTIVITY_ON_STOP, activity)
        if (--dispatcher.startedActivities == 0) {
            ZennonixSessionBase.pendingTasks.toList().forEach { (it as AppLifecycleListener).onAppBackground() }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (dispatcher.activityReference?.get() === activity) dispatcher.activityReference = null
    }

    private fun dispatch(event: ActivityEvent, activity: Activity) =
        ZennonixSessionBase.pendingEvents.toList().forEach { (it as ActivityEventListener).onActivityEvent(event, activity) }
}
