/*
 * A Drawable that fills a circle centred in its bounds and draws a text centred on it, with the
 * caller's two paints.
 */
package app.ui2

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.TextPaint

import kotlin.math.max
import kotlin.math.roundToLong

class InitialsDrawable(
    val textPaint: TextPaint,
    private val text: String,
    val paint: Paint
) : Drawable() {
    override fun draw(canvas: Canvas) {
        // Half the width and height, used as the centre point; for example 48 and 48 for a 96 px
        // square.
        val xPadding = (bounds.width() * 0.5f).roundToLong()
        val yPadding = (bounds.height() * 0.5f).roundToLong()
        val textWidth = textPaint.measureText(text) * 0.5f
        // ascent is negative, so -0.4 of it moves the baseline down by 40% of the ascent, which
        // roughly centres the glyphs vertically.
        val textHeight = textPaint.fontMetrics.ascent * -0.4f


        // The radius is half the height, or half the text width when that is larger, so wide text
        // stays inside the circle.
        canvas.drawCircle(
            xPadding.toFloat(), yPadding.toFloat(),
            max((bounds.height() / 2).toDouble(), textWidth.toDouble())
                .toFloat(), paint
        )
        canvas.drawText(
            text,
            xPadding - textWidth,
            yPadding + textHeight,
            textPaint
        )
    }

    /**
     * Alpha and colour filters are ignored; only the two paints decide the colours.
     */
    override fun setAlpha(i: Int) {}
    override fun setColorFilter(cf: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }


}
