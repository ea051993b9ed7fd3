/*
 * Click handler that removes an attachment from the feedback list, tells the adapter which
 * position was removed, and updates the count in the attachments title. isRemovingAttachment is
 * raised for the duration and cleared on both the normal path and the exception path.
 */
package com.zoho.zanalytics;

import android.view.View;

import com.calvodex.pmp.R;

class SupportModel$11 implements View.OnClickListener {
    public final AttachmentAdapter.AttachmentHolder holder;
    public final SupportModel model;

    public SupportModel$11(SupportModel model, AttachmentAdapter.AttachmentHolder attachmentHolder) {
        this.model = model;
        this.holder = attachmentHolder;
    }

    @Override
    public void onClick(View v) {
        this.model.isRemovingAttachment = true;
        try {
            this.model.attachments.remove(this.holder.f());
            this.model.attachmentAdapter.notifyItemRemoved(this.holder.f());
            this.model.feedbackBinding.attachmentsTitle.setText(String.format(this.model.activity.getResources().getString(R.string.zanalytics_attachments), Integer.valueOf(this.model.attachments.size())));
            // With no attachments left, the list container is hidden.
            if (this.model.attachments.size() == 0) {
                this.model.feedbackBinding.recyclerViewLayout.setVisibility(View.GONE);
                this.model.feedbackBinding.attachmentsTitle.setText(String.format(this.model.activity.getResources().getString(R.string.zanalytics_attachments), Integer.valueOf(this.model.attachments.size())));
            }
            this.model.isRemovingAttachment = false;
        } catch (ArrayIndexOutOfBoundsException e) {
            this.model.isRemovingAttachment = false;
        }
    }
}
