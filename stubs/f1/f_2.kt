// Stand-in for Compose runtime's BroadcastFrameClock.FrameAwaiter under its R8 name: b the waiting continuation
// (i fails it with a cause).
package f1

import kotlin.coroutines.Continuation

class f_2(@JvmField val b: Awaiter) {
    interface Awaiter : Continuation<Unit> {
        fun i(cause: Throwable)
    }
}
