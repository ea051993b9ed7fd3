/*
 * Lets the user mark up an image before it goes with feedback: rectangles, arrows, blur and
 * scribbles, a clear-all, and an automatic smart mask over faces and text. The image Uri arrives
 * as the intent data and is handed to the ZennonixImageAnnotation view. That view's viewModel
 * holds the tool state, shape lists and load status, which this activity observes and edits. Smart
 * masking and saving run on Dispatchers.IO behind a non-cancelable progress dialog, and their
 * results reach the UI thread through runOnUiThread. ML Kit face and text masking are only offered
 * when their classes can be loaded at runtime.
 */
package com.zoho.zennonix.feedback.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.Tasks
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.calvodex.pmp.R
import app.feedback2.AnnotationImageCoroutine
import app.transition.MultiActionFunction
import com.zoho.zennonix.feedback.annotation.ZennonixImageAnnotation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ErrorLog
import logs.FeedbackLog
import settings.FeedbackSettings
import settings.LocaleContextWrapper

internal class ZennonixImageAnnotationActivity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar
    /**
     * Assigned in onCreate from the layout; reading any of these lateinit views before that
     * throws.
     */
    lateinit var scribblingView: ZennonixImageAnnotation
    lateinit var smartMask: ImageView
    lateinit var radioLayout: LinearLayout

    val primaryItems = ArrayList<Any>()
    val secondaryItems = ArrayList<Any>()


    override fun attachBaseContext(newBase: Context) {
        FeedbackSettings.apply {
            super.attachBaseContext(LocaleContextWrapper(newBase))
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {

        FeedbackSettings.apply {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        FeedbackSettings.apply {
            if (themeResId != defaultValue) {
                setTheme(themeResId)
            }

            super.onCreate(savedInstanceState)
            // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure
            // displays while the image is being edited.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
            setContentView(R.layout.activity_zennonix_image_annotation)

            //Views
            val zennonixImageAnnotationPanel: LinearLayout = findViewById<LinearLayout>(R.id.linearLayout)!!
            scribblingView = findViewById<ZennonixImageAnnotation>(R.id.scribblingView)!!
            smartMask = findViewById<ImageView>(R.id.smartMask)!!
            val rectangle: ImageView = findViewById<ImageView>(R.id.rectangle)!!
            val arrow: ImageView = findViewById<ImageView>(R.id.arrow)!!
            val blur: ImageView = findViewById<ImageView>(R.id.blur)!!
            val scribble: ImageView = findViewById<ImageView>(R.id.scribble)!!
            val clear: ImageView = findViewById<ImageView>(R.id.clear)!!
            radioLayout = findViewById<LinearLayout>(R.id.radioLayout)!!
            toolbar = findViewById<Toolbar>(R.id.toolbar)!!
            val toolbarTitle: TextView = findViewById<TextView>(R.id.toolbar_title)!!
            val toolbarBackAction: ImageView = findViewById<ImageView>(R.id.toolbar_back_action)!!

            //Initialise Toolbar
            toolbarBackAction.setOnClickListener { onBackPressed() }
            setSupportActionBar(toolbar)
            // The platform title is hidden because the layout's own toolbar_title view takes its
            // place.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            // The chosen tool's button takes the selected colour, the others the icon colour.
            scribblingView.viewModel.drawingMode.observe(this@ZennonixImageAnnotationActivity) {
                MultiActionFunction(this@ZennonixImageAnnotationActivity, 27)(it)
            }

            // The image to annotate must come as the intent's data Uri; without one the activity
            // finishes, though onCreate still runs to its end.
            val imagePath = intent.data
            if (imagePath != null) {
                scribblingView.imageUri = imagePath
                // Set together with the Uri so a failed bitmap decode shows a load error whose
                // close action ends the activity.
                scribblingView.bitmapFromUriError = {
                    showPopUpMessage(
                        getString(R.string.appticsfeedback_loaderror), getString(R.string.appticsfeedback_close),
                        true
                    ) {
                        finish()
                    }
                }
                // Load outcomes come through LiveData observed with this activity as lifecycle
                // owner, so updates stop once it is destroyed.
                scribblingView.viewModel.imageLoadStatus.observe(this@ZennonixImageAnnotationActivity) {
                    checkAndHandleImageLoadStatus(it)
                }
            } else {
                finish()
            }

            // The smart mask button is only made visible when at least one ML Kit detector is
            // present; it is then tinted with the on-accent colour if a mask is already active,
            // else with the plain accent control colour.
            if (isTextRecognitionAvailable() || isFaceDetectionAvailable()) {
                smartMask.visibility = View.VISIBLE
                scribblingView.restoreAnnotations(false)
                smartMask.setColorFilter(
                    if (scribblingView.viewModel.isSmartMaskActive()) resolveColorAttr(true) else resolveColorAttr(
                        false
                    ), android.graphics.PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.annotation_toolbar_menu, menu)
        // resolveAttribute with resolveRefs true follows theme references to the final value,
        // whose data field is then used as the colour int tinting the Done icon.
        val typedValueAccent = TypedValue()
        theme.resolveAttribute(R.attr.zennonixFeedbackAccentColorAttribute, typedValueAccent, true)
        val colorAccent = typedValueAccent.data
        val done = menu.findItem(R.id.done)
        done?.icon?.colorFilter = PorterDuffColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.done -> {

                // Shown on the UI thread before the IO coroutine starts, and passed to
                // AnnotationImageCoroutine along with the activity.
                val dialog = progressDialog()
                dialog.show()

                // The annotated image is saved over the "fileName" file and handed to the feedback screen.
                lifecycleScope.launch(Dispatchers.IO) {
                    AnnotationImageCoroutine(this@ZennonixImageAnnotationActivity, dialog, 0).run()
                }
                // Returning true marks the Done item as handled, so super is not called for it.
                return true
            }

            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

    }


    /**
     * All four tool handlers are identical: each hands the clicked view to selectTool, so which
     * tool is picked is decided there from the view it receives, and the drawingMode observer in
     * onCreate then recolours the buttons.
     */
    @Suppress("Unused", "UNUSED_PARAMETER")
    fun onRectangleClicked(view: View) {
        scribblingView.apply {
            viewModel.selectTool(view)
        }
    }

    @Suppress("Unused", "UNUSED_PARAMETER")
    fun onArrowClicked(view: View) {
        scribblingView.apply {
            viewModel.selectTool(view)
        }
    }

    @Suppress("Unused", "UNUSED_PARAMETER")
    fun onBlurClicked(view: View) {
        scribblingView.apply {
            viewModel.selectTool(view)
        }
    }

    @Suppress("Unused", "UNUSED_PARAMETER")
    fun onScribbleClicked(view: View) {
        scribblingView.apply {
            viewModel.selectTool(view)
        }
    }

    /**
     * Every shape, in both orientations, and the smart mask's regions are emptied along with the
     * tools' history, then the view is redrawn.
     */
    @Suppress("Unused", "UNUSED_PARAMETER")
    fun onClearClicked(view: View) {
        scribblingView.viewModel.apply {
            portraitScribbles.clear()
            landscapeScribbles.clear()
            portraitRectangles.clear()
            landscapeRectangles.clear()
            touchHistory.clear()
            portraitArrows.clear()
            landscapeArrows.clear()
            portraitArrowCoordinates.clear()
            portraitBlurStrokes.clear()
            landscapeBlurStrokes.clear()
            landscapeArrowCoordinates.clear()
            primaryStrokes.clear()
            secondaryStrokes.clear()
            savedPrimary.clear()
            savedSecondary.clear()
            portraitStrokeBitmaps.clear()
            landscapeStrokeBitmaps.clear()
            landscapeScribblesForPortrait.clear()
            portraitScribblesForLandscape.clear()
            landscapeRectanglesForPortrait.clear()
            portraitRectanglesForLandscape.clear()
            landscapeArrowsForPortrait.clear()
            portraitArrowsForLandscape.clear()
            landscapeBlurForPortrait.clear()
            portraitBlurForLandscape.clear()
            portraitBlurBitmaps.clear()
            landscapeBlurBitmaps.clear()
        }
        scribblingView.invalidate()
    }

    @Suppress("Unused", "UNUSED_PARAMETER")
    fun onSmartMaskClicked(view: View) {
        // The dialog cannot be dismissed by the user, so the work below has to cancel it on the UI
        // thread before or alongside any message.
        val dialog = progressDialog()
        dialog.show()

        // Runs on Dispatchers.IO because Tasks.await blocks its thread and must not be called on
        // the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // Declared outside the try so finally can recycle the bitmap on every path,
            // including failure, unless the face-only path has handed it to its listener.
            var originalBitmap: Bitmap? = null
            scribblingView.viewModel.apply {
                try {
                    // Only the first of the pair, the bitmap to scan, is used here; if it is null,
                    // none of the branches below run.
                    val bitmapMaskPair = getBitmapMaskPair()

                    originalBitmap = bitmapMaskPair.first
                    originalBitmap?.let { bitmap ->

                        if (isFaceDetectionAvailable() && isTextRecognitionAvailable()) {
                            var faceDetector: FaceDetector? = null
                            val performance = lowMarker("SmartMaskFaceDetection")
                            try {
                                faceDetector = FaceDetection.getClient()
                                // Rotation 0 tells ML Kit the bitmap is already upright.
                                val faces = Tasks.await(faceDetector.process(InputImage.fromBitmap(bitmap, 0)))
                                if (faces.isEmpty()) {
                                    performance.stop()
                                    performance.report()
                                    // applyTextDetectionAndMasking reports whether anything was
                                    // masked; false leads to the no-mask message rather than the
                                    // error message.
                                    if (applyTextDetectionAndMasking(bitmap)) runOnUiThread(dialog::cancel)
                                    else runOnUiThread {
                                        dialog.cancel()
                                        showPopUpMessage(
                                            applicationContext.resources.getString(R.string.appticsfeedback_annotationnomaskviews),
                                            applicationContext.resources.getString(R.string.appticsfeedback_close),
                                            true
                                        ) {}
                                    }

                                } else {
                                    if (faces.isNotEmpty()) {
                                        //to apply blur over image
                                        runOnUiThread(dialog::cancel)
                                        // Each face's bounding box becomes a mask region; for
                                        // example, two faces give two calls to
                                        // updateSmartMaskCoordinates.
                                        faces.forEach {
                                            updateSmartMaskCoordinates(it.boundingBox)
                                        }
                                        performance.stop()
                                        performance.report()
                                    }

                                }

                            } catch (e: Exception) {
                                // Any detection failure stops and reports the marker once, then
                                // shows the smart mask error instead of the no-mask message.
                                performance.stop()
                                performance.report()
                                runOnUiThread {
                                    dialog.cancel()
                                    showPopUpMessage(
                                        applicationContext.resources.getString(R.string.appticsfeedback_annotationsmartmaskerror),
                                        applicationContext.resources.getString(R.string.appticsfeedback_close),
                                        true
                                    ) {}
                                }

                            } finally {
                                // faceDetector stays null if getClient threw, hence the safe call;
                                // closing releases the detector on success and failure alike.
                                faceDetector?.close()
                            }

                        } else if (isTextRecognitionAvailable()) {
                            if (applyTextDetectionAndMasking(bitmap)) runOnUiThread(dialog::cancel)
                            else {
                                runOnUiThread {
                                    dialog.cancel()
                                    showPopUpMessage(
                                        applicationContext.resources.getString(R.string.appticsfeedback_annotationnomaskviews),
                                        applicationContext.resources.getString(R.string.appticsfeedback_close),
                                        true
                                    ) {}
                                }
                            }

                        } else if (isFaceDetectionAvailable()) {
                            // Face-only path: results come through task listeners instead
                            // of await. The complete listener stops the marker, closes the
                            // detector and recycles the bitmap after either success or failure.
                            val performance = lowMarker("SmartMaskFaceDetection")
                            // runCatching turns a getClient failure into null, which leads to the
                            // error message in the else branch.
                            val faceDetector: FaceDetector? = runCatching { FaceDetection.getClient() }.getOrNull()
                            if (faceDetector != null) {
                                faceDetector.process(InputImage.fromBitmap(bitmap, 0))
                                    .addOnSuccessListener { faces ->
                                        runCatching {
                                            // Task listeners added without an executor run on the
                                            // main thread, so showPopUpMessage may be called
                                            // directly here; runCatching keeps an exception from
                                            // escaping the listener.
                                            if (faces.isNotEmpty()) {
                                                runOnUiThread(dialog::cancel)
                                                faces.forEach {
                                                    updateSmartMaskCoordinates(it.boundingBox)
                                                }
                                            } else {
                                                runOnUiThread(dialog::cancel)
                                                showPopUpMessage(
                                                    applicationContext.resources.getString(R.string.appticsfeedback_annotationnomaskviews),
                                                    applicationContext.resources.getString(R.string.appticsfeedback_close),
                                                    true
                                                ) {}
                                            }
                                        }
                                    }
                                    .addOnFailureListener {
                                        // Failure shows the smart mask error; the complete
                                        // listener still runs afterwards to clean up.
                                        runOnUiThread {
                                            dialog.cancel()
                                            showPopUpMessage(
                                                applicationContext.resources.getString(R.string.appticsfeedback_annotationsmartmaskerror),
                                                applicationContext.resources.getString(R.string.appticsfeedback_close),
                                                true
                                            ) {}
                                        }
                                    }
                                    .addOnCompleteListener {
                                        // Wrapped so that a failing close or recycle cannot throw
                                        // out of a main-thread callback.
                                        runCatching {
                                            performance.stop()
                                            performance.report()
                                            faceDetector.close()
                                            bitmap.recycle()
                                        }
                                    }
                                // Cleared so the outer finally does not recycle the bitmap while
                                // the detector may still be reading it asynchronously; the
                                // complete listener recycles it instead.
                                originalBitmap = null

                            } else {
                                runOnUiThread {
                                    dialog.cancel()
                                    showPopUpMessage(
                                        applicationContext.resources.getString(R.string.appticsfeedback_annotationsmartmaskerror),
                                        applicationContext.resources.getString(R.string.appticsfeedback_close),
                                        true
                                    ) {}
                                }
                                // The marker is stopped and reported even though no detection ran,
                                // so each lowMarker gets exactly one stop and report.
                                performance.stop()
                                performance.report()
                            }
                        }
                    }

                } catch (ex: Exception) {
                    // Catches failures outside the inner try, such as getBitmapMaskPair throwing;
                    // it logs the full stack trace and shows the smart mask error.
                    ErrorLog.log("ZennonixFeedback:\n ${ex.stackTraceToString()}")
                    runOnUiThread {
                        dialog.cancel()
                        showPopUpMessage(
                            applicationContext.resources.getString(R.string.appticsfeedback_annotationsmartmaskerror),
                            applicationContext.resources.getString(R.string.appticsfeedback_close),
                            true
                        ) {}
                    }
                } finally {
                    originalBitmap?.recycle()
                }
            }
        }
    }

    /**
     * Builds a non-cancelable dialog holding only a progress indicator, without showing it; the
     * indicator's track uses the theme's progress background colour. If building the Material
     * version throws, for instance when the theme does not support Material components, the error
     * is logged. A plain AlertDialog with an indeterminate ProgressBar tinted the same colour is
     * then built instead.
     */
    private fun progressDialog(): AlertDialog {
        return try {
            val progressViewForFCP = layoutInflater.inflate(R.layout.zennonix_feedback_progress_dialog, null)
            val scanObjectProgress =
                progressViewForFCP.findViewById<CircularProgressIndicator>(R.id.progress)!!
            val typedValueProgressBG = TypedValue()
            theme.resolveAttribute(
                R.attr.zennonixFeedbackProgressBackgroundColorAttribute,
                typedValueProgressBG,
                true
            )
            val progressBGColor = typedValueProgressBG.data
            scanObjectProgress.setTrackColor(progressBGColor)
            MaterialAlertDialogBuilder(this, 0).apply {
                setView(progressViewForFCP)
                // setCancelable(false) stops back presses and outside taps from closing it, so
                // only the code that showed it can cancel it.
                setCancelable(false)
            }.create()
        } catch (ex: Exception) {
            ErrorLog.log("ZennonixFeedback:\n ${ex.stackTraceToString()}")
            val progressViewForFCP = layoutInflater.inflate(R.layout.zennonix_feedback_progress_bar_dialog, null)
            val progress_bar = progressViewForFCP.findViewById<ProgressBar>(R.id.progress)!!
            val typedValueProgressBG = TypedValue()
            theme.resolveAttribute(
                R.attr.zennonixFeedbackProgressBackgroundColorAttribute,
                typedValueProgressBG,
                true
            )
            val progressBGColor = typedValueProgressBG.data
            progress_bar.indeterminateTintList =
                ColorStateList.valueOf(progressBGColor)
            AlertDialog.Builder(this).apply {
                setView(progressViewForFCP)
                setCancelable(false)
            }.create()
        }
    }


    companion object {

        private const val defaultValue = 0

        /**
         * Reports whether both face detection classes load by name; a missing class throws
         * ClassNotFoundException, which is logged and turns the result false, so a build without
         * the face library hides face masking.
         */
        fun isFaceDetectionAvailable(): Boolean {
            var available = true
            try {
                Class.forName("com.google.mlkit.vision.face.FaceDetection")
                Class.forName("com.google.mlkit.vision.face.FaceDetector")
            } catch (e: Exception) {
                FeedbackLog.log("ZennonixFeedback:\n ", e.stackTraceToString())
                available = false
            }
            return available
        }

        @Suppress("SameParameterValue")
        fun isTextRecognitionAvailable(): Boolean {
            var available = true
            try {
                Class.forName("com.google.mlkit.vision.text.TextRecognition")
                Class.forName("com.google.mlkit.vision.text.TextRecognizer")
            } catch (e: Exception) {
                FeedbackLog.log("ZennonixFeedback:\n ", e.stackTraceToString())
                available = false
            }
            return available
        }
    }


    /**
     * Picks the on-accent control colour when isActive is true and the accent control colour
     * otherwise; for example, onCreate gives the smart mask button the on-accent colour when a
     * mask is already active.
     */
    fun resolveColorAttr(isActive: Boolean): Int {
        var color: Int
        val typedValue = TypedValue()
        if (isActive) {
            theme.resolveAttribute(
                R.attr.zennonixFeedbackOnAccentControlColor,
                typedValue,
                true
            )
        } else {
            theme.resolveAttribute(
                R.attr.zennonixFeedbackAccentControlColor,
                typedValue,
                true
            )
        }
        color = typedValue.data
        return color
    }

    override fun onBackPressed() {
        // RESULT_OK is set on every back navigation, including the toolbar arrow and the home
        // item, so the caller gets OK even when Done was never pressed.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
}
