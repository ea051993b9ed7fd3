/*
 * Base for analytics sessions that share process-wide state in a companion and expose SDK
 * components as lazy values. Each lazy field is filled once per instance, on first access, by a
 * ResourceProvider reading ZennonixModule. init does one-time setup for the whole process, guarded
 * by initStarted, and then calls the subclass's onInitialized on every call. Sessions are compared
 * by their AppInfo instance, so the shared sessions set holds at most one entry per AppInfo
 * object.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences

import background.BackgroundTaskRunner

import di.ZennonixModule

import jobs.BackgroundJob

import app.zennonix.lifecycle.ActivityTracker
import app.zennonix.lifecycle.ZennonixActivityCallbacks
import lifecycle.EventTracker
import lifecycle.SyncScheduler

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import rl.i0_2

import startup.SettingsInitTask

abstract class ZennonixSessionBase {

    private var preferences: SharedPreferences? = null

    /**
     * The field names differ from their providers. This one yields engagementManager;
     * resourceProcessorLazy yields sessionTracker, eventStore crashListener, sessionManager
     * configStore, and metricsCollector errorReporter.
     */
    @JvmField
    val deliveryManager: Lazy<Any?> = lazy(ResourceProvider.ENGAGEMENT_MANAGER)

    @JvmField
    val resourceProcessorLazy: Lazy<Any?> = lazy(ResourceProvider.SESSION_TRACKER)

    @JvmField
    val eventStore: Lazy<Any?> = lazy(ResourceProvider.CRASH_LISTENER)

    @JvmField
    val sessionManager: Lazy<Any?> = lazy(ResourceProvider.CONFIG_STORE)

    @JvmField
    val networkClientLazy: Lazy<Any?> = lazy(ResourceProvider.NETWORK_CLIENT)

    @JvmField
    val metricsCollector: Lazy<Any?> = lazy(ResourceProvider.ERROR_REPORTER)

    abstract val activityTracker: ActivityTracker

    abstract val syncScheduler: SyncScheduler

    abstract val tracker: EventTracker

    abstract val appInfo: AppInfo

    companion object {

        @JvmField
        var sessionStartTime = 0L

        @JvmField
        var activityCount = 0

        @JvmField
        var appVersion = 0

        @JvmField
        var isInitialized = false

        @JvmField
        val sessions = LinkedHashSet<ZennonixSessionBase>()

        @JvmField
        val initStarted = AtomicBoolean(false)

        /**
         * Initializers run in textual order, so this call happens after sessions and initStarted
         * are assigned but before pendingEvents, pendingTasks, callbacks and the version fields
         * below.
         */
        init {
            zl.c_2()
        }

        @JvmField
        val pendingEvents = ArrayList<Any?>()

        @JvmField
        val pendingTasks = ArrayList<Any?>()

        @JvmField
        val callbacks = ArrayList<Any?>()

        @JvmField
        var majorVersion = -1

        @JvmField
        var minorVersion = -1

        @JvmField
        var themeRes = 0

        @JvmStatic
        fun isEnabledLog(): Boolean = debug.AppticsDebug.isEnabled()

        @JvmStatic
        val currentActivity: Activity?
            get() = ZennonixModule.lifecycleDispatcher.value.currentActivity?.get() as Activity?
    }

    fun getPreferences(): SharedPreferences {

        // The preferences file, named by appInfo.fileName, is opened once and cached for later
        // calls.
        if (preferences == null) {

            preferences = ZennonixModule.context().getPreferences(appInfo.fileName)
        }
        return preferences!!
    }

    fun init() {

        var trackingState = 1
        // getAndSet makes this block run once per process, whichever session calls init first;
        // later calls go straight to onInitialized.
        if (!initStarted.getAndSet(true)) {

            val settingsManager = ZennonixModule.settingsManager()
            i0_2.o(CoroutineScope(settingsManager.dispatcher), null, null, SettingsInitTask(settingsManager, null), 3)

            val backgroundTaskRunner = ZennonixModule.backgroundTaskRunner() as BackgroundTaskRunner
            i0_2.o(CoroutineScope(Dispatchers.IO), null, null, BackgroundJob(backgroundTaskRunner, null, 9), 3)

            val exceptionDispatcher = ZennonixModule.exceptionDispatcher.value
            exceptionDispatcher.listeners.add(ZennonixModule.debugSyncErrorHandler.value)

            // The cast throws ClassCastException if lifecycleDispatcher.context holds a Context
            // that is not an Application.
            val lifecycleDispatcher = ZennonixModule.lifecycleDispatcher.value
            (lifecycleDispatcher.context as Application)
                .registerActivityLifecycleCallbacks(ZennonixActivityCallbacks(lifecycleDispatcher))

            ZennonixModule.context()
            majorVersion = getResourceProcessor().majorVersion().toInt()
            ZennonixModule.context()
            minorVersion = getResourceProcessor().minorVersion().toInt()

            // A stored state of -2 means none has been chosen yet.
            val trackingStateStore = ZennonixModule.trackingStateStore()
            // Only an unset state is replaced. Major 1 with minor 0 keeps 1, major 1 with any
            // other minor gives 4 (e.g. 1.2), and any other major gives -1.
            if (trackingStateStore.getState() == -2) {
                if (majorVersion == 1) {
                    if (minorVersion != 0) {
                        trackingState = 4
                    }
                } else {
                    trackingState = -1
                }
                trackingStateStore.setState(trackingState)
            }
        }

        onInitialized()
    }

    abstract fun onInitialized()

    override fun equals(other: Any?): Boolean {

        return other != null && other is ZennonixSessionBase && other.appInfo === appInfo
    }

    override fun hashCode(): Int {

        return appInfo.hashCode()
    }

}
