/*
 * Holds an attachment row along with its feedback activity. It also offers a static helper that
 * opens the image annotation screen for one attachment.
 */
package app.feedback2

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.attachment.FeedbackAttachment
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity

internal class AttachmentViewHolder(
    val activity: IZAFeedbackActivity,
    val attachmentView: View
) : RecyclerView.ViewHolder(attachmentView) {

    companion object {
        @JvmStatic
        fun openAnnotation(
            activity: IZAFeedbackActivity,
            attachment: FeedbackAttachment,
            position: Int
        ) {
            // r(false) is called on the view model before the annotation screen is launched.
            activity.viewModel.r(false)

            if (attachment is FeedbackAttachment) {
                val intent = Intent(activity, IZAImageAnnotationActivity::class.java)
                intent.setData(attachment.uri)
                // The row position and file name travel as extras. Request code 501 marks the
                // result delivered back to the activity.
                intent.putExtra("attachmentPosition", position)
                intent.putExtra("fileName", attachment.fileName)
                activity.startActivityForResult(intent, 501)
            }
        }
    }
}
