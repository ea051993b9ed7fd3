/*
 * Binds one feedback attachment, and its position at bind time, to a click handler. On click it
 * forwards the activity, the attachment and that stored position unchanged to
 * AttachmentViewHolder.openAnnotation. The position is fixed when the listener is built, so it
 * does not track later moves in the list.
 */
package app.feedback2;

import android.view.View;

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import app.attachment.FeedbackAttachment;

public final class AttachmentClickListener implements View.OnClickListener {
   public final IZAFeedbackActivity activity;
   public final FeedbackAttachment attachment;
   public final int position;

   public AttachmentClickListener(IZAFeedbackActivity activity, FeedbackAttachment attachment, int position) {
      this.activity = activity;
      this.attachment = attachment;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      AttachmentViewHolder.openAnnotation(this.activity, this.attachment, this.position);
   }
}
