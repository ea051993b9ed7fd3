package graphic

import android.graphics.RectF

/** A region of the scanner's view: the scan box or the preview area. */
class RegionGraphic(val rect: RectF)
