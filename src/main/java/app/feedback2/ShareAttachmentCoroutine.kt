/*
 * Hands the annotated image file to the feedback screen and then leaves the annotation screen. An
 * intent is built with the file's URI, the incoming attachmentPosition and the file size. When
 * attachmentPosition is absent (-1), the feedback activity is started with the image's
 * orientation, type, source, previous screen name and file name. Otherwise the intent becomes this
 * activity's result for its caller. In both cases the dialog is closed if visible and back
 * navigation follows.
 */
package app.feedback2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import androidx.appcompat.app.AlertDialog
import java.io.File

internal class ShareAttachmentCoroutine(
    private val activity: IZAImageAnnotationActivity,
    private val fileName: String,
    private val dialog: AlertDialog,
    private val file: File
) {
    fun run() {
        val intent = Intent(activity, IZAFeedbackActivity::class.java)
        val uri = Uri.fromFile(file)
        intent.data = uri
        intent.putExtra(
            "attachmentPosition",
            activity.intent.getIntExtra("attachmentPosition", -1)
        )
        intent.putExtra("fileSize", file.length())
        // The same default -1 as above, so an intent without this extra takes the start-activity
        // path.
        if (activity.intent.getIntExtra("attachmentPosition", -1) == -1) {
            intent.putExtra(
                "orientation",
                activity.intent.getStringExtra(
                    "orientation"
                )
            )
            intent.putExtra(
                "type",
                activity.intent.getStringExtra("type")
            )
            intent.putExtra(
                "source",
                activity.intent.getStringExtra("source")
            )
            intent.putExtra(
                "previousScreenName",
                activity.intent.getStringExtra("previousScreenName")
            )
            intent.putExtra("fileName", fileName)
            activity.startActivity(intent)
        } else {
            activity.setResult(Activity.RESULT_OK, intent)
        }
        // dismiss() is called only while the dialog is visible.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        // Runs after either branch, so the screen is left both after starting the feedback
        // activity and after setting the result.
        activity.onBackPressed()
    }
}
