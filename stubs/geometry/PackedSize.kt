// Stand-in for Compose UI's geometry.Size (androidx.compose.ui.geometry.Size), whose packedValue is internal:
// width and height as two floats packed in one Long (width in the high 32 bits).
package geometry

import androidx.compose.ui.geometry.Size

class PackedSize(val packedValue: Long) {
    companion object {
        /** True when the packed width or height is not positive, as Size.isEmpty(). */
        @JvmStatic
        fun isEmpty(packedValue: Long): Boolean = Size(Float.fromBits((packedValue ushr 32).toInt()), Float.fromBits(packedValue.toInt())).isEmpty()
    }
}
