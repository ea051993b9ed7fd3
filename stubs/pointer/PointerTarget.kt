// Stand-in for a Compose ui pointer-input internal (R8-merged): tells whether it takes a given key.
package pointer

fun interface PointerTarget {
    fun accepts(key: Any?): Boolean
}
