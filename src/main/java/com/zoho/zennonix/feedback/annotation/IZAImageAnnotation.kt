/*
 * A touch-drawn annotation view that hands its state, painting and gesture handling to a view
 * model scoped to the hosting AppCompatActivity. Init reads display metrics, then sets up a
 * gesture helper, the context and the styled attributes on the model. Each layout pass loads the
 * image from imageUri and recycles the model's typed array. Each touch goes to the model and
 * triggers a redraw. getBitmapOfZAImageAnnotation renders through the model using the stored
 * display metrics.
 */
package com.zoho.zennonix.feedback.annotation

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import annotationui.AnnotationClickHandler
import annotationui.ImageAnnotationActionImpl
import annotationui.ImageAnnotationDefaults
import app.transition.MultiActionFunction
import app.tracking.SettingViewModelFactory
import feedbackcore.AnnotationStyleable
import gestures.GestureHelper
import runtime.RuntimeInfo

class IZAImageAnnotation(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    /**
     * The model is keyed to the activity, so every annotation view in that activity shares one
     * model. A context that is not an AppCompatActivity fails this cast.
     */
    var viewModel: IZAImageAnnotationViewModel = ViewModelProvider(
        this.context as AppCompatActivity,
        SettingViewModelFactory(ImageAnnotationActionImpl())
    )[IZAImageAnnotationViewModel::class.java]
    /**
     * Filled in init from the default display and later handed to createBitmap.
     */
    internal val displayMetrics = DisplayMetrics()
    var imageUri: Uri? = null
    /**
     * Passed to both loadImage and drawAnnotations.
     */
    var bitmapFromUriError: () -> (Unit) = ImageAnnotationDefaults.defaultBitmapFromUriError

    init {
        (this.context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        viewModel.gestureHelper = GestureHelper(this.context, AnnotationClickHandler(this, 0))
        viewModel.attachContext(this.context)
        // This typed array is not recycled here; onLayout recycles it through getTypedArray.
        viewModel.applyAttributes(
            context.theme.obtainStyledAttributes(attributeSet, AnnotationStyleable.imageAnnotation, 0, 0)
        )
    }

    fun getBitmapOfZAImageAnnotation(): Bitmap {
        val function = MultiActionFunction(
            this,
            25
        )
        return viewModel.createBitmap(displayMetrics, function)
    }

    override fun onDraw(canvas: Canvas) {
        // The annotations are drawn before super.onDraw.
        viewModel.drawAnnotations(canvas, bitmapFromUriError)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs on every layout pass, so imageUri must be set before layout for the image to load.
        viewModel.loadImage(this, imageUri, bitmapFromUriError)
        try {
            viewModel.getTypedArray()?.recycle()
        } catch (e: Exception) {
            val message = "ZennonixFeedback:\n " + e.stackTraceToString()
            if (RuntimeInfo.isDebugMode()) {
                Log.e("Zennonix Debug", message, null)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        viewModel.handleTouch(event)
        invalidate()
        // Consumes every touch, so views beneath never receive it.
        return true
    }

    fun setArrowPaintProperties(color: Int) {
        viewModel.arrowPaint.color = color
        // Arrows are filled, while rectangles and scribbles below are stroked. Each setter changes
        // only the colour and style of its paint.
        viewModel.arrowPaint.style = Paint.Style.FILL
    }

    fun setRectanglePaintProperties(color: Int) {
        viewModel.rectanglePaint.color = color
        viewModel.rectanglePaint.style = Paint.Style.STROKE
    }

    fun setScribblePaintProperties(color: Int) {
        viewModel.scribblePaint.color = color
        viewModel.scribblePaint.style = Paint.Style.STROKE
    }
}
