// Stand-in for the vendor feedback SDK's annotation view model (its annotation core can't be had): the state the
// tree's screenshot editor (com.zoho.zennonix.feedback.annotation.ZennonixImageAnnotation and its activity) draws
// from, kept per orientation across configuration changes: the image and its blurred copy, the shapes (scribbles,
// rectangles, arrows, blur strokes) and the smart-mask regions, the chosen tool, the paints; with the helpers the
// view calls: blur regions cut from the blurred copy, arrow heads, the sample size for decoding, the smart mask's
// regions (found by ML Kit's text recogniser here; faces by the face detector), and a timing marker.
package annotationmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvodex.pmp.R
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.zoho.zennonix.feedback.annotation.ZennonixImageAnnotation
import gesture.GestureDetectorWrapper
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/** A shape's corner or end, in the view's coordinates. */
class Point(var x: Float, var y: Float)

/** The annotation view's gesture listener (kind 0): it claims each touch so that the view gets the whole stroke. */
class GestureListener(private val view: ZennonixImageAnnotation, private val kind: Int) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean = true
}

open class ImageAnnotationViewModel : ViewModel() {

    lateinit var detector: GestureDetectorWrapper
    var dpScale = 0
    @get:JvmName("typedArrayValue")
    var typedArray: android.content.res.TypedArray? = null

    val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rectanglePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val scribblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    /** The tool: 0 arrow, 1 blur, 2 scribble (the first one), 3 rectangle. */
    val drawingMode = MutableLiveData(2)
    /** Which tool each touch-down used, by its order. */
    val touchHistory = HashMap<Int, Int>()
    var touchStartX = 0f
    var touchStartY = 0f
    var arrowFinished = true

    var image: Bitmap? = null
        set(value) {
            field = value
            imageLoadStatus.postValue(value != null)
        }
    var blurredImage: Bitmap? = null
    var blankBitmap: Bitmap? = null
    /** Whether an image has been read (true) or could not be (false). */
    val imageLoadStatus = MutableLiveData<Boolean>()
    val outPadding: Rect? = null

    var orientation = 0
    var initialOrientation = -1
    var isPortrait = true
    var imageLeft = 0f
    var imageTop = 0f
    val portraitRect = RectF()
    val landscapeRect = RectF()
    val transformMatrix = Matrix()
    var portraitWidth = 0
    var portraitHeight = 0
    var landscapeWidth = 0
    var landscapeHeight = 0
    var portraitScale = 1f
    var landscapeScale = 1f

    val portraitScribbles = ArrayList<Path>()
    val landscapeScribbles = ArrayList<Path>()
    val portraitRectangles = ArrayList<ArrayList<Point>>()
    val landscapeRectangles = ArrayList<ArrayList<Point>>()
    val portraitArrowCoordinates = ArrayList<ArrayList<Point>>()
    val landscapeArrowCoordinates = ArrayList<ArrayList<Point>>()
    val portraitArrows = ArrayList<Path>()
    val landscapeArrows = ArrayList<Path>()
    val portraitBlurStrokes = ArrayList<Path>()
    val landscapeBlurStrokes = ArrayList<Path>()
    val portraitStrokeBitmaps = ArrayList<Bitmap>()
    val landscapeStrokeBitmaps = ArrayList<Bitmap>()
    val portraitBlurBitmaps = ArrayList<Bitmap>()
    val landscapeBlurBitmaps = ArrayList<Bitmap>()

    /** The shapes of the other orientation, mapped into this one's image. */
    val landscapeScribblesForPortrait = ArrayList<Path>()
    val landscapeArrowsForPortrait = ArrayList<Path>()
    val landscapeRectanglesForPortrait = ArrayList<Path>()
    val landscapeBlurForPortrait = ArrayList<Path>()
    val portraitScribblesForLandscape = ArrayList<Path>()
    val portraitArrowsForLandscape = ArrayList<Path>()
    val portraitRectanglesForLandscape = ArrayList<Path>()
    val portraitBlurForLandscape = ArrayList<Path>()

    /** The smart mask's regions (paths in the image's pixels) as drawn (primary: portrait, secondary: landscape) and as found. */
    val primaryStrokes = ArrayList<Any>()
    val secondaryStrokes = ArrayList<Any>()
    val savedPrimary = ArrayList<Any>()
    val savedSecondary = ArrayList<Any>()
    val portraitSmartMask get() = primaryStrokes
    val landscapeSmartMask get() = secondaryStrokes
    /** Whether the smart mask is shown. */
    val restoreState = MutableLiveData(false)

    /** Where a blur region or smart-mask region goes on the view (mask), and the region's bounds (scratch). */
    val maskDestRect = RectF()
    val scratchRect = RectF()

    fun isSmartMaskActive(): Boolean = restoreState.value == true

    fun hasSmartMask(): Boolean = isSmartMaskActive() && (primaryStrokes.isNotEmpty() || secondaryStrokes.isNotEmpty())

    fun selectTool(view: View) {
        drawingMode.value = when (view.id) {
            R.id.arrow -> 0
            R.id.blur -> 1
            R.id.rectangle -> 3
            else -> 2
        }
    }

