// Stand-in for the vendor SDK's module base (the tree's analytics/ZennonixSessionBase.kt needs the SDK
// core, which can't be had): the registered modules are its sessions; the first init() starts keeping
// the current activity, and every init() starts its module.
package analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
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

    private object CurrentActivity : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) { current = WeakReference(activity) }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) { if (current?.get() === activity) current = null }
    }

    companion object {
        /** The registered modules that are sessions, in the order they registered. */
        @JvmStatic
        val sessions: List<ZennonixSessionBase>
            get() = AppticsModule.h.filterIsInstance<ZennonixSessionBase>()

        /** The theme the SDK's screens take (0 until the app sets one). */
        @JvmField
        var themeRes = 0

        private val initStarted = AtomicBoolean(false)
        private var current: WeakReference<Activity>? = null

        @JvmStatic
        val currentActivity: Activity?
            get() = current?.get()

        @JvmStatic
        fun isEnabledLog(): Boolean = AppticsDebug.isEnabled()
    }
}
