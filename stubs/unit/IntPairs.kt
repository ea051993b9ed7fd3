// Stand-in for Compose ui-unit's packed IntOffset/IntSize equality (R8-merged helper).
package unit

object IntPairs {
    fun isEqual(a: Long, b: Long): Boolean = a == b
}
