// Stand-in for navigation's NavBackStackEntry under R8's names: v is the host lifecycle state, w the max
// lifecycle, a() hands both on to the real entry (its handleLifecycleEvent and maxLifecycle, which updates it).
package v6

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry

class a_2(@JvmField val entry: NavBackStackEntry) {
    @JvmField var v: Lifecycle.State = Lifecycle.State.INITIALIZED
    @JvmField var w: Lifecycle.State = Lifecycle.State.RESUMED

    fun a() {
        Lifecycle.Event.upTo(v)?.let(entry::handleLifecycleEvent)
        entry.maxLifecycle = w
    }
}
