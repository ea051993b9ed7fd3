/*
 * Shows the view model's attachments in a RecyclerView. onCreateViewHolder inflates
 * za_attachment_item into an AttachmentViewHolder, and onBindViewHolder fills the icon, titles and
 * listeners from the item at that position. The count is read live from the list, so changes need
 * a notify call before they appear.
 */
package app.feedback2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.attachment.FeedbackAttachment
import app.ui.MultiClickListener
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

internal class AttachmentsAdapter(
    val activity: IZAFeedbackActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return activity.viewModel.attachments.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds AttachmentViewHolder.
        val attachmentViewHolder = holder as AttachmentViewHolder
        val item = activity.viewModel.attachments.get(position)
        val feedbackActivity = attachmentViewHolder.activity
        val view = attachmentViewHolder.attachmentView

        view.requireViewById<ImageView>(R.id.attachmentIcon)
            .setImageBitmap(item.bitmap)

        view.requireViewById<TextView>(R.id.attachmentMainTitle)
            .setText(item.fileName)

        view.requireViewById<TextView>(R.id.attachmentSubTitle)
            .setText(item.subTitle)

        // The edit icon is hidden for FeedbackAttachment items and visible for any other type.
        view.requireViewById<View>(R.id.editIcon)
            .setVisibility(
                if (item is FeedbackAttachment) View.GONE else View.VISIBLE
            )

        // The position is captured at bind time, so the listener keeps the index from the most
        // recent bind.
        view.setOnClickListener(
            AttachmentClickListener(feedbackActivity, item, position)
        )

        view.requireViewById<ImageView>(R.id.closeIcon)
            .setOnClickListener(
                MultiClickListener(24, feedbackActivity, item)
            )
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.za_attachment_item, viewGroup, false)

        return AttachmentViewHolder(activity, view)
    }
}
