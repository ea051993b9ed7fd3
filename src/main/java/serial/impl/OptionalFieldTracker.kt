/*
 * Tracks the elements of a descriptor in a bit set, held in a single Long for up to 64 elements
 * and with an extra LongArray for larger descriptors.
 */
package serial.impl

import app.tasks.ReferenceInvoker
import kotlinx.serialization.descriptors.SerialDescriptor

class OptionalFieldTracker(
    val descriptor: SerialDescriptor,
    val readIfAbsent: ReferenceInvoker
) {

    var bits: Long

    val overflowBits: LongArray

    // One bit per element; bits beyond the element count are set in advance.
    init {
        val count = descriptor.elementsCount
        // For count 3, -1L shl 3 leaves bits 0 to 2 clear. Count 64 is handled apart because shl
        // uses only the low six bits of the shift, so -1L shl 64 would be -1.
        if (count <= Long.SIZE_BITS) {
            bits = when {
                (count == Long.SIZE_BITS) -> 0L
                else -> -1L shl count
            }
            overflowBits = EMPTY_BITS
        } else {
            bits = 0
            // For count 100 the array has (99 ushr 6) = 1 word, covering elements 64 to 127. Since
            // 100 and 0x3F is 36, arr[0] gets bits 36 to 63 set, marking elements 100 to 127.
            overflowBits = LongArray((count - 1) ushr 6).also { arr ->
                when {
                    (count and 0x3F != 0) -> arr[arr.lastIndex] = -1L shl count
                }
            }
        }
    }

    companion object {
        val EMPTY_BITS: LongArray = LongArray(0)
    }

}
