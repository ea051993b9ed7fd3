/*
 * Runs ML Kit face detection on the scribbling view's bitmap and suspends until
 * FaceDetectionCallback has stored the face rectangles and resumed the continuation.
 */
package app.feedback2

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class FaceDetectionCoroutine(private val activity: IZAImageAnnotationActivity) {
    suspend fun run() {
        suspendCancellableCoroutine<Unit> {
            val image =
                InputImage.fromBitmap(activity.scribblingView.viewModel.getBitmapMaskPair().first ?: return@suspendCancellableCoroutine it.resume(Unit), 0)
            val detector = FaceDetection.getClient()
            val result = detector.process(image)
            result.addOnCompleteListener { task ->
                FaceDetectionCallback(it, activity).n(task)
                // Closed only after the callback has consumed the task result.
                detector.close()
            }
        }
    }
}
