/*
 * Renders diagnostic strings as rows of a RecyclerView, binding each one to the info variable of
 * the single_diagnostic_info layout. An entry containing "HEADER:" is drawn as a 1.5x section
 * title above a visible divider. Any other entry is expected in the form "\n" + key + "\n" +
 * value, and its leading newline and key are enlarged 1.25x. setInvertedMode must be called before
 * rows are bound; when it is on, each row's text and divider take the theme's invertedTextColor.
 */
package com.zoho.zanalytics;

import com.calvodex.pmp.R;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBinding;

import java.util.List;

public class DiagnosticAdapter extends RecyclerView.Adapter<DiagnosticAdapter.DiagnosticViewHolder> {

    private Context context;
    private List<String> infoLines;
    /**
     * Last colour resolved in onBindViewHolder; it is written only while inverted mode is on.
     */
    int textColor;
    private Boolean invertedMode;

    public DiagnosticAdapter(List<String> infoLines, Context context) {
        this.infoLines = infoLines;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return infoLines.size();
    }

    @Override
    public void onBindViewHolder(DiagnosticViewHolder holder, int position) {
        ViewDataBinding b = holder.getBinding();
        // invertedMode is a Boolean that is unboxed here. When it is off, the colours from the
        // layout stay as they are.
        if (invertedMode) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.invertedTextColor, typedValue, true);
            textColor = typedValue.data;
            ((SingleDiagnosticInfoBinding) holder.getBinding()).infoText.setTextColor(textColor);
            ((SingleDiagnosticInfoBinding) holder.getBinding()).divider.setBackgroundColor(textColor);
        }
        // Header entries are enlarged and followed by a divider; other entries enlarge only their first line
        if (infoLines.get(position).contains("HEADER:")) {
            // Keeps the text after the first colon, so "HEADER:User Details\n" becomes "User
            // Details\n" and "HEADER:\nDevice Details\n" becomes "\nDevice Details\n".
            SpannableString spanString = new SpannableString(infoLines.get(position).split(":")[1]);
            spanString.setSpan(new RelativeSizeSpan(1.5f), 0, spanString.length(), 0);
            b.setVariable(BR.info,spanString);
            ((SingleDiagnosticInfoBinding) holder.getBinding()).divider.setVisibility(View.VISIBLE);
        } else {
            String str = infoLines.get(position);
            String[] strings = str.split("\n");
            SpannableString spanString = new SpannableString(str);
            // For "\nOS\n9" the split gives ["", "OS", "9"], so the span runs from 0 to 3 and
            // covers "\nOS". A non-header entry needs at least one newline for strings[1] to
            // exist.
            spanString.setSpan(new RelativeSizeSpan(1.25f), 0, strings[1].length()+1 , 0);
            b.setVariable(BR.info,spanString);
            ((SingleDiagnosticInfoBinding) holder.getBinding()).divider.setVisibility(View.GONE);
        }

    }

    void setInvertedMode(Boolean inverted){
        invertedMode = inverted;
    }

    @Override
    public DiagnosticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.single_diagnostic_info, parent, false);
        return new DiagnosticViewHolder(binding);
    }

    /**
     * Keeps the binding so onBindViewHolder can reach infoText and divider through the cast to
     * SingleDiagnosticInfoBinding.
     */
    public class DiagnosticViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public DiagnosticViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.e();
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

}
