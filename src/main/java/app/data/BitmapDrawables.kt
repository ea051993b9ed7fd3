/*
 * Turns any Drawable into a Bitmap. A BitmapDrawable whose bitmap already has the wanted config is
 * returned as is when the aspect ratio is kept or when no scaling is needed. Every other drawable
 * is drawn onto a new bitmap sized by ScaleCalculator. A null or HARDWARE config becomes ARGB_8888
 * in both paths, because a Canvas cannot draw into a hardware bitmap.
 */
package app.data

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.image.ImageUtils
import app.size.ScaleType
import app.size.Size2
import app.support.ScaleCalculator
import kotlin.math.roundToInt

/**
 * Converts a [Drawable] to a [Bitmap], optionally scaling it to the requested
 * [size]/[scaleType].
 */
public fun drawableToBitmap(
    drawable: Drawable,
    prefConfig: Bitmap.Config?,
    size: Size2,
    scaleType: ScaleType,
    isPreserveAspectRatio: Boolean,
): Bitmap {

    if (drawable is BitmapDrawable) {
        val bitmap: Bitmap = drawable.bitmap
        val outConfig =
            if (prefConfig != null && prefConfig != Bitmap.Config.HARDWARE) prefConfig else Bitmap.Config.ARGB_8888
        if (bitmap.config == outConfig) {
            // With isPreserveAspectRatio set, size and scaleType are ignored and the drawable's
            // own bitmap is shared with the caller.
            if (isPreserveAspectRatio) return bitmap
            val bitmapHeight = bitmap.height
            val bitmapWidth = bitmap.width
            val scale = ScaleCalculator.scale(
                srcWidth = bitmapWidth,
                srcHeight = bitmapHeight,
                destWidth = if (size == Size2.ORIGINAL) bitmap.width else ImageUtils.toPx(size.width, scaleType),
                destHeight = if (size == Size2.ORIGINAL) bitmap.height else ImageUtils.toPx(size.height, scaleType),
                scaleType = scaleType,
            )
            // An exact scale of 1.0 returns the same instance, not a copy.
            if (scale == 1.0) return bitmap
        }
    }
    // mutate keeps the bounds changes below from reaching other drawables that share this
    // drawable's constant state.
    val drawableCopy = drawable.mutate()
    val configs: Array<Bitmap.Config> = ImageUtils.configs
    val scaledWidth: Int
    val scaledHeight: Int
    // calculate scale factor
    val scale: Double
    var width = if (drawableCopy is BitmapDrawable) drawableCopy.bitmap?.width ?: drawableCopy.intrinsicWidth else drawableCopy.intrinsicWidth
    // Drawables with no intrinsic size, which report -1, fall back to 512 pixels.
    if (width <= 0) width = 512
    var height = if (drawableCopy is BitmapDrawable) drawableCopy.bitmap?.height ?: drawableCopy.intrinsicHeight else drawableCopy.intrinsicHeight
    if (height <= 0) height = 512
    scale = ScaleCalculator.scale(
        srcWidth = width, srcHeight = height, destWidth = if (size == Size2.ORIGINAL) {
            width
        } else {
            ImageUtils.toPx(size.width, scaleType)
        }, destHeight = if (size == Size2.ORIGINAL) {
            height
        } else {
            ImageUtils.toPx(size.height, scaleType)
        }, scaleType = scaleType
    )
    // For example, a 200x100 source at scale 0.5 gives 100x50.
    scaledWidth = (width * scale).roundToInt()
    scaledHeight = (height * scale).roundToInt()
    val bitmap = Bitmap.createBitmap(
        scaledWidth, scaledHeight,
        if (prefConfig == null || prefConfig == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888 else prefConfig
    )
    val canvas = Canvas(bitmap)
    // The bounds are saved so they can be restored after drawing, leaving the drawable as it was
    // found.
    val defaultBounds: Rect = drawableCopy.copyBounds()
    // Stretching the bounds to the bitmap size makes draw fill the whole bitmap.
    drawableCopy.setBounds(0, 0, scaledWidth, scaledHeight)
    drawableCopy.draw(canvas)
    drawableCopy.setBounds(
        defaultBounds.left, defaultBounds.top, defaultBounds.right, defaultBounds.bottom
    )
    return bitmap;

}
