// Stand-in for the vendor SDK's module base (the tree's analytics/ZennonixSessionBase.kt needs the SDK
// core, which can't be had): the registered modules are its sessions; the first init() starts keeping
// the current activity and handing its start, resume, pause and stop to the activityListeners, and every
// init() starts its module. getPreferences() is the module's own settings file (its fileName).
package analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.zennonix.lifecycle.ActivityEvent
import app.zennonix.lifecycle.ActivityEventListener
import appcontext.AppContextHolder
import com.zoho.apptics.core.AppticsModule
import debug.AppticsDebug
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

abstract class ZennonixSessionBase : AppticsModule() {

    fun init() {
        if (!initStarted.getAndSet(true)) {
            (AppContextHolder.context as Application).registerActivityLifecycleCallbacks(CurrentActivity)
        }
        onInitialized()
    }

    abstract fun onInitialized()

    /** Which module this session is. */
    abstract fun getAppInfo(): AnalyticsModule

    fun getPreferences(): android.content.SharedPreferences =
        AppContextHolder.context.getSharedPreferences(getAppInfo().fileName, android.content.Context.MODE_PRIVATE)

    private object CurrentActivity : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) = dispatch(ActivityEvent.ACTIVITY_ON_START, activity)
        override fun onActivityResumed(activity: Activity) {
            current = WeakReference(activity)
            dispatch(ActivityEvent.RESUMED, activity)
        }
        override fun onActivityPaused(activity: Activity) = dispatch(ActivityEvent.PAUSED, activity)
        override fun onActivityStopped(activity: Activity) = dispatch(ActivityEvent.ACTIVITY_ON_STOP, activity)
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) { if (current?.get() === activity) current = null }
    }

    companion object {
        /** The registered modules that are sessions, in the order they registered. */
        @JvmStatic
        val sessions: List<ZennonixSessionBase>
            get() = AppticsModule.h.filterIsInstance<ZennonixSessionBase>()

        /** When the current session started (0: none started). */
        @JvmField
        var sessionStartTime = 0L

        /** The theme the SDK's screens take (0 until the app sets one). */
        @JvmField
        var themeRes = 0

        /** The modules' activity-event listeners, called in order on the main thread. */
        @JvmStatic
        val activityListeners = ArrayList<ActivityEventListener>()

        private fun dispatch(event: ActivityEvent, activity: Activity) =
            activityListeners.forEach { it.onActivityEvent(event, activity) }

        private val initStarted = AtomicBoolean(false)
        private var current: WeakReference<Activity>? = null

        @JvmStatic
        val currentActivity: Activity?
            get() = current?.get()

        @JvmStatic
        fun isEnabledLog(): Boolean = AppticsDebug.isEnabled()
    }
}
