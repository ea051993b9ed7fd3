/*
 * Runs ML Kit Latin text recognition with default options on the scribbling view's bitmap. It
 * suspends until TextRecognitionCallback has stored the block rectangles and resumed the
 * continuation.
 */
package app.feedback2

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class TextRecognitionCoroutine(private val activity: IZAImageAnnotationActivity) {
    suspend fun run() {
        suspendCancellableCoroutine<Unit> {
            val image =
                InputImage.fromBitmap(activity.scribblingView.viewModel.getBitmapMaskPair().first ?: run { it.resume(Unit); return@suspendCancellableCoroutine }, 0)
            val detector = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            val result = detector.process(image)
            // The recognizer is closed only after the callback has consumed the task result.
            result.addOnCompleteListener { task -> TextRecognitionCallback(it, activity).n(task); detector.close() }
        }
    }
}
