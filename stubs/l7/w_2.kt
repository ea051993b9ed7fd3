// Stand-in for Room's ObserverWrapper (internal; R8 names): a the observer (a() = onInvalidated), b its table
// ids, c their names, d the one-table set used when it watches a single table.
package l7

import androidx.room.InvalidationTracker

class w_2(observer: InvalidationTracker.Observer, @JvmField val b: IntArray, @JvmField val c: Array<String>) {
    class Target(private val observer: InvalidationTracker.Observer) {
        fun a(tables: Set<String>) = observer.onInvalidated(tables)
    }

    @JvmField val a = Target(observer)
    @JvmField val d: Set<String> = if (c.isNotEmpty()) setOf(c[0]) else emptySet()
}
