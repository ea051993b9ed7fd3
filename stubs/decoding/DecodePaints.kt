// Stand-in for Coil's internal shared paint for drawing a transformed bitmap (bitmap filtering on).
package decoding

import android.graphics.Paint

object DecodePaints {
    @JvmField val paint = Paint(Paint.FILTER_BITMAP_FLAG)
}
