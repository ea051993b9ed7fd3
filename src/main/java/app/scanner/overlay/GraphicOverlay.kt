package app.scanner.overlay

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.network.adapter.CallExchange

/** Transparent layer over the camera preview that outlines the code the scanner found. */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Told where a code was found (null when none was). */
    fun interface DrawingCallback {
        fun onDraw(boundingRect: Rect?, corners: Array<Point>?)
    }

    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }
    private var box: RectF? = null

    // The box is in the scanner's image coordinates and is scaled to this view.
    fun drawBoundingRect(scanner: CallExchange?, rect: Rect) {
        val sx = if (scanner != null && scanner.imageWidth > 0) width.toFloat() / scanner.imageWidth else 1f
        val sy = if (scanner != null && scanner.imageHeight > 0) height.toFloat() / scanner.imageHeight else 1f
        box = RectF(rect.left * sx, rect.top * sy, rect.right * sx, rect.bottom * sy)
        invalidate()
    }

    fun clear() {
        box = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        box?.let { canvas.drawRect(it, paint) }
    }
}
