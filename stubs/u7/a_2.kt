// Stand-in for an R8-merged lifecycle observer class (kind 1: a back-stack entry follows its host's
// lifecycle: v = the event's target state, then a() updates the entry).
package u7

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class a_2(private val entry: v6.a_2, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        entry.v = event.targetState
        entry.a()
    }
}
