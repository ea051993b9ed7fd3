/*
 * Builds the shared AlertDialog shown when feedback is triggered. The builder, the dialog and the
 * SupportStatus are stored in ShakeForFeedbackEngine's static fields for other classes to use. It
 * returns early when Singleton.instance is null or Utils.canShowDialog() is false. Any exception,
 * including the one a null filename raises at isEmpty, is printed and swallowed.
 */
package com.zoho.zanalytics;

import com.calvodex.pmp.R;

import android.app.AlertDialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;

import com.zoho.zanalytics.databinding.ReportDialogBinding;
import com.zoho.zanalytics.databinding.SentimentDialogBinding;

public class SentimentDialog {

    public static void show(String filename, SupportStatus status) {
        try {
            if (Singleton.instance == null) {
                return;
            }
            if (!Utils.canShowDialog()) {
                return;
            }
            // A dialog that is already showing is dismissed before the shared field is replaced.
            if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing()) {
                ShakeForFeedbackEngine.dialog.dismiss();
            }
            ShakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(Utils.getCurrentActivity());
            ShakeForFeedbackEngine.supportStatus = status;
            ViewDataBinding binding;
            // An empty file name shows the sentiment dialog, otherwise the report dialog
            if (filename.isEmpty()) {
                // Utils.reportFileName is reset to empty for the sentiment dialog and set to the
                // given file for the report dialog.
                Utils.reportFileName = "";
                binding = DataBindingUtil.inflate(LayoutInflater.from(Utils.getContext()), R.layout.sentiment_dialog, null, false);
                ((SentimentDialogBinding) binding).setModel(SentimentDialogModel.getInstance());
            } else {
                Utils.reportFileName = filename;
                binding = DataBindingUtil.inflate(LayoutInflater.from(Utils.getContext()), R.layout.report_dialog, null, false);
                ((ReportDialogBinding) binding).setModel(ReportDialogModel.getInstance());
            }
            ShakeForFeedbackEngine.dialogBuilder.setView(binding.getRoot());
            ShakeForFeedbackEngine.dialog = ShakeForFeedbackEngine.dialogBuilder.create();
            // The dialog is created whenever the early checks pass, but it is shown only over
            // activities other than SentimentActivity.
            if (!(Utils.getCurrentActivity() instanceof SentimentActivity)) {
                ShakeForFeedbackEngine.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
