// Stand-in for Compose ui-unit's Offset.round() (R8-merged helper): a packed float offset to a packed IntOffset.
package helpers

import kotlin.math.roundToInt

object OffsetRounding {
    fun round(offset: Long): Long {
        val x = Float.fromBits((offset shr 32).toInt()).roundToInt()
        val y = Float.fromBits(offset.toInt()).roundToInt()
        return (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
    }
}