    /** The bounds of a blur stroke, widened by the stroke's half width, into scratchRect. */
    fun updateBlurPath(path: Path) {
        path.computeBounds(scratchRect, true)
        scratchRect.inset(-dpScale.toFloat(), -dpScale.toFloat())
    }

    /** Blur stroke [index] of the current orientation: its bounds into scratchRect, and the last one (still drawn) cut anew. */
    fun updateStrokeProgress(index: Int, count: Int) {
        val strokes = if (isPortrait) portraitBlurStrokes else landscapeBlurStrokes
        val bitmaps = if (isPortrait) portraitStrokeBitmaps else landscapeStrokeBitmaps
        updateBlurPath(strokes[index])
        if (index == count - 1) createBlurBitmap()?.let { bitmaps[index] = it }
    }

    /** The blurred copy's piece under scratchRect (in the view), or null when it lies outside the image. */
    fun createBlurBitmap(): Bitmap? {
        val blurred = blurredImage ?: return null
        val left = (scratchRect.left - imageLeft).toInt().coerceIn(0, blurred.width)
        val top = (scratchRect.top - imageTop).toInt().coerceIn(0, blurred.height)
        val right = (scratchRect.right - imageLeft).toInt().coerceIn(0, blurred.width)
        val bottom = (scratchRect.bottom - imageTop).toInt().coerceIn(0, blurred.height)
        if (right <= left || bottom <= top) return null
        return Bitmap.createBitmap(blurred, left, top, right - left, bottom - top)
    }

    /** A smart-mask region (image pixels): where it goes on the view, into maskDestRect. */
    fun updateSmartMaskPath(path: Path) {
        path.computeBounds(maskDestRect, true)
        maskDestRect.offset(imageLeft, imageTop)
    }

    /** The regions found for the current orientation are the ones drawn. */
    fun fitPortraitStrokes(displayMetrics: DisplayMetrics) {
        primaryStrokes.clear()
        primaryStrokes.addAll(savedPrimary)
    }

    fun fitLandscapeStrokes(displayMetrics: DisplayMetrics) {
        secondaryStrokes.clear()
        secondaryStrokes.addAll(savedSecondary)
    }

    /** A filled arrow from point 0 to point 1: the shaft and a head of three times the shaft's width. */
    fun buildArrowPath(points: ArrayList<Point>): Path {
        val start = points[0]
        val end = points[1]
        val angle = atan2((end.y - start.y).toDouble(), (end.x - start.x).toDouble())
        val half = dpScale / 4f
        val head = dpScale.toFloat()
        fun px(length: Float, side: Float) = (end.x - length * cos(angle) - side * sin(angle)).toFloat()
        fun py(length: Float, side: Float) = (end.y - length * sin(angle) + side * cos(angle)).toFloat()
        val sx = (half * sin(angle)).toFloat()
        val sy = (half * cos(angle)).toFloat()
        return Path().apply {
            moveTo(start.x + sx, start.y - sy)
            lineTo(px(head, -half), py(head, -half))
            lineTo(px(head, -3 * half), py(head, -3 * half))
            lineTo(end.x, end.y)
            lineTo(px(head, 3 * half), py(head, 3 * half))
            lineTo(px(head, half), py(head, half))
            lineTo(start.x - sx, start.y + sy)
            close()
        }
    }

    /** The image as shown, to find regions on (the caller recycles it), and its blurred copy. */
    fun getBitmapMaskPair(): Pair<Bitmap?, Bitmap?> = Pair(image?.copy(Bitmap.Config.ARGB_8888, false), blurredImage)

    /** A region found on the image (a face's or text's bounds, in its pixels) joins the current orientation's smart mask. */
    fun updateSmartMaskCoordinates(bounds: Rect) {
        val region = Path().apply { addRect(RectF(bounds), Path.Direction.CCW) }
        synchronized(this) {
            (if (isPortrait) savedPrimary else savedSecondary).add(region)
            (if (isPortrait) primaryStrokes else secondaryStrokes).add(region)
        }
        restoreState.postValue(true)
    }

    /** Finds the text blocks on [bitmap] with ML Kit and masks each; false when none was found. */
    fun applyTextDetectionAndMasking(bitmap: Bitmap): Boolean {
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        try {
            val blocks = Tasks.await(recognizer.process(InputImage.fromBitmap(bitmap, 0))).textBlocks
            blocks.forEach { block -> block.boundingBox?.let(::updateSmartMaskCoordinates) }
            return blocks.any { it.boundingBox != null }
        } finally {
            recognizer.close()
        }
    }

    fun lowMarker(name: String) = Marker(name)

    /** Times one step; report() logs how long it took. */
    class Marker(private val name: String) {
        private val start = System.nanoTime()
        private var end = 0L

        fun stop() {
            end = System.nanoTime()
        }

        fun report() {
            Log.d("Zennonix Debug", "$name took ${(end - start) / 1_000_000} ms")
        }
    }

    companion object {
        /** The largest power-of-two step that keeps the decoded image at least [width] × [height]; then decode for real. */
        fun computeSampleSize(options: BitmapFactory.Options, width: Int, height: Int) {
            var size = 1
            if (width > 0 && height > 0) {
                while (options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) size *= 2
            }
            options.inSampleSize = size
            options.inJustDecodeBounds = false
        }
    }
}
