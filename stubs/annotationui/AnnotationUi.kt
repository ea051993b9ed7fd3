// Stand-in for the vendor feedback SDK's annotation UI helpers (its annotation core can't be had): the older
// annotation view's gesture listener (kind 0: it claims each touch, so the view gets the whole stroke), its
// default answer to an image that can't be read (a line in the log), and its annotation action, the one the
// app's view-model factory (app.tracking.SettingViewModelFactory) takes.
package annotationui

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import com.zoho.zennonix.feedback.annotation.IZAImageAnnotation

class AnnotationClickHandler(private val view: IZAImageAnnotation, private val kind: Int) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean = true
}

object ImageAnnotationDefaults {
    val defaultBitmapFromUriError: () -> Unit = { Log.e("Zennonix Debug", "ZennonixFeedback - The image could not be read.") }
}

typealias ImageAnnotationActionImpl = app.annotation.ImageAnnotationActionImpl
