package app.size

import coil.size.Dimension

/**
 * Represents the size of a pixel-based image.
 *
 * @param width The width of the desired image.
 * @param height The height of the desired image.
 */
data class Size(val width: Dimension, val height: Dimension) {

    companion object {
        @JvmField
        val ORIGINAL = Size(Dimension.Undefined, Dimension.Undefined)
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }
}
