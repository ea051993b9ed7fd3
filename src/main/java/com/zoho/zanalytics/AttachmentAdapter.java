/*
 * Adapter that shows SupportModel's shared attachment list, one row per entry. Each row gets the
 * model's attachment colors, its name and description, and a thumbnail fetched in the background
 * from imageUrl. The item count and every bound row both read
 * SupportModel.SingletonHelper.instance.attachments, so that list must be changed only together
 * with notifying the adapter.
 */
package com.zoho.zanalytics;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.f_2;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.pmp.R;

import java.util.Objects;

class AttachmentAdapter extends RecyclerView.e_2 {

    public static class AttachmentHolder extends RecyclerView.b0_2 {
        public SingleAttachmentBinding binding;

        public AttachmentHolder(SingleAttachmentBinding singleAttachmentBinding) {
            super(singleAttachmentBinding.i1);
            this.binding = singleAttachmentBinding;
            this.binding.p();
        }
    }

    public AttachmentAdapter() {
    }

    /**
     * Inflates single_attachment without attaching it to the parent and wraps its binding in a
     * holder.
     */
    @Override
    public AttachmentHolder k(ViewGroup viewGroup, int i) {
        return new AttachmentHolder((SingleAttachmentBinding) f_2.c(LayoutInflater.from(viewGroup.getContext()), R.layout.single_attachment, viewGroup, false));
    }

    @Override
    public int c() {
        return SupportModel.SingletonHelper.instance.attachments.size();
    }

    /**
     * Position i indexes the shared attachments list directly and is looked up again for each
     * field. The row click listener is always set, but the button listener is set only when
     * attachmentButtonDisabled is false.
     */
    @Override
    public void i(RecyclerView.b0_2 viewHolder, int i) {
        AttachmentHolder attachmentHolder = (AttachmentHolder) viewHolder;
        SupportModel supportModel = SupportModel.SingletonHelper.instance;
        SingleAttachmentBinding binding = attachmentHolder.binding;
        Objects.requireNonNull(supportModel);
        binding.attachmentName.setTextColor(supportModel.attachmentTextColor);
        binding.attachmentLayout.setBackgroundColor(supportModel.attachmentBackgroundColor);
        binding.setAttachment(supportModel.attachments.get(i));
        binding.attachmentName.setText(supportModel.attachments.get(i).name);
        binding.attachmentDescription.setText(supportModel.attachments.get(i).description);
        // Load the attachment preview asynchronously.
        new SupportModel.DownloadImageTask(new AttachmentThumbnailCallback(supportModel, binding))
                .execute(new Uri[]{Uri.parse(supportModel.attachments.get(i).imageUrl)});
        binding.attachmentLayout.setOnClickListener(new AttachmentClickListener(supportModel, attachmentHolder));
        if (!supportModel.attachmentButtonDisabled) {
            binding.attachmentButton.setOnClickListener(new AttachmentButtonClickListener(supportModel, attachmentHolder));
        }
    }
}
