package app.feedback2

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.suspendCancellableCoroutine

class TextRecognitionCoroutine(private val activity: IZAImageAnnotationActivity) {
    suspend fun run() {
        // Suspends until TextRecognitionCallback resumes it; results go into the activity's lists,
        // nothing is returned.
        suspendCancellableCoroutine<Unit> {
            val image =
                InputImage.a(activity.scribblingView.viewModel.o() ?: return@suspendCancellableCoroutine)
            val detector = TextRecognition.getClient()
            val result = detector.process(image)
            result.a(TextRecognitionCallback(it, activity))
        }
    }
}
