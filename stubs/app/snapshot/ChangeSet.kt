// Stand-in for compose-runtime's SnapshotStateObserver internals (private pendingChanges, onChangedExecutor); app.core.DispatchFunction2 kind 6 is the same apply observer.
package app.snapshot

import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import java.util.concurrent.atomic.AtomicReference

class ChangeSet(@JvmField val scheduler: (() -> Unit) -> Unit) {
    @JvmField val pendingChanges = AtomicReference<Any?>(null)
    private var handle: ObserverHandle? = null

    fun start() {
        handle = Snapshot.registerApplyObserver { set, _ ->
            pendingChanges.updateAndGet { old -> if (old == null) set else if (old is Set<*>) listOf(old, set) else (old as List<*>) + listOf(set) }
            if (shouldNotify()) scheduler { drain() }
        }
    }

    fun stop() { handle?.dispose(); handle = null }

    fun shouldNotify(): Boolean = pendingChanges.get() != null

    /** Takes the pending sets (one set or a list of sets) and clears them. */
    fun drain(): Any? = pendingChanges.getAndSet(null)
}
