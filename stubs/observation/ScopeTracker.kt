// Stand-in for Compose's internal SnapshotStateObserver.ObservedScopeMap: which scopes read which state
// objects, the scopes invalidated by applied changes (changedValues) and the callback run for each of them.
package observation

class ScopeTracker(val onChanged: (Any?) -> Unit) {
    val changedValues = ChangeSet()
    private val valueToScopes = HashMap<Any, MutableSet<Any>>()

    fun recordRead(value: Any, scope: Any) {
        valueToScopes.getOrPut(value) { LinkedHashSet() }.add(scope)
    }

    /** Marks every scope that read one of the changed values; true when any was marked. */
    fun recordInvalidation(changes: Set<Any>): Boolean {
        var found = false
        for (value in changes) {
            valueToScopes[value]?.forEach { changedValues.add(it); found = true }
        }
        return found
    }
}
