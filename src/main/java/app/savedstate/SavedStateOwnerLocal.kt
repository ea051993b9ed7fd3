package app.savedstate

import app.personal.StaticDefaultProvider
import androidx.savedstate.SavedStateRegistryOwner
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * Loading, lookup, the deprecation check or the call may throw; any of these yields null.
 */
object SavedStateOwnerLocal {
    /**
     * Resolved once, when this object is first accessed; a null lookup falls back to staticCompositionLocalOf.
     */
    val ownerLocal: ProvidableCompositionLocal<Any?> = findLocalSavedStateRegistryOwner() ?: staticCompositionLocalOf(StaticDefaultProvider(29))

    // Reuses the UI module's composition local when it exists and is not deprecated
    private fun findLocalSavedStateRegistryOwner(): ProvidableCompositionLocal<Any?>? {
        try {
            val classLoader = SavedStateRegistryOwner::class.java.classLoader!!
            val localsClass = classLoader.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            val method = localsClass.getMethod("getLocalSavedStateRegistryOwner")
            val hasDeprecation = method.annotations.any { it is Deprecated }
            if (hasDeprecation) {
                return null
            }
            return method.invoke(null) as? ProvidableCompositionLocal<Any?>
        } catch (_: Throwable) {
            return null
        }
    }
}
