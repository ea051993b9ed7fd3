// Stand-in for Compose ui-unit's packed IntSize equality (R8-merged helper).
package app.units

object PackedSize {
    fun sameAs(a: Long, b: Long): Boolean = a == b
}
