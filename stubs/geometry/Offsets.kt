// Stand-in for compose-ui-geometry's Offset arithmetic on the packed value (two floats in a Long, x high):
// scale multiplies both parts, component keeps x (1) or y (2) and zeroes the other.
package geometry

object Offsets {
    private fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    private fun x(packed: Long) = Float.fromBits((packed shr 32).toInt())
    private fun y(packed: Long) = Float.fromBits(packed.toInt())

    @JvmStatic
    fun scale(factor: Float, packed: Long): Long = pack(x(packed) * factor, y(packed) * factor)

    @JvmStatic
    fun component(which: Int, packed: Long): Long = if (which == 1) pack(x(packed), 0f) else pack(0f, y(packed))
}
