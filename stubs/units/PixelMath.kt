// Stand-in for Coil's internal Dimension.toPx(scale): the pixel value, or for an undefined dimension the
// extreme that makes the other side decide (FILL: Int.MIN_VALUE, FIT: Int.MAX_VALUE); uses coil.size.pxOrElse.
package units

import coil.size.Dimension
import coil.size.Scale
import coil.size.pxOrElse

object PixelMath {
    @JvmStatic
    fun toPx(dimension: Dimension, scale: Scale): Int = dimension.pxOrElse {
        when (scale) {
            Scale.FILL -> Int.MIN_VALUE
            Scale.FIT -> Int.MAX_VALUE
        }
    }
}
