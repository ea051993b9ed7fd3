// Stand-in for the vendor SDK's fragment events and the module trackers that hear them (missing with the SDK core):
// what ZennonixLifecycleManager.dispatchFragmentEvent hands the trackers in ZennonixSessionBase.callbacks (no module
// here gives one).
package app.zennonix.lifecycle

import androidx.fragment.app.Fragment

enum class FragmentEvent { ON_START, ON_STOP }

interface ZennonixTracker {
    fun onFragmentEvent(event: FragmentEvent, fragment: Fragment)
}
