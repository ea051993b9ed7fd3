// Stand-in for the vendor feedback SDK's view model of its older annotation view, IZAImageAnnotation (the SDK's
// annotation core can't be had): the same state as the editor's (annotationmodel.ImageAnnotationViewModel), made
// through the SDK's factory with its annotation action, and what that view asks of it: the image read from its
// URI and centred, scribbles drawn with the finger, the drawing, and the image with the drawing cut out at the
// image's size.
package com.zoho.zennonix.feedback.annotation

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Path
import android.net.Uri
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import annotationmodel.ImageAnnotationViewModel
import app.annotation.ImageAnnotationAction
import com.calvodex.pmp.R
import gestures.GestureHelper

class IZAImageAnnotationViewModel(val action: ImageAnnotationAction) : ImageAnnotationViewModel() {

    lateinit var gestureHelper: GestureHelper

    fun attachContext(context: Context) {
        dpScale = context.resources.displayMetrics.densityDpi * 16 / 160
        scribblePaint.color = ContextCompat.getColor(context, R.color.scribble_color)
        scribblePaint.style = android.graphics.Paint.Style.STROKE
        scribblePaint.strokeWidth = 20f
    }

    /** The view's attributes (R.styleable.ZennonixImageAnnotation): scribble colour (5) and width (6) are read at once. */
    fun applyAttributes(attributes: TypedArray) {
        typedArray = attributes
        scribblePaint.color = attributes.getColor(5, scribblePaint.color)
        scribblePaint.strokeWidth = attributes.getFloat(6, scribblePaint.strokeWidth)
    }

    fun getTypedArray(): TypedArray? = typedArray

    /** Reads the image at [uri] (once) at the view's size and centres it; [onError] when it can't be read. */
    fun loadImage(view: View, uri: Uri?, onError: () -> Unit) {
        if (uri == null) return
        if (image == null) {
            image = runCatching {
                val resolver = view.context.contentResolver
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                computeSampleSize(options, view.measuredWidth, view.measuredHeight)
                resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            }.getOrNull()
        }
        val bitmap = image ?: return onError()
        imageLeft = (view.measuredWidth - bitmap.width) / 2f
        imageTop = (view.measuredHeight - bitmap.height) / 2f
    }

    /** A touch-down starts a scribble, each move extends it. */
    fun handleTouch(event: MotionEvent) {
        gestureHelper.gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> portraitScribbles.add(Path().apply { moveTo(event.x, event.y) })
            MotionEvent.ACTION_MOVE -> portraitScribbles.lastOrNull()?.lineTo(event.x, event.y)
        }
    }

    fun drawAnnotations(canvas: Canvas, onError: () -> Unit) {
        val bitmap = image ?: return onError()
        canvas.drawBitmap(bitmap, imageLeft, imageTop, null)
        portraitScribbles.forEach { canvas.drawPath(it, scribblePaint) }
    }

    /** The view drawn by [draw] onto the screen-sized image, cut out where the image lies. */
    fun createBitmap(displayMetrics: DisplayMetrics, draw: (Any?) -> Any?): Bitmap {
        val bitmap = image!!
        val screen = Bitmap.createScaledBitmap(bitmap, displayMetrics.widthPixels, displayMetrics.heightPixels, true)
            .copy(Bitmap.Config.ARGB_8888, true)
        draw(Canvas(screen))
        return Bitmap.createBitmap(screen, maxOf(imageLeft.toInt(), 0), maxOf(imageTop.toInt(), 0), bitmap.width, bitmap.height)
    }
}
