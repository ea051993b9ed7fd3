package app.scanner.overlay

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import com.calvodex.pmp.R
import com.fensaza.scanner_library.graphicview.GraphicOverlay

import geometry.PointBounds

import kotlin.math.max
import kotlin.math.min

/**
 * WHY: Draws the scanner frame over the camera preview.
 *      Without a tracked box, a white frame marks the bounding box and the area outside it can be tinted.
 *      With a tracked box, only that box and its label are drawn.
 */
class QrBoundaryGraphic(
    private val overlay: GraphicOverlay,
    private val boundingBox: Rect?,
) {
    // When a tracked box is present, render only the tracked box.
    var trackedBox: PointBounds? = null
    /**
     * Read only when trackedBox is null. When true, the area outside boundingBox is tinted with
     * outerPaint before the frame is drawn.
     */
    var hasTrackedBox = false

    private val boxPaint: Paint = Paint()
    private val outerPaint: Paint = Paint()
    private val clearPaint: Paint = Paint()
    private val textPaint: Paint = Paint()
    private val textBackgroundPaint: Paint = Paint()

    init {
        val context = overlay.context.applicationContext
        val borderColor = context.resources.getColor(R.color.qr_code_outer_boundary_color)

        boxPaint.color = Color.WHITE
        boxPaint.style = Paint.Style.STROKE
        boxPaint.strokeWidth = 4.0f

        textPaint.color = Color.WHITE
        textPaint.textSize = 54.0f
        textBackgroundPaint.color = Color.BLACK
        textBackgroundPaint.style = Paint.Style.FILL
        outerPaint.color = borderColor
        clearPaint.isAntiAlias = true
        // CLEAR sets pixels to transparent instead of painting over them, so it erases the tint
        // drawn just before it inside the box.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        // postInvalidate can be called from any thread and asks the overlay to redraw now that the
        // paints are set.
        overlay.postInvalidate()
    }

    fun draw(canvas: Canvas) {
        val tracked = trackedBox

        if (tracked == null) {
            // The order is tint, then clear, then stroke. Clearing last would also erase the white
            // frame.
            if (hasTrackedBox) {
                // Tint the whole canvas, then clear the bounding box area.
                canvas.drawPaint(outerPaint)
                canvas.drawRect(boundingBox!!, clearPaint)
            }
            canvas.drawRect(boundingBox!!, boxPaint)
            return
        }

        // Draw only the tracked/detected box.
        val trackedBarcode = tracked.source
        // Example: flipped, width 1000, scale 2, offset 0. Left 100 maps to 800 and right 300 maps
        // to 400, so min/max gives 400..800.
        val frame = RectF(tracked.bounds)
        // The horizontal mapping may mirror, so keep left <= right.
        val mappedLeft = translateX(frame.left)
        val mappedRight = translateX(frame.right)
        frame.left = min(mappedLeft, mappedRight)
        frame.right = max(mappedLeft, mappedRight)
        // The vertical mapping never mirrors, so it uses the same formula as toViewRect.
        frame.top = frame.top * overlay.scaleFactor - overlay.postScaleHeightOffset
        frame.bottom = frame.bottom * overlay.scaleFactor - overlay.postScaleHeightOffset
        canvas.drawRect(frame, boxPaint)

        // Label above the tracked box.
        val barcodeText = trackedBarcode.primaryLabel
        val barcodeTextWidth = textPaint.measureText(barcodeText)
        // The strip is 62 px tall above the frame and runs from 4 px left of the text to 8 px past
        // its end. It holds the 54 px text drawn with its baseline 4 px above frame.top.
        canvas.drawRect(
            frame.left - 4f,
            frame.top - 62,
            frame.left + barcodeTextWidth + 8,
            frame.top,
            textBackgroundPaint
        )
        canvas.drawText(trackedBarcode.primaryLabel!!, frame.left, frame.top - 4, textPaint)
    }

    /**
     * WHY: Converts a Rect in image coordinates into view coordinates.
     */
    fun toViewRect(rect: Rect): RectF {
        val rectF = RectF(rect)
        // Unlike draw, left and right are not reordered here, so a flipped image gives left >
        // right.
        rectF.left = translateX(rectF.left)
        rectF.top = rectF.top * overlay.scaleFactor - overlay.postScaleHeightOffset
        rectF.right = translateX(rectF.right)
        rectF.bottom = rectF.bottom * overlay.scaleFactor - overlay.postScaleHeightOffset
        return rectF
    }

    /**
     * WHY: Maps image-space X to view space, mirrored horizontally when the image is flipped.
     */
    fun translateX(x: Float): Float {
        return if (overlay.isImageFlipped) {
            // Example: width 1000, scale 2, width offset 50, x 100. Unflipped gives 150 and
            // flipped gives 850.
            overlay.width.toFloat() - (x * overlay.scaleFactor - overlay.postScaleWidthOffset)
        } else {
            (x * overlay.scaleFactor - overlay.postScaleWidthOffset)
        }
    }
}
