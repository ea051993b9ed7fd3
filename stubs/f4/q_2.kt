// Stand-in for Compose ui-unit's packed Velocity accessors under R8's names (b x, c y, f toString).
package f4

object q_2 {
    fun b(velocity: Long): Float = Float.fromBits((velocity shr 32).toInt())
    fun c(velocity: Long): Float = Float.fromBits(velocity.toInt())
    fun f(velocity: Long): String = "(" + b(velocity) + ", " + c(velocity) + ") px/sec"
}
