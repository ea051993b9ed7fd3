// Stand-in for Guava AbstractFuture's statics under R8's names: x the null-result sentinel, X the atomic helper
// whose f() compares and sets a future's value.
package app.offline.query

object n1_2 {
    @JvmField val x = Any()
    @JvmField val X = Helper()

    class Helper {
        fun f(future: v1_2, expect: Any?, update: Any?): Boolean = (future as Settable).casValue(expect, update)
    }

    interface Settable {
        fun casValue(expect: Any?, update: Any?): Boolean
    }
}
