/*
 * Dispatches lifecycle events by kind. Kind 0 sets a SavedStateRestarter's active flag on ON_START
 * and clears it on ON_STOP. Any other kind passes the event's target state to a ViewModelUpdater
 * and calls initialize().
 */
package app.restart

import viewmodel.ViewModelUpdater

class LifecycleRestarterObserver(val target: Any, val kind: Int) : androidx.lifecycle.LifecycleEventObserver {
    override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: androidx.lifecycle.Lifecycle.Event) {
        when (kind) {
            0 -> {
                val target = target as SavedStateRestarter
                if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
                    target.active = true
                } else if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                    target.active = false
                }
            }
            else -> {
                val target = target as ViewModelUpdater
                // Every event reaches this branch, not only start and stop.
                target.event = event.targetState
                target.initialize()
            }
        }
    }
}
