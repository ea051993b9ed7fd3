/*
 * RecyclerView adapter that shows one of two string lists from the shared SupportModel, chosen by
 * viewType: 1 shows diagnosticLines and 2 shows pendingAttachmentNames. Any other value shows no
 * rows. Every row uses the same single_diagnostic_info layout, tinted with the model's theme
 * color. In list 2, header entries are shown enlarged with a divider, and other entries have their
 * first part enlarged.
 */
package com.zoho.zanalytics;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBinding;

import java.util.Objects;

class OtherDetailsAdapter extends RecyclerView.Adapter{

    public static class OtherDetailsViewHolder extends RecyclerView.ViewHolder{

        public SingleDiagnosticInfoBinding binding;

        public OtherDetailsViewHolder(SingleDiagnosticInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Flushes pending bindings right after inflation so the row's views are ready before
            // the first bind.
            this.binding.executePendingBindings();
        }

    }
    /**
     * Stays -1 until set, which makes getItemCount return 0.
     */
    public int viewType = -1;

    @Override
    public int getItemCount() {
        int itemCount = 0;
        switch (viewType) {
            case 1:
                itemCount = SupportModel.SingletonHelper.instance.diagnosticLines.size();
                break;
            case 2:
                itemCount = SupportModel.SingletonHelper.instance.pendingAttachmentNames.size();
                break;
            default:
                break;
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OtherDetailsViewHolder otherDetailsViewHolder = (OtherDetailsViewHolder) holder;
        switch (viewType) {
            case 1: {
                SupportModel model = SupportModel.SingletonHelper.instance;
                SingleDiagnosticInfoBinding itemBinding = otherDetailsViewHolder.binding;
                Objects.requireNonNull(model);
                itemBinding.infoText.setTextColor(model.themeColor);
                itemBinding.divider.setBackgroundColor(model.themeColor);
                String line = model.diagnosticLines.get(position);
                itemBinding.setVariable(10, new SpannableString(line));
                // Diagnostic lines are shown at normal size and never show the divider.
                itemBinding.divider.setVisibility(View.GONE);
                break;
            }
            case 2: {
                SupportModel model = SupportModel.SingletonHelper.instance;
                SingleDiagnosticInfoBinding itemBinding = otherDetailsViewHolder.binding;
                Objects.requireNonNull(model);
                itemBinding.infoText.setTextColor(model.themeColor);
                itemBinding.divider.setBackgroundColor(model.themeColor);
                // An entry such as "HEADER:Logs" shows "Logs" at 1.5x size with the divider
                // visible. Only the text between the first and second colon is shown, so
                // "HEADER:a:b" shows "a".
                if (model.pendingAttachmentNames.get(position).contains("HEADER:")) {
                    // Section header: show the enlarged title with a divider
                    SpannableString text = new SpannableString(model.pendingAttachmentNames.get(position).split(":")[1]);
                    text.setSpan(new RelativeSizeSpan(1.5F), 0, text.length(), 0);
                    itemBinding.setVariable(10, text);
                    itemBinding.divider.setVisibility(View.VISIBLE);
                } else {
                    // Non-header entries must contain at least one newline, or parts[1] does not
                    // exist. The 1.25x span covers the first parts[1].length() + 1 characters; for
                    // "\nlog.txt\n2 KB" that is "\nlog.txt".
                    String line = model.pendingAttachmentNames.get(position);
                    String[] parts = line.split("\n");
                    SpannableString text = new SpannableString(line);
                    text.setSpan(new RelativeSizeSpan(1.25F), 0, parts[1].length() + 1, 0);
                    itemBinding.setVariable(10, text);
                    itemBinding.divider.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both list types; the per-type look is applied in onBindViewHolder.
        SingleDiagnosticInfoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), com.calvodex.pmp.R.layout.single_diagnostic_info, parent, false);
        return new OtherDetailsViewHolder(binding);
    }
}
