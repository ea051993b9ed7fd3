// Stand-in for Room's InvalidationTracker observer registry (private state; R8 names): c the observers with their
// wrappers, d the lock taken while that map is read or changed.
package l7

import androidx.room.InvalidationTracker
import java.util.concurrent.locks.ReentrantLock

class p_2 {
    @JvmField val c: MutableMap<InvalidationTracker.Observer, w_2> = LinkedHashMap()
    @JvmField val d = ReentrantLock()
}
