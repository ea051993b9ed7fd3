// Stand-in for Compose's internal SnapshotStateObserver (androidx.compose.runtime.snapshots) as its merged
// notifier reads it: the scope maps, the lock and flag that keep a nested call from sending the same
// notifications, and drainChanges, which records queued applied changes into the maps (true when any scope
// was invalidated).
package observation

class ChangeObserver {
    val lock = Any()
    var isExecuting = false
    val scopes = Scopes()
    private val pendingChanges = ArrayDeque<Set<Any>>()

    /** Queues the state objects changed by one applied snapshot. */
    fun addChanges(changes: Set<Any>) {
        synchronized(pendingChanges) { pendingChanges.addLast(changes) }
    }

    fun drainChanges(): Boolean {
        var hasValues = false
        while (true) {
            val changes = synchronized(pendingChanges) { pendingChanges.removeFirstOrNull() } ?: return hasValues
            synchronized(lock) {
                for (i in 0 until scopes.size) {
                    if ((scopes.content[i] as ScopeTracker).recordInvalidation(changes)) hasValues = true
                }
            }
        }
    }

    /** The scope maps as a vector: its backing array and the count in use. */
    class Scopes {
        var content: Array<Any?> = arrayOfNulls(16)
        var size = 0

        fun add(tracker: ScopeTracker) {
            if (size == content.size) content = content.copyOf(size * 2)
            content[size++] = tracker
        }
    }
}
