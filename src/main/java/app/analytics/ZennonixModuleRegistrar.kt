package app.analytics

import android.util.Log
import debug.AppticsDebug
import com.zoho.apptics.core.AppticsModule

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
            module.z()?.let { listener ->
                if (!AppticsModule.j.contains(listener)) {
                    AppticsModule.j.add(listener)
                }
            }
            module.y()?.let { listener ->
                if (!AppticsModule.k.contains(listener)) AppticsModule.k.add(
                    listener
                )
            }
            module.A()?.let { tracker ->
                if (!AppticsModule.l_2.contains(tracker)) AppticsModule.l_2.add(
                    tracker
                )
            }
            AppticsModule.h.add(module)
        } catch (e: Exception) {
            if (AppticsDebug.isEnabled()) {
                Log.e("Zennonix Debug", "Zennonix", e)
            }
        }
    }
}
