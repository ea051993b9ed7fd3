/*
 * Shows one image and lets the user draw arrows, blur strokes, scribbles and rectangles over it.
 * Every shape lives in an ImageAnnotationViewModel scoped to the hosting activity, with separate
 * lists for portrait and landscape. onTouchEvent starts a shape in the current orientation's list
 * on touch-down and extends the newest shape on move, and onDraw paints the image and then every
 * list. onLayout decodes the image and calls setImageBitmapWithAdjustedDimensions, which records
 * where the image sits, builds a blurred copy and maps shapes drawn in the other orientation into
 * this one. getBitmapOfZAImageAnnotation renders the annotated image into a bitmap the size of the
 * image.
 */
package com.zoho.zennonix.feedback.annotation

import annotationmodel.GestureListener
import annotationmodel.ImageAnnotationViewModel
import annotationmodel.Point
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint.Style
import android.graphics.Path
import android.net.Uri
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.toRect
import androidx.lifecycle.ViewModelProvider
import com.calvodex.pmp.R
import gesture.GestureDetectorWrapper
import logs.FeedbackLog
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class ZennonixImageAnnotation @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : View(context, attributeSet) {

    /**
     * When non-null, every onLayout pass decodes this URI again and rebuilds the blurred image and
     * the cross-orientation shapes.
     */
    var imageUri: Uri? = null
    /**
     * Filled from the default display in init; it sets the size of the screenshot bitmap and is
     * passed to the stroke-fitting calls.
     */
    private val displayMetrics = DisplayMetrics()
    /**
     * Fetched through an activity-scoped ViewModelProvider, so every instance of this view in the
     * same activity gets the same view model and the same shape lists.
     */
    val viewModel: ImageAnnotationViewModel =
        ViewModelProvider(getContext() as AppCompatActivity)[ImageAnnotationViewModel::class.java]
    /**
     * Called when onLayout cannot decode imageUri, and on every onDraw that runs before both the
     * image and its blurred copy exist; the default does nothing.
     */
    var bitmapFromUriError: () -> Unit = {}

    init {
        // The metrics are filled before any other code reads them, because onLayout and
        // getBitmapOfZAImageAnnotation depend on the width and height in pixels.
        with(displayMetrics) {
            (getContext() as Activity).windowManager.defaultDisplay.getMetrics(this)
        }
        with(viewModel) {
            // The gesture detector sees every touch event first, in onTouchEvent, before this
            // view's own shape handling runs.
            detector = GestureDetectorWrapper(getContext(), GestureListener(this@ZennonixImageAnnotation, 0))
            // Integer arithmetic: densityDpi 480 gives 480 * 16 / 160 = 48, and densityDpi 420
            // gives 6720 / 160 = 42, with any remainder dropped.
            dpScale = ((getContext().resources.displayMetrics.densityDpi * 16) / 160)
            // The styled attributes stay on the view model until the first onLayout reads colors,
            // image and widths from them, then recycles them and sets the field to null.
            typedArray =
                context.theme.obtainStyledAttributes(attributeSet, R.styleable.ZennonixImageAnnotation, 0, 0)
        }
    }

    /**
     * Called before the first layout, this color is replaced by the attribute or default color
     * that onLayout reads from typedArray; later calls stick.
     */
    fun setArrowPaintProperties(color: Int) {
        viewModel.arrowPaint.apply {
            this@apply.color = color
            // FILL paints the inside of each arrow path, whereas rectangles and scribbles use
            // STROKE and paint only the outline.
            style = Style.FILL
        }
    }

    /**
     * Same rule as the arrow setter: the typedArray block in the first onLayout replaces a color
     * set before it.
     */
    fun setRectanglePaintProperties(color: Int) {
        viewModel.rectanglePaint.apply {
            this@apply.color = color
            style = Style.STROKE
        }
    }

    fun setScribblePaintProperties(color: Int) {
        viewModel.scribblePaint.apply {
            this@apply.color = color
            style = Style.STROKE
        }
    }

    /**
     * Returns true for every event so the view keeps getting the rest of the gesture after
     * ACTION_DOWN. Touch-down adds a new shape to the current orientation's lists, move edits only
     * the newest shape, and up only marks the arrow finished.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        viewModel.detector.gestureDetector.onTouchEvent(event)
        val touchX = event.x
        val touchY = event.y

        with(viewModel) {
            // Local copies of the portrait lists; the landscape lists are read through the view
            // model in each branch.
            val portraitScribbles = this.portraitScribbles
            val portraitBlurStrokes = this.portraitBlurStrokes
            val portraitRectangles = this.portraitRectangles
            val portraitArrowCoordinates = this.portraitArrowCoordinates

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {

                    // The start point is kept because each move rebuilds a blur stroke as one
                    // segment from this point.
                    touchStartX = event.x
                    touchStartY = event.y

                    // drawingMode.value must be set before the first touch, since the !! throws on
                    // null.
                    when (drawingMode.value!!) {
                        // arrow
                        0 -> {
                            // While this is false, onDraw draws the newest arrow at half alpha as
                            // a preview.
                            arrowFinished = false
                            // Both points start at the touch-down spot. Index 0 stays fixed and
                            // index 1 follows the finger. The empty Path added beside it keeps the
                            // arrow list index-aligned with the coordinate list, and onDraw later
                            // swaps in the built path.
                            val arrowCoordinate = ArrayList<Point>(4)
                            arrowCoordinate.add(Point(touchStartX, touchStartY))
                            arrowCoordinate.add(Point(touchStartX, touchStartY))
                            if (isPortrait) {
                                portraitArrowCoordinates.add(arrowCoordinate)
                                portraitArrows.add(Path())
                            } else {
                                landscapeArrowCoordinates.add(arrowCoordinate)
                                landscapeArrows.add(Path())
                            }
                        }
                        // blur stroke
                        1 -> {
                            // blankBitmap is the 1x1 bitmap made in
                            // setImageBitmapWithAdjustedDimensions, so the image must be set up
                            // before a blur touch or the !! throws. Adding it keeps the
                            // stroke-bitmap list index-aligned with the stroke list, which onDraw
                            // reads by the same index.
                            val maskPath = Path()
                            maskPath.moveTo(touchStartX, touchStartY)
                            if (isPortrait) {
                                portraitBlurStrokes.add(maskPath)
                                portraitStrokeBitmaps.add(blankBitmap!!)
                            } else {
                                landscapeBlurStrokes.add(maskPath)
                                landscapeStrokeBitmaps.add(blankBitmap!!)
                            }
                        }
                        // scribble
                        2 -> {
                            // A scribble begins as a path at the touch point, and each move
                            // appends a line segment to it.
                            val pathScribble = Path()
                            pathScribble.moveTo(touchStartX, touchStartY)
                            if (isPortrait) {
                                portraitScribbles.add(pathScribble)
                            } else {
                                landscapeScribbles.add(pathScribble)
                            }
                        }
                        // rectangle
                        3 -> {
                            // Two corners, both at the touch point. Move drags corner 1, and
                            // onDraw draws the rectangle between corner 0 and corner 1.
                            val coordinates = ArrayList<Point>(4)
                            coordinates.add(Point(touchStartX, touchStartY))
                            coordinates.add(Point(touchStartX, touchStartY))
                            if (isPortrait) {
                                portraitRectangles.add(coordinates)
                            } else {
                                landscapeRectangles.add(coordinates)
                            }
                        }
                    }

                    // The mode is stored at index touchHistory.size, so successive touch-downs
                    // fill 0, 1, 2 and so on. Move reads the last entry, so a change of
                    // drawingMode in the middle of a drag does not change which shape the drag
                    // edits.
                    touchHistory[touchHistory.size] = drawingMode.value!!
                }
                MotionEvent.ACTION_UP -> {
                    // Only arrows need an end marker; the other shapes are already complete in
                    // their lists after the last move.
                    arrowFinished = true
                }
                MotionEvent.ACTION_MOVE -> {
                    // continue the shape started by the last touch-down
                    when (touchHistory[touchHistory.size - 1]) {
                        // arrow
                        0 -> {
                            // The Point object is changed in place, so the list entry updates
                            // without being replaced. For example, touch-down at (100,200) and a
                            // move to (180,260) give the arrow points (100,200) and (180,260).
                            if (isPortrait) {
                                portraitArrowCoordinates[portraitArrowCoordinates.size - 1][1].apply {
                                    x = touchX
                                    y = touchY
                                }
                            } else {
                                landscapeArrowCoordinates[landscapeArrowCoordinates.size - 1][1].apply {
                                    x = touchX
                                    y = touchY
                                }
                            }
                        }
                        // scribble
                        2 -> {
                            if (isPortrait) {
                                // Each move adds a straight segment to the current end of the
                                // path, so the scribble follows the finger.
                                portraitScribbles[portraitScribbles.size - 1].lineTo(
                                    touchX,
                                    touchY
                                )
                            } else {
                                landscapeScribbles[landscapeScribbles.size - 1].lineTo(touchX, touchY)
                            }
                        }
                        // blur stroke
                        1 -> {
                            if (isPortrait) {
                                // Each move replaces the whole stroke with one segment from the
                                // touch-down point to the finger. A drag from (10,10) through
                                // (50,20) to (80,40) ends as the single segment (10,10) to
                                // (80,40).
                                portraitBlurStrokes[portraitBlurStrokes.size - 1].set(
                                    Path().apply {
                                        reset()
                                        moveTo(touchStartX, touchStartY)
                                        lineTo(touchX, touchY)
                                    }
                                )
                            } else {
                                landscapeBlurStrokes[landscapeBlurStrokes.size - 1].set(
                                    Path().apply {
                                        reset()
                                        moveTo(touchStartX, touchStartY)
                                        lineTo(touchX, touchY)
                                    }
                                )
                            }
                        }
                        // rectangle
                        3 -> {
                            if (isPortrait) {
                                // Dragging corner 1 from (40,40) to (140,90), with corner 0 at
                                // (40,40), gives a 100 by 50 rectangle.
                                portraitRectangles[portraitRectangles.size - 1][1].apply {
                                    x = touchX
                                    y = touchY
                                }
                            } else {
                                landscapeRectangles[landscapeRectangles.size - 1][1].apply {
                                    x = touchX
                                    y = touchY
                                }
                            }
                        }
                    }
                }
            }
        }

        // Any event, including ones that change nothing, schedules an onDraw.
        invalidate()
        return true

    }

    /**
     * Needs viewModel.image to be set and the view to be measured; the image !! throws otherwise.
     * On each call it records the orientation, centers the image, builds the blurred copy, and in
     * portrait records portraitRect once. It then maps any landscape shapes into portrait through
     * a rect-to-rect matrix, and landscape does the same the other way. Last, it sets stroke
     * widths scaled by the diagonal ratio of the two image sizes.
     */
    private fun setImageBitmapWithAdjustedDimensions(
        rectangleStrokeWidth: Float,
        scribbleStrokeWidth: Float
    ) {
        with(viewModel) {

            if (blankBitmap == null) {
                // Made only once; this 1x1 bitmap is the placeholder that onTouchEvent adds for
                // each new blur stroke.
                blankBitmap = Bitmap.createBitmap(
                    1,
                    1,
                    Bitmap.Config.ARGB_8888
                )
            }

            val orientation = getContext().resources.configuration.orientation
            this.orientation = orientation

            // -1 means the initial orientation has not been recorded yet
            if (initialOrientation == -1) {
                // Set on the first call only, so later calls compare against the orientation the
                // view first laid out in.
                initialOrientation = orientation
            }

            this.isPortrait =
                orientation == Configuration.ORIENTATION_PORTRAIT

            // Centers the image in the view. A measured width of 1080 and an image width of 900
            // give imageLeft = 90. If the image is larger than the view, the offset is negative.
            imageLeft = ((measuredWidth - image!!.width) / 2F)
            imageTop = ((measuredHeight - image!!.height) / 2F)

            //BlurMask
            val blurredImage = Bitmap.createScaledBitmap(
                image!!,
                image!!.width,
                image!!.height,
                true
            )
            // An ARGB_8888 output of the same size, which fits the U8_4 element used by the blur
            // script, since both have four 8-bit channels.
            val bitmap = Bitmap.createBitmap(
                blurredImage!!.width,
                blurredImage.height,
                Bitmap.Config.ARGB_8888
            )
            val renderScript = RenderScript.create(getContext())
            val script =
                ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            val allocationInput = Allocation.createFromBitmap(renderScript, blurredImage)
            val allocationOutput = Allocation.createFromBitmap(renderScript, bitmap)
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            script.setRadius(25f);
            script.setInput(allocationInput)
            script.forEach(allocationOutput)
            // The result must be copied out before the allocations and context are destroyed. They
            // are destroyed on every call because this method runs on each layout pass.
            allocationOutput.copyTo(bitmap)
            allocationInput.destroy()
            allocationOutput.destroy()
            script.destroy()
            renderScript.destroy()
            // onDraw draws nothing until both image and blurredImage are non-null.
            this.blurredImage = bitmap

            val isPortrait = this.isPortrait
            val portraitRect = this.portraitRect
            val landscapeRect = this.landscapeRect
            val transformMatrix = this.transformMatrix
            val landscapeBlurBitmaps = this.landscapeBlurBitmaps
            val portraitBlurBitmaps = this.portraitBlurBitmaps

            if (isPortrait) {
                // portraitRect is recorded only on the first portrait layout. Later portrait
                // layouts keep the first rectangle, so shapes are always mapped to that placement.
                if (portraitRect.isEmpty) {
                    portraitWidth = image!!.width
                    portraitHeight = image!!.height

                    portraitRect.apply {
                        left = imageLeft
                        top = imageTop
                        right = imageLeft + portraitWidth
                        bottom = imageTop + portraitHeight
                    }
                }
                // Ratio of the image diagonals, computed only once a landscape size exists. A
                // 900x1200 portrait image (diagonal 1500) and a 1600x1200 landscape image
                // (diagonal 2000) give 0.75.
                if (landscapeWidth != 0) {
                    portraitScale =
                        (sqrt((portraitWidth.toDouble().pow(2.0) + portraitHeight.toDouble().pow(2.0))) / sqrt(
                            landscapeWidth.toDouble().pow(2.0) + landscapeHeight.toDouble()
                                .pow(2.0)
                        )).toFloat()
                }
                if (!landscapeRect.isEmpty) {
                    //Transform landcape strokes into portrait strokes
                    if (!transformMatrix.setRectToRect(
                            landscapeRect,
                            portraitRect,
                            Matrix.ScaleToFit.CENTER
                        )
                    )
                        throw RuntimeException()

                    // The derived lists are rebuilt from scratch on every layout, so repeated
                    // onLayout calls do not stack duplicates.
                    landscapeScribblesForPortrait.clear()
                    landscapeArrowsForPortrait.clear()
                    landscapeRectanglesForPortrait.clear()
                    landscapeBlurForPortrait.clear()

                    // isPortrait is true in this branch, so every bitmap made in the blur loop
                    // below goes into portraitBlurBitmaps, which is cleared first for the same
                    // reason.
                    portraitBlurBitmaps.clear()

                    for (i in 0 until landscapeScribbles.size) {
                        val pathFor = Path()
                        // Transforming into a new path leaves the landscape original unchanged, so
                        // returning to landscape still draws it at its own coordinates.
                        landscapeScribbles[i].transform(transformMatrix, pathFor)
                        landscapeScribblesForPortrait.add(pathFor)
                    }
                    for (i in 0 until landscapeRectangles.size) {
                        val pathFor = Path()
                        // The two corners are turned into a closed four-corner path so the matrix
                        // can move them. Corners (10,20) and (110,70) trace (10,20), (10,70),
                        // (110,70), (110,20) and back.
                        pathFor.apply {
                            moveTo(
                                landscapeRectangles[i][0].x,
                                landscapeRectangles[i][0].y
                            )
                            lineTo(
                                landscapeRectangles[i][0].x,
                                landscapeRectangles[i][1].y
                            )
                            lineTo(
                                landscapeRectangles[i][1].x,
                                landscapeRectangles[i][1].y
                            )
                            lineTo(
                                landscapeRectangles[i][1].x,
                                landscapeRectangles[i][0].y
                            )
                            close()
                        }
                        pathFor.transform(transformMatrix)
                        landscapeRectanglesForPortrait.add(pathFor)
                    }
                    for (i in 0 until landscapeArrows.size) {
                        val pathFor = Path()
                        // A landscape arrow still being dragged is an empty placeholder Path, so
                        // it maps to an empty path here.
                        landscapeArrows[i].transform(transformMatrix, pathFor)
                        landscapeArrowsForPortrait.add(pathFor)
                    }
                    //Generate landscape bitmaps for portrait view
                    for (i in landscapeBlurStrokes.indices) {
                        val pathFor = Path()
                        landscapeBlurStrokes[i].transform(transformMatrix, pathFor)
                        landscapeBlurForPortrait.add(pathFor)
                        // updateBlurPath receives the mapped path just before the argument-free
                        // createBlurBitmap call, so keep the two together in this order. A null
                        // bitmap adds nothing to the list.
                        updateBlurPath(landscapeBlurForPortrait[i])
                        val bitmap = createBlurBitmap()
                        bitmap?.let {
                            if (isPortrait) {
                                portraitBlurBitmaps.add(bitmap)
                            } else {
                                landscapeBlurBitmaps.add(bitmap)
                            }
                        }
                    }
                }
                //Fit Portrait strokes for current screen res
                fitPortraitStrokes(displayMetrics)
            } else {
                // Mirror of the portrait branch: landscapeRect is recorded on the first landscape
                // layout only.
                if (landscapeRect.isEmpty) {
                    landscapeWidth = image!!.width
                    landscapeHeight = image!!.height

                    landscapeRect.apply {
                        left = imageLeft
                        top = imageTop
                        right = imageLeft + landscapeWidth
                        bottom = imageTop + landscapeHeight
                    }
                }
                // The same diagonal ratio with the sizes swapped. With the sizes above, 2000 /
                // 1500 gives about 1.333.
                if (portraitWidth != 0) {
                    landscapeScale =
                        (sqrt(
                            landscapeWidth.toDouble().pow(2.0) + landscapeHeight.toDouble()
                                .pow(2.0)
                        ) / sqrt(
                            portraitWidth.toDouble().pow(2.0) + portraitHeight.toDouble().pow(2.0)
                        )).toFloat()
                }
                if (!portraitRect.isEmpty) {
                    //Transform portrait strokes into landscape strokes
                    if (!transformMatrix.setRectToRect(
                            portraitRect,
                            landscapeRect,
                            Matrix.ScaleToFit.CENTER
                        )
                    )
                        throw RuntimeException()

                    portraitScribblesForLandscape.clear()
                    portraitArrowsForLandscape.clear()
                    portraitRectanglesForLandscape.clear()
                    portraitBlurForLandscape.clear()

                    // isPortrait is false here, so the blur loop below fills landscapeBlurBitmaps,
                    // which is cleared first.
                    landscapeBlurBitmaps.clear()

                    for (i in 0 until portraitScribbles.size) {
                        val pathFor = Path()
                        portraitScribbles[i].transform(transformMatrix, pathFor)
                        portraitScribblesForLandscape.add(pathFor)
                    }
                    for (i in 0 until portraitRectangles.size) {
                        val pathFor = Path()
                        // The same two-corner to closed-path conversion as in the portrait branch.
                        pathFor.apply {
                            moveTo(
                                portraitRectangles[i][0].x,
                                portraitRectangles[i][0].y
                            )
                            lineTo(
                                portraitRectangles[i][0].x,
                                portraitRectangles[i][1].y
                            )
                            lineTo(
                                portraitRectangles[i][1].x,
                                portraitRectangles[i][1].y
                            )
                            lineTo(
                                portraitRectangles[i][1].x,
                                portraitRectangles[i][0].y
                            )
                            close()
                        }
                        pathFor.transform(transformMatrix)
                        portraitRectanglesForLandscape.add(pathFor)
                    }
                    for (i in 0 until portraitArrows.size) {
                        val pathFor = Path()
                        portraitArrows[i].transform(transformMatrix, pathFor)
                        portraitArrowsForLandscape.add(pathFor)
                    }
                    //Generate portrait bitmaps for landscape view
                    for (i in portraitBlurStrokes.indices) {
                        val pathFor = Path()
                        portraitBlurStrokes[i].transform(transformMatrix, pathFor)
                        portraitBlurForLandscape.add(pathFor)
                        // Same pairing as in the portrait branch: the mapped path goes to
                        // updateBlurPath right before createBlurBitmap.
                        updateBlurPath(portraitBlurForLandscape[i])
                        val bitmap = createBlurBitmap()
                        bitmap?.let {
                            if (isPortrait) {
                                portraitBlurBitmaps.add(bitmap)
                            } else {
                                landscapeBlurBitmaps.add(bitmap)
                            }
                        }
                    }
                }
                //Fit Landscape strokes for current screen res
                fitLandscapeStrokes(displayMetrics)
            }

            //Stroke Widths fitted for current screen resolution
            scribblePaint.strokeWidth =
                if (orientation == initialOrientation) {
                    // In the first orientation, the passed width is used as given.
                    scribbleStrokeWidth
                } else {
                    // In the other orientation the width is scaled by the diagonal ratio, so 20f *
                    // 0.75 gives 15f in portrait.
                    if (isPortrait) scribbleStrokeWidth * portraitScale else scribbleStrokeWidth * landscapeScale
                }
            rectanglePaint.strokeWidth =
                if (orientation == initialOrientation) {
                    rectangleStrokeWidth
                } else {
                    // The same rule for rectangles: 10f * 0.75 gives 7.5f.
                    if (isPortrait) rectangleStrokeWidth * portraitScale else rectangleStrokeWidth * landscapeScale
                }
        }
    }

    /**
     * Decodes in two passes over the same file descriptor: first the bounds only, then the pixels.
     * Any exception, including a null descriptor hitting the !!, is logged and swallowed. In that
     * case viewModel.image keeps its earlier value, which may be null.
     */
    fun loadBitmap(uri: Uri) {
        try {
            val descriptor =
                context.contentResolver.openFileDescriptor(uri, "r")
            descriptor!!.let { pfd ->
                val fd = pfd.fileDescriptor
                val bitmapFactoryOptions = BitmapFactory.Options()
                // With inJustDecodeBounds set, this first decode returns no bitmap and only fills
                // the size fields of the options.
                bitmapFactoryOptions.inJustDecodeBounds = true
                BitmapFactory.decodeFileDescriptor(
                    fd,
                    viewModel.outPadding,
                    bitmapFactoryOptions
                )
                // The same options object is passed to computeSampleSize and then to the second
                // decode, so any field it sets applies to the real decode.
                ImageAnnotationViewModel.computeSampleSize(bitmapFactoryOptions, measuredWidth, measuredHeight)
                // A failed decode leaves image null, which onLayout reports through
                // bitmapFromUriError.
                viewModel.image =
                    BitmapFactory.decodeFileDescriptor(
                        fd,
                        viewModel.outPadding,
                        bitmapFactoryOptions
                    )
                pfd.close()
            }
        } catch (ex: Exception) {
            FeedbackLog.log("ZennonixFeedback:\n ", ex.stackTraceToString())
        }
    }

    /**
     * Needs image to be set; the !! throws otherwise. The image is scaled to the full display
     * size, and draw() runs onDraw over it, painting the image and all annotations at their screen
     * positions. The image-sized region at the image's top-left is then cropped out.
     */
    fun getBitmapOfZAImageAnnotation(): Bitmap {
        with(viewModel) {
            // The mutable copy is needed because a Canvas can only draw into a mutable bitmap.
            val screenBitmap = Bitmap.createScaledBitmap(
                image!!,
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                true
            ).copy(Bitmap.Config.ARGB_8888, true)
            draw(Canvas(screenBitmap))

            // Negative offsets are clamped to 0. With a 1080x2160 display and a 900x1200 image at
            // (90,480), the crop is 900x1200 starting at (90,480).
            val startX = if (imageLeft.toInt() > 0) imageLeft.toInt() else 0
            val startY = if (imageTop.toInt() > 0) imageTop.toInt() else 0
            // The crop must fit inside the display-sized bitmap, so startX plus the image width
            // must not exceed widthPixels (and the same for height), or Bitmap.createBitmap
            // throws.
            val bitmap =
                Bitmap.createBitmap(
                    screenBitmap!!,
                    startX,
                    startY,
                    image!!.width,
                    image!!.height
                )

            return bitmap
        }
    }

    /**
     * Paints layers in order: the image, smart-mask blur, blur strokes, rectangles, scribbles and
     * arrows, so later layers cover earlier ones. Each orientation draws its own shapes plus the
     * other orientation's mapped copies. Until both image and blurredImage exist, it skips drawing
     * and calls bitmapFromUriError instead.
     */
    override fun onDraw(canvas: Canvas) {

        if (canvas != null) with(viewModel) {
            val currentImage = image
            val currentBlurredImage = blurredImage

            if (currentImage != null && currentBlurredImage != null) {

                canvas.drawBitmap(currentImage, imageLeft, imageTop, null)

                val _isPortrait = isPortrait
                // maskDestRect and scratchRect are shared objects from the view model, reused on
                // every frame instead of allocated per draw.
                val maskRect = maskDestRect
                val _scribblePaint = scribblePaint
                val _rectanglePaint = rectanglePaint
                val touchRect = scratchRect
                val _arrowPaint = arrowPaint

                //drawAnnotations
                if (_isPortrait) {
                    //Blur Mask Paint
                    if (hasSmartMask()) {
                        // For each mask path, the exact bounds go into the scratch rectangle, and
                        // that region of the blurred image is drawn into maskDestRect.
                        for (pathIndex in portraitSmartMask.indices) {
                            updateSmartMaskPath(portraitSmartMask[pathIndex] as Path)
                            val hitPath = portraitSmartMask[pathIndex] as Path
                            // Clearing first keeps bounds from an earlier path from leaking into
                            // this one.
                            touchRect.setEmpty()
                            hitPath.computeBounds(touchRect, true)
                            canvas.drawBitmap(
                                currentBlurredImage,
                                touchRect.toRect(),
                                maskRect,
                                null
                            )
                        }
                    }

                    // The position is the larger of the scratch rectangle's corner and the image
                    // origin, so these bitmaps never start left of or above the image.
                    for (i in portraitBlurStrokes.indices) {
                        updateStrokeProgress(i, portraitBlurStrokes.size)
                        val bitmap = portraitStrokeBitmaps[i]
                        canvas.drawBitmap(
                            bitmap,
                            max(touchRect.left, imageLeft),
                            max(touchRect.top, imageTop),
                            null
                        )
                    }
                    // portraitBlurBitmaps is read with the same index as the mapped landscape blur
                    // paths.
                    for (i in landscapeBlurForPortrait.indices) {
                        updateBlurPath(landscapeBlurForPortrait[i])
                        val bitmap = portraitBlurBitmaps[i]
                        canvas.drawBitmap(
                            bitmap,
                            max(touchRect.left, imageLeft),
                            max(touchRect.top, imageTop),
                            null
                        )
                    }
                    //Rectangle
                    for (i in portraitRectangles.indices) {
                        // The two stored corners are passed straight to drawRect as left, top,
                        // right and bottom.
                        canvas.drawRect(
                            portraitRectangles[i][0].x,
                            portraitRectangles[i][0].y,
                            portraitRectangles[i][1].x,
                            portraitRectangles[i][1].y,
                            _rectanglePaint
                        )
                    }
                    // Landscape rectangles were turned into paths when they were mapped, so they
                    // are drawn as paths.
                    for (pathIndex in landscapeRectanglesForPortrait.indices) {
                        canvas.drawPath(
                            landscapeRectanglesForPortrait[pathIndex],
                            _rectanglePaint
                        )
                    }
                    //Scribble
                    for (pathIndex in portraitScribbles.indices) {
                        canvas.drawPath(portraitScribbles[pathIndex], _scribblePaint)
                    }
                    for (pathIndex in landscapeScribblesForPortrait.indices) {
                        canvas.drawPath(
                            landscapeScribblesForPortrait[pathIndex],
                            _scribblePaint
                        )
                    }
                    //Arrow
                    for (pathIndex in portraitArrows.indices) {
                        // All arrows but the newest are finished paths. The newest is rebuilt from
                        // its two points on every frame.
                        if (pathIndex < portraitArrows.size - 1) {
                            val arrowPath = portraitArrows[pathIndex]
                            // The paint is shared, so the alpha is reset each time in case a
                            // preview left it at 128.
                            _arrowPaint.alpha = 255
                            canvas.drawPath(arrowPath, _arrowPaint)
                        } else {

                            val coordinateList = portraitArrowCoordinates[pathIndex]
                            val prePath = buildArrowPath(coordinateList)

                            if (arrowFinished) {
                                _arrowPaint.alpha = 255
                                canvas.drawPath(prePath, _arrowPaint)
                                // Once the finger lifts, the built path replaces the empty
                                // placeholder, so later frames and orientation mapping see the
                                // real arrow.
                                portraitArrows[pathIndex] = prePath
                            } else {
                                // Half alpha marks the arrow as still being dragged.
                                _arrowPaint.alpha = 128
                                canvas.drawPath(prePath, _arrowPaint)
                            }
                        }
                    }
                    // Arrows mapped from landscape are always finished, so they are drawn at full
                    // alpha.
                    for (pathIndex in landscapeArrowsForPortrait.indices) {
                        val arrowPath = landscapeArrowsForPortrait[pathIndex]
                        _arrowPaint.alpha = 255
                        canvas.drawPath(arrowPath, _arrowPaint)
                    }
                } else {
                    //Blur Mask Paint
                    if (hasSmartMask()) {
                        // The landscape branch mirrors the portrait branch, with the landscape
                        // lists as its own and the portrait lists mapped in.
                        for (pathIndex in landscapeSmartMask.indices) {
                            updateSmartMaskPath(landscapeSmartMask[pathIndex] as Path)
                            val hitPath = landscapeSmartMask[pathIndex] as Path
                            touchRect.setEmpty()
                            hitPath.computeBounds(touchRect, true)
                            canvas.drawBitmap(
                                currentBlurredImage,
                                touchRect.toRect(),
                                maskRect,
                                null
                            )
                        }
                    }

                    for (i in landscapeBlurStrokes.indices) {
                        updateStrokeProgress(i, landscapeBlurStrokes.size)
                        val bitmap = landscapeStrokeBitmaps[i]
                        canvas.drawBitmap(
                            bitmap,
                            max(touchRect.left, imageLeft),
                            max(touchRect.top, imageTop),
                            null
                        )
                    }
                    for (i in portraitBlurForLandscape.indices) {
                        updateBlurPath(portraitBlurForLandscape[i])
                        // landscapeBlurBitmaps is read with the same index as the mapped portrait
                        // blur paths.
                        val bitmap = landscapeBlurBitmaps[i]
                        canvas.drawBitmap(
                            bitmap,
                            max(touchRect.left, imageLeft),
                            max(touchRect.top, imageTop),
                            null
                        )
                    }
                    //Rectangle
                    for (i in landscapeRectangles.indices) {
                        canvas.drawRect(
                            landscapeRectangles[i][0].x,
                            landscapeRectangles[i][0].y,
                            landscapeRectangles[i][1].x,
                            landscapeRectangles[i][1].y,
                            _rectanglePaint
                        )
                    }
                    for (pathIndex in portraitRectanglesForLandscape.indices) {
                        canvas.drawPath(
                            portraitRectanglesForLandscape[pathIndex],
                            _rectanglePaint
                        )
                    }
                    //Scribble
                    for (pathIndex in landscapeScribbles.indices) {
                        canvas.drawPath(landscapeScribbles[pathIndex], _scribblePaint)
                    }
                    for (pathIndex in portraitScribblesForLandscape.indices) {
                        canvas.drawPath(
                            portraitScribblesForLandscape[pathIndex],
                            _scribblePaint
                        )
                    }
                    //Arrow
                    for (pathIndex in landscapeArrows.indices) {
                        // Same rule as in portrait: the newest landscape arrow is a preview at
                        // alpha 128 until ACTION_UP, and then it is stored.
                        if (pathIndex < landscapeArrows.size - 1) {
                            val arrowPath = landscapeArrows[pathIndex]
                            _arrowPaint.alpha = 255
                            canvas.drawPath(arrowPath, _arrowPaint)
                        } else {

                            val coordinateList = landscapeArrowCoordinates[pathIndex]
                            val prePath = buildArrowPath(coordinateList)

                            if (arrowFinished) {
                                _arrowPaint.alpha = 255
                                canvas.drawPath(prePath, _arrowPaint)
                                landscapeArrows[pathIndex] = prePath
                            } else {
                                _arrowPaint.alpha = 128
                                canvas.drawPath(prePath, _arrowPaint)
                            }
                        }
                    }
                    for (pathIndex in portraitArrowsForLandscape.indices) {
                        val arrowPath = portraitArrowsForLandscape[pathIndex]
                        _arrowPaint.alpha = 255
                        canvas.drawPath(arrowPath, _arrowPaint)
                    }
                }
                // Returning here skips the error callback below, which runs only when drawing was
                // skipped.
                super.onDraw(canvas)
                return
            }
        }
        // Reached whenever image or blurredImage is still null, so the callback can fire on
        // several frames.
        bitmapFromUriError()
    }

    /**
     * Runs on every layout pass. If imageUri is set, the image is decoded and adjusted again each
     * time, with the rectangle width 10f and the scribble width 20f. The styled-attribute block
     * runs only while typedArray is non-null, which is only the first pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (imageUri != null) {
            loadBitmap(imageUri!!)
            if (viewModel.image == null)
                bitmapFromUriError()
            else
                setImageBitmapWithAdjustedDimensions(10f, 20f)
        }
        // Indices into R.styleable.ZennonixImageAnnotation: 5 is the scribble color, 3 the
        // rectangle color, 2 the arrow color, 0 a drawable, 1 a URI string, 4 the rectangle width
        // and 6 the scribble width. These colors replace any set through the public setters before
        // this pass.
        viewModel.typedArray?.let { typedArray ->
            try {
                viewModel.scribblePaint.apply {
                    color = typedArray.getColor(
                        5,
                        ContextCompat.getColor(getContext(), R.color.scribble_color)
                    )
                    style = Style.STROKE
                }

                viewModel.rectanglePaint.apply {
                    color = typedArray.getColor(
                        3,
                        ContextCompat.getColor(getContext(), R.color.rectangle_color)
                    )
                    style = Style.STROKE
                }

                viewModel.arrowPaint.apply {
                    color = typedArray.getColor(
                        2,
                        ContextCompat.getColor(getContext(), R.color.arrow_color)
                    )
                    style = Style.FILL
                }

                when {
                    // A drawable attribute takes priority over a URI attribute. It is decoded in
                    // the same two passes as loadBitmap.
                    typedArray.hasValue(0) -> {
                        val drawableId = typedArray.getResourceId(0, 0)
                        val factoryOptions = BitmapFactory.Options().apply {
                            inJustDecodeBounds = true
                        }
                        BitmapFactory.decodeResource(
                            getContext().resources,
                            drawableId,
                            factoryOptions
                        )
                        ImageAnnotationViewModel.computeSampleSize(
                            factoryOptions,
                            measuredWidth,
                            measuredHeight
                        )
                        viewModel.image = BitmapFactory.decodeResource(
                            getContext().resources,
                            drawableId,
                            factoryOptions
                        )
                        setImageBitmapWithAdjustedDimensions(
                            typedArray.getFloat(4, 10f),
                            typedArray.getFloat(6, 20f)
                        )
                    }
                    // If loadBitmap leaves image null, the image !! inside the adjusting call
                    // throws, and the catch below logs it.
                    typedArray.hasValue(1) -> {
                        val uri = Uri.parse(typedArray.getString(1))
                        loadBitmap(uri)
                        setImageBitmapWithAdjustedDimensions(
                            typedArray.getFloat(4, 10f),
                            typedArray.getFloat(6, 20f)
                        )
                    }
                }

            } catch (e: Exception) {
                println("Error while inflating bitmap from TypedArray")
                FeedbackLog.log("ZennonixFeedback:\n ", e.stackTraceToString())
            }
        }
        try {
            // A recycled TypedArray must not be used again, so the field is set to null, and later
            // passes skip the attribute block.
            viewModel.typedArray?.recycle()
            viewModel.typedArray = null
        } catch (e: Exception) {
            FeedbackLog.log("ZennonixFeedback:\n ", e.stackTraceToString())
        }
    }

    /**
     * Always stores the flag in restoreState. Only when it is true are primaryStrokes and
     * secondaryStrokes replaced by savedPrimary and savedSecondary and then fitted to the current
     * orientation's screen metrics. When it is false, the lists are left as they are.
     */
    fun restoreAnnotations(shouldRestore: Boolean) {
        with(viewModel) {
            restoreState.value = shouldRestore

            if (shouldRestore) {
                // Clearing before addAll replaces the lists instead of appending, so calling this
                // twice does not double the strokes.
                primaryStrokes.clear()
                secondaryStrokes.clear()

                primaryStrokes.addAll(savedPrimary)
                secondaryStrokes.addAll(savedSecondary)

                if (isPortrait)
                //Fit Portrait strokes for current screen res
                    fitPortraitStrokes(displayMetrics)
                else
                //Fit Landscape strokes for current screen res
                    fitLandscapeStrokes(displayMetrics)
            }
        }
    }
}
