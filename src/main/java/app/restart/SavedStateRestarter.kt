/*
 * Tracks whether an owner's saved state may be used. attach() runs onAttach and registers a kind-0
 * LifecycleRestarterObserver, which sets active on ON_START and clears it on ON_STOP.
 */
package app.restart

import app.login2.LazyInitAction
import savedstate.ComposeAnchorClass

class SavedStateRestarter(val owner: ComposeAnchorClass, val onAttach: LazyInitAction) {
    var attached = false
    var savedState: android.os.Bundle? = null
    var restored = false

    val pending = session.OptionalModuleUtils(14)

    val values = java.util.LinkedHashMap<String, Any?>()

    /**
     * Starts true, so it reads active before any ON_START arrives.
     */
    var active = true

    fun attach() {
        // Attaching is only allowed while the owner's lifecycle is still INITIALIZED, and only once
        val internal = owner.lifecycle
        if (internal.currentState != androidx.lifecycle.Lifecycle.State.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        }
        if (attached) {
            throw IllegalStateException("SavedStateRegistry was already attached.")
        }
        onAttach.invoke()
        internal.addObserver(LifecycleRestarterObserver(this, 0))
        // Set last, so if onAttach throws, a later attach call is still allowed.
        attached = true
    }

}
