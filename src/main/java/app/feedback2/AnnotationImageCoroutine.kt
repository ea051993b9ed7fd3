/*
 * Runs one of three feedback tasks chosen by variant: 0 saves the annotated image and shares it, 1
 * toggles smart masking, and any other value loads a recording thumbnail. What argument holds
 * depends on the variant: an AlertDialog for 0, nothing for 1 and a RecordingResult otherwise, and
 * a wrong type fails with a ClassCastException at the cast. The IZAImageAnnotationActivity
 * constructor selects variant 1. Each task is a suspend function reached through run, and each
 * switches to Main or IO where its work needs it.
 */
package app.feedback2

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.util.Log
import android.util.TypedValue
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import debug.AppticsDebug
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import com.zoho.quartz.core.model.RecordingResult
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AnnotationImageCoroutine(
  private val activity: AppCompatActivity,
  private val argument: Any?,
  private val variant: Int
) {

  constructor(activity: IZAImageAnnotationActivity) : this(activity, null, 1)

  suspend fun run() {
    when (variant) {
      0 -> saveAnnotatedImage()
      1 -> toggleSmartMask()
      else -> loadRecordingThumbnail()
    }
  }

  private suspend fun saveAnnotatedImage() {
    val activity = activity as IZAImageAnnotationActivity
    // fileName is required, and a missing extra throws. Any cache file of that name is
    // overwritten.
    val fileName = activity.intent.getStringExtra("fileName")!!
    val cacheFile = File(activity.cacheDir, fileName)

    // use closes the stream even if compress throws. PNG is lossless, so the quality value of 100
    // has no effect.
    FileOutputStream(cacheFile).use { fileOutputStream ->
    activity.scribblingView.getBitmapOfZAImageAnnotation().compress(
      Bitmap.CompressFormat.PNG, 100, fileOutputStream
    )
    fileOutputStream.flush()
    fileOutputStream.close()
    }

    // Sharing runs on the main thread, using the dialog passed in as argument.
    withContext(Dispatchers.Main) {
      ShareAttachmentCoroutine(activity, fileName, argument as AlertDialog, cacheFile).run()
    }
  }

  private suspend fun toggleSmartMask() {
    val activity = activity as IZAImageAnnotationActivity
    val path1 = activity.primaryItems
    val path2 = activity.secondaryItems

    // When masking is already on, it is turned off and no detection runs.
    if (activity.scribblingView.viewModel.isSmartMaskActive()) {
      activity.scribblingView.restoreAnnotations(false)
    } else {
      // Tries a Material dialog first. If building it throws, as Material components can under a
      // non-Material theme, the same non-cancelable loader is built with AppCompat views instead,
      // and the error is logged only when AppticsDebug is enabled.
      val dialog: AlertDialog = try {
        val view = activity.layoutInflater.inflate(R.layout.progress_loader, null)
        val indicator = view.findViewById<CircularProgressIndicator>(R.id.loader)!!
        val value = TypedValue()
        activity.theme.resolveAttribute(R.attr.feedbackProgressTrackColor, value, true)
        indicator.trackColor = value.data
        MaterialAlertDialogBuilder(activity)
          .setView(view)
          .setCancelable(false)
          .create()
      } catch (e: Exception) {
        val message = "ZennonixFeedback:\n " + e.stackTraceToString()
        if (AppticsDebug.isEnabled()) {
          Log.e("Zennonix Debug", message, null)
        }
        // Fallback without Material components
        val view = activity.layoutInflater.inflate(R.layout.appcompat_progress_loader, null)
        val bar = view.findViewById<ProgressBar>(R.id.loader)!!
        val value = TypedValue()
        activity.theme.resolveAttribute(R.attr.feedbackProgressTrackColor, value, true)
        bar.progressTintList = ColorStateList.valueOf(value.data)
        AlertDialog.Builder(activity)
          .setView(view)
          .setCancelable(false)
          .create()
      }
      dialog.show()
      try {
      // Both lists are emptied before detection, so only what is in them afterwards is copied
      // below. When neither detector is available, the strokes end up empty.
      path2.clear()
      path1.clear()

      if (IZAImageAnnotationActivity.isFaceDetectionAvailable()) {
        withContext(Dispatchers.Main) {
          FaceDetectionCoroutine(activity).run()
        }
      }
      if (IZAImageAnnotationActivity.isTextRecognitionAvailable()) {
        withContext(Dispatchers.Main) {
          TextRecognitionCoroutine(activity).run()
        }
      }

      // The live and saved stroke lists get the same contents, so both sets hold this detection
      // result.
      val viewModel = activity.scribblingView.viewModel
      viewModel.secondaryStrokes.clear()
      viewModel.primaryStrokes.clear()
      viewModel.primaryStrokes.addAll(path1)
      viewModel.secondaryStrokes.addAll(path2)
      viewModel.savedPrimary.clear()
      viewModel.savedSecondary.clear()
      viewModel.savedPrimary.addAll(path1)
      viewModel.savedSecondary.addAll(path2)

      activity.scribblingView.restoreAnnotations(true)
      } finally {
        // Runs even when detection throws or the coroutine is cancelled, so the non-cancelable
        // dialog never stays on screen.
        if (dialog.isShowing) {
          dialog.dismiss()
        }
      }
    }

    // The icon's tint is picked from the state after the toggle, and invalidate redraws the view.
    activity.smartMask.setColorFilter(
      if (activity.scribblingView.viewModel.isSmartMaskActive()) activity.resolveColorAttr(true) else activity.resolveColorAttr(false),
      PorterDuff.Mode.SRC_ATOP
    )
    activity.scribblingView.invalidate()
  }

  private suspend fun loadRecordingThumbnail() {
    // Thumbnail loading runs on the IO dispatcher.
    withContext(Dispatchers.IO) {
      RecordingThumbnailCoroutine(activity as IZAFeedbackActivity, argument as RecordingResult).run()
    }
  }
}
