// Stand-in for Compose ui-unit's Velocity(x, y) packing under R8's name.
package app.support

object ac_2 {
    fun a(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}
