package app.size

import android.content.Context
import coil.size.Dimension
import kotlin.math.max

/**
 * A [SizeResolver] that uses the display to determine the size.
 *
 * Both dimensions are set to the larger side of the display.
 */
data class DisplaySizeResolver(
    private val context: Context,
) : SizeResolver {

    /**
     * Both sides take the longer display edge, so rotation doesn't change it: 1080×2400 gives
     * 2400×2400.
     */
    override suspend fun resolveSize(): Size {
        val dm = context.resources.displayMetrics
        val displaySize = Dimension.Pixels(max(dm.widthPixels, dm.heightPixels))
        return Size(displaySize, displaySize)
    }
}
