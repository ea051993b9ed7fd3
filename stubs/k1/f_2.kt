// Stand-in for Compose foundation's LazyListIntervalContent (internal) under R8's name, as the licences list's
// items block (app.license.CallbackLambda kind 0) fills it: a = its interval list (v the item count so far,
// w the intervals, a MutableVector).
package k1

class f_2 {
    @JvmField val a = Intervals()

    class Intervals {
        @JvmField var v = 0
        @JvmField val w: Any = a2.f_2(arrayOfNulls<Any?>(16))
    }
}
