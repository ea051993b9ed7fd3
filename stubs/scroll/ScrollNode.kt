// Stand-in for compose-foundation's scrollable node as its merged scroll lambda reads it: the reverse flag and the
// scrolling logic (orientation and reversal of a packed Offset, and the nested-scroll dispatch).
package scroll

open class ScrollNode(@JvmField val reverseDirection: Boolean, @JvmField val logic: Logic) {
    abstract class Logic(private val horizontal: Boolean, private val reverse: Boolean) {
        @JvmField var dispatchScope: Any? = null

        private fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

        fun toOffset(delta: Float): Long = if (horizontal) pack(delta, 0f) else pack(0f, delta)

        fun toFloat(offset: Long): Float = Float.fromBits((if (horizontal) offset shr 32 else offset).toInt())

        fun reverseIfNeeded(offset: Long): Long =
            if (reverse) pack(-Float.fromBits((offset shr 32).toInt()), -Float.fromBits(offset.toInt())) else offset

        abstract fun dispatchScroll(scope: Any?, offset: Long, source: Int): Long
    }
}
