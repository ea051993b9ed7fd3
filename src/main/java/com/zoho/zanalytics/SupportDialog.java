/*
 * Shows the support dialog or the report dialog over the shake-for-feedback engine's current
 * activity, inflating the layout through a localized context. It returns without building anything
 * if there is no engine or no network, or, for the report variant, if SupportUtils.emptyValue is
 * empty. Otherwise it dismisses any earlier dialog and stores the new builder and dialog on the
 * engine. Any exception ends the call silently.
 */
package com.zoho.zanalytics;

import android.app.AlertDialog;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.databinding.ReportDialogBinding;
import com.zoho.zanalytics.databinding.SupportDialogBinding;

public class SupportDialog {

    public static void showDialog(Boolean supportPage) {
        try {
            if(Singleton.shakeForFeedbackEngine ==null)
            {
                return;
            }
            if(!Utils.isNetworkConnected())
            {
                return;
            }
            // Dismissing first keeps at most one of these dialogs open on the engine.
            Singleton.shakeForFeedbackEngine.dismissDialog();
            Singleton.shakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(Singleton.shakeForFeedbackEngine.getCurrentActivity());
            ViewDataBinding binding;
            if (supportPage) {
                // The layout is inflated from a LocalizedContextWrapper around SupportUtils'
                // context, while the builder uses the current activity.
                binding = DataBindingUtil.inflate(LayoutInflater.from(new LocalizedContextWrapper(SupportUtils.getContext())), R.layout.support_dialog, null, false);
                ((SupportDialogBinding) binding).bindModel(SupportDialogModel.SingletonHelper.INSTANCE);
            } else if (!SupportUtils.emptyValue.isEmpty()){
                binding = DataBindingUtil.inflate(LayoutInflater.from(new LocalizedContextWrapper(SupportUtils.getContext())), R.layout.report_dialog, null, false);
                ((ReportDialogBinding) binding).bindModel(ReportDialogModel.SingletonHelper.INSTANCE);
            }else{
                return;
            }

            Singleton.shakeForFeedbackEngine.dialogBuilder.setView(binding.getRoot());
            Singleton.shakeForFeedbackEngine.dialog = Singleton.shakeForFeedbackEngine.dialogBuilder.create();
            // Handing the engine's status listener to SupportModel lets SupportActivity forward
            // night-mode changes to it.
            SupportModel.SingletonHelper.INSTANCE.supportStatus=Singleton.shakeForFeedbackEngine.statusListener;
            // Over a SupportActivity the dialog is created and stored but not shown.
            if(!(Singleton.shakeForFeedbackEngine.getCurrentActivity() instanceof SupportActivity)){
                Singleton.shakeForFeedbackEngine.dialog.show();
            }

        }catch (final Exception e) {
        }


    }

}
