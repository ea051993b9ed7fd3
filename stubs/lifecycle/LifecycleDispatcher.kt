// Stand-in for the vendor SDK core's lifecycle dispatcher (the SDK core can't be had): the application
// context, the activity last resumed (ZennonixSessionBase.currentActivity) and how many activities are
// started. ActivityLifecycleListener keeps it and hands the activity events to the listeners the
// registered modules gave (ZennonixSessionBase.pendingEvents: activity listeners, pendingTasks: app
// foreground/background listeners).
package lifecycle

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

class LifecycleDispatcher(@JvmField val context: Context) {
    @JvmField
    var activityReference: WeakReference<Activity>? = null

    @JvmField
    var startedActivities = 0
}
