// Stand-in for Compose ui's VelocityTracker under its R8 name: per-axis trackers a (x) and b (y), each handing on
// to androidx.compose.ui.input.pointer.util.VelocityTracker1D (b = calculateVelocity with a maximum).
package f3

import androidx.compose.ui.input.pointer.util.VelocityTracker1D

class b_2 {
    @JvmField val a = Axis()
    @JvmField val b = Axis()

    class Axis {
        val tracker = VelocityTracker1D(false)
        fun b(maximumVelocity: Float): Float = tracker.calculateVelocity(maximumVelocity)
    }
}
