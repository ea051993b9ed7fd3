// Stand-in for a Compose runtime-internal frame clock (its exact class is not identified here): the time of
// the last frame, taken from its driver's frame-time state, 0 without a driver (DispatchingTask kind 5).
package runtime

import androidx.compose.runtime.State

open class FrameClock {
    var driver: Driver? = null
    var lastFrameNanos: Long = 0L

    interface Driver {
        val frameTimeState: State<Any?>
    }
}
