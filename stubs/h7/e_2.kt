// Stand-in for Paging's ContiguousPagedList under R8's names: y its PagedStorage, Z1 detached flag, c the notify
// executor, w the boundary callback, z last load, X1/Y1 the lowest/highest index touched, d2/e2 the prepend/append
// states, f2/g2 the items to prepend/append; e() detach, p()/q() notify changed/inserted, t()/u() schedule the
// append/prepend.
package h7

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

abstract class e_2 {
    @JvmField val y = Storage()
    @JvmField val Z1 = AtomicBoolean(false)
    abstract val c: Executor
    @JvmField var w: Any? = null
    @JvmField var z = -1
    @JvmField var X1 = Int.MAX_VALUE
    @JvmField var Y1 = Int.MIN_VALUE
    @JvmField var d2 = 0
    @JvmField var e2 = 0
    @JvmField var f2 = 0
    @JvmField var g2 = 0

    abstract fun e()
    abstract fun p(position: Int, count: Int)
    abstract fun q(position: Int, count: Int)
    abstract fun t()
    abstract fun u()

    // PagedStorage: c placeholders before, w after, x position offset, v pages, y/z storage count, X page size
    // (-1 when pages differ), Y/Z items prepended/appended.
    class Storage {
        @JvmField var c = 0
        @JvmField var w = 0
        @JvmField var x = 0
        @JvmField var y = 0
        @JvmField var z = 0
        @JvmField var X = 0
        @JvmField var Y = 0
        @JvmField var Z = 0
        @JvmField val v = ArrayList<Any?>()
        val size: Int get() = c + z + w
    }
}
