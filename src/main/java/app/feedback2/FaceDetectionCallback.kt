/*
 * Turns a finished face-detection task into rectangle paths on the annotation activity and then
 * resumes the coroutine waiting on it. Each detected face's bounding box becomes one
 * counter-clockwise Path. The whole batch is appended to primaryItems in portrait and to
 * secondaryItems in any other orientation. The continuation is resumed on every path, including a
 * failed task, a null result or a cast miss, so the suspended caller always continues.
 */
package app.feedback2

import android.graphics.Path
import app.db.ScreenOrientation
import app.util.AppUtils
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.face.Face
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import kotlinx.coroutines.CancellableContinuation

internal class FaceDetectionCallback(
    private val continuation: CancellableContinuation<Unit>,
    private val activity: IZAImageAnnotationActivity
) : mb.b_2 {
    override fun n(it: Task<*>) {
        // Generic types are erased at runtime, so this cast only confirms the object is a Task;
        // the list element type is not checked here.
        val task = (it as? Task<List<Face>>)

        if (task != null) {
            if (task.isSuccessful) {
                val faces = task.result
                if (faces != null) {
                    val facePointList = mutableListOf<Path>()
                    faces.forEach {
                        facePointList.add(Path().apply {
                            addRect(
                                it.boundingBox.left.toFloat(),
                                it.boundingBox.top.toFloat(),
                                it.boundingBox.right.toFloat(),
                                it.boundingBox.bottom.toFloat(),
                                Path.Direction.CCW
                            )

                        })
                    }
                    // Portrait results go to primaryItems and all other orientations to secondaryItems.
                    if (AppUtils.getScreenOrientation() == ScreenOrientation.PORTRAIT) {
                        activity.primaryItems.addAll(facePointList)
                    } else {
                        activity.secondaryItems.addAll(facePointList)
                    }
                }
            }
        }
        // Reached whether or not any paths were added, so failed detection simply adds nothing and
        // lets run() return.
        continuation.resumeWith(Result.success(Unit))
    }
}
