/*
 * Turns a finished text-recognition task into rectangle paths on the annotation activity and then
 * resumes the coroutine waiting on it. Each text block's bounding box becomes one
 * counter-clockwise Path. The batch is appended to primaryItems in portrait and to secondaryItems
 * otherwise. A failed task, null result or cast miss adds nothing but still resumes the
 * continuation. The unchecked cast only confirms the object is a Task, because generic types are
 * erased.
 */
package app.feedback2

import android.graphics.Path
import app.db.ScreenOrientation
import app.util.AppUtils
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.text.Text
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.CancellableContinuation

internal class TextRecognitionCallback(
    private val continuation: CancellableContinuation<Unit>,
    private val activity: IZAImageAnnotationActivity
) : mb.b_2 {
    override fun n(it: Task<*>) {
        val task = (it as? Task<Text>)

        if (task != null) {
            if (task.isSuccessful) {
                val text = task.result
                if (text != null) {
                    val textArea = mutableListOf<Path>()
                    text.textBlocks.forEach {
                        textArea.add(Path().apply {
                            // The !! requires every block to carry a bounding box; a null box
                            // throws a NullPointerException before the continuation is resumed.
                            addRect(
                                it.boundingBox!!.left.toFloat(),
                                it.boundingBox!!.top.toFloat(),
                                it.boundingBox!!.right.toFloat(),
                                it.boundingBox!!.bottom.toFloat(),
                                Path.Direction.CCW
                            )
                        })
                    }
                    // Portrait results go to primaryItems and all other orientations to secondaryItems.
                    if (AppUtils.getScreenOrientation() == ScreenOrientation.PORTRAIT) {
                        activity.primaryItems.addAll(textArea)
                    } else {
                        activity.secondaryItems.addAll(textArea)
                    }
                }
            }
        }
        // Resumes the suspended TextRecognitionCoroutine.run() whether or not any paths were
        // added.
        continuation.resumeWith(Result.success(Unit))
    }
}
