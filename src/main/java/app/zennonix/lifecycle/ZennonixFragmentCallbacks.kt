package app.zennonix.lifecycle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Maps the two overridden callbacks to ON_START and ON_STOP for each listener in
 * ZennonixSessionBase.callbacks.
 */
class ZennonixFragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentStarted(fm: FragmentManager, fragment: Fragment) {
        ZennonixLifecycleManager.dispatchFragmentEvent(
            FragmentEvent.ON_START,
            fragment
        )
    }

    override fun onFragmentStopped(fm: FragmentManager, fragment: Fragment) {
        ZennonixLifecycleManager.dispatchFragmentEvent(
            FragmentEvent.ON_STOP,
            fragment
        )
    }
}
