package app.analytics

import android.util.Log
import debug.AppticsDebug
import analytics.ZennonixSessionBase as AppticsModule

object ZennonixModuleRegistrar {

    var isInitialized: Boolean = false

    /**
     * Reads the Kotlin object singleton through its static INSTANCE field. Any failure, such as an
     * unknown class or a failed cast, leaves the module unregistered, and it is logged only when
     * analytics is enabled.
     */
    fun register(moduleClass: String) {
        try {
            val clazz = Class.forName(moduleClass)
            var field = clazz.getDeclaredField("INSTANCE")
            val module = field.get(null) as AppticsModule
            // The contains checks keep a repeated registration from adding the same listener
            // twice.
            module.activityTracker?.let { listener ->
                if (!AppticsModule.pendingEvents.contains(listener)) {
                    AppticsModule.pendingEvents.add(listener)
                }
            }
            module.syncScheduler?.let { listener ->
                if (!AppticsModule.pendingTasks.contains(listener)) AppticsModule.pendingTasks.add(
                    listener
                )
            }
            module.tracker?.let { tracker ->
                if (!AppticsModule.callbacks.contains(tracker)) AppticsModule.callbacks.add(
                    tracker
                )
            }
            AppticsModule.sessions.add(module)
        } catch (e: Exception) {
            if (AppticsDebug.isEnabled()) {
                Log.e("Zennonix Debug", "Zennonix", e)
            }
        }
    }
}
