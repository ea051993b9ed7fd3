// Stand-in for the vendor SDK's app lifecycle events and their listener type (missing with the SDK core): what
// ZennonixLifecycleManager hands the registered modules' sync schedulers (ZennonixSessionBase.pendingTasks) when a
// session starts (the first activity resumed) and ends (no activity resumed 500 ms after a pause).
package app.zennonix.lifecycle

enum class LifecycleEvent { ON_START, ON_STOP }

interface LifecycleEventListener {
    fun onLifecycleEvent(event: LifecycleEvent)
}
