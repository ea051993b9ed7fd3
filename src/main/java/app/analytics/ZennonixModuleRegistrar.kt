/*
 * Registers an analytics module by class name: reflection reads the class's static INSTANCE as a
 * ZennonixSessionBase, adds its activity tracker, sync scheduler and tracker to the shared lists
 * on ZennonixSessionBase, then adds the module to its sessions list.
 */
package app.analytics

import android.util.Log
import debug.AppticsDebug
import analytics.ZennonixSessionBase

object ZennonixModuleRegistrar {

    var isInitialized: Boolean = false

    fun register(moduleClass: String) {
        try {
            val clazz = Class.forName(moduleClass)
            var field = clazz.getDeclaredField("INSTANCE")
            val module = field.get(null) as ZennonixSessionBase
            // Each optional listener is skipped when null and added only if its list does not
            // already hold it.
            module.activityTracker?.let { listener ->
                if (!ZennonixSessionBase.pendingEvents.contains(listener)) {
                    ZennonixSessionBase.pendingEvents.add(listener)
                }
            }
            module.syncScheduler?.let { listener ->
                if (!ZennonixSessionBase.pendingTasks.contains(listener)) ZennonixSessionBase.pendingTasks.add(
                    listener
                )
            }
            module.tracker?.let { tracker ->
                if (!ZennonixSessionBase.callbacks.contains(tracker)) ZennonixSessionBase.callbacks.add(
                    tracker
                )
            }
            ZennonixSessionBase.sessions.add(module)
        } catch (e: Exception) {
            // A missing class or field, or a failed cast, throws before any list is touched; it is
            // logged only when debug is enabled and otherwise dropped.
            if (AppticsDebug.isEnabled()) {
                Log.e("Zennonix Debug", "Zennonix", e)
            }
        }
    }
}
