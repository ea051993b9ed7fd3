// Stand-in for Compose runtime's Latch (internal) under R8's name: v its lock, w the continuations waiting for it to open.
package dg

class f_2 {
    @JvmField val v = Any()
    @JvmField val w: Any = ArrayList<Any?>()
}
