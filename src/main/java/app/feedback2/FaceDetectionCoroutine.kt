package app.feedback2

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.suspendCancellableCoroutine

class FaceDetectionCoroutine(private val activity: IZAImageAnnotationActivity) {
    suspend fun run() {
        // Suspends until FaceDetectionCallback resumes it; results go into the activity's lists,
        // nothing is returned.
        suspendCancellableCoroutine<Unit> {
            val image =
                InputImage.a(activity.scribblingView.viewModel.o() ?: return@suspendCancellableCoroutine)
            val detector = FaceDetection.getClient()
            val result = detector.process(image)
            result.a(FaceDetectionCallback(it, activity))
        }
    }
}
