/*
 * Observable model behind the report dialog: it feeds colour values to data binding and carries
 * out the dialog's three actions. shareReportToSupport gathers the user and device detail maps
 * from SupportUtils into detailLines and builds reportText. It then dismisses the engine's dialog,
 * captures and stores the current screen, and starts SupportActivity. disableScreenshotFeedback
 * turns screenshot detection off for good, and shareScreenshot hands the detected screenshot to a
 * system chooser. ShakeForFeedback.setColors overwrites the colour fields on the shared instance
 * and then notifies binding.
 */
package com.zoho.zanalytics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.databinding.BaseObservable;

import com.calvodex.pmp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class ReportDialogModel extends BaseObservable {
    public int whiteColorRes = R.color.janalytics_wite;
    public int primaryTextColorRes = R.color.janalytics_black;
    public int secondaryTextColorRes = R.color.janalytics_black;

    /**
     * Holds the one shared instance, built when the holder class loads; ShakeForFeedback.setColors
     * writes its colours into this instance.
     */
    public static class SingletonHelper{
        public static final ReportDialogModel instance = new ReportDialogModel();

        private SingletonHelper() {}
    }

    public void shareReportToSupport() {
        try {
            ArrayList<String> all_details = new ArrayList<String>();
            // A header is added only when the map has entries, so an empty section leaves no
            // header in the output.
            if(SupportUtils.userDetails.size()>0){
                all_details.add("HEADER:User Details\n");
            }
            for (Map.Entry<String, String> entry : SupportUtils.userDetails.entrySet()) {
                // Each entry becomes a single item of the form "\nkey\nvalue"; for example, key
                // "Name" with value "A" gives "\nName\nA".
                all_details.add("\n"+entry.getKey()+"\n"+entry.getValue());
            }
            if(SupportUtils.deviceDetails.size()>0){
                all_details.add("HEADER:\nDevice Details\n");
            }
            for (Map.Entry<String, String> entry : SupportUtils.deviceDetails.entrySet()) {
                all_details.add("\n"+entry.getKey()+"\n"+entry.getValue());
            }

            SupportUtils.detailLines = all_details;

            String feedback = "";

            // Feedback lines are joined only when no screenshot file is set, each followed by
            // "\n"; when a file is set, reportText is left as the initial empty string.
            if (SupportUtils.screenshotFile == null) {
                StringBuilder sbuf = new StringBuilder();
                for (int i=0;i<SupportUtils.getFeedbackLines().size();i++) {
                    sbuf.append(SupportUtils.getFeedbackLines().get(i));
                    sbuf.append("\n");
                }
                feedback = sbuf.toString();
            }
            SupportUtils.reportText = feedback;

            // The dialog is dismissed before the screen is captured. The captured bitmap replaces
            // whatever was stored before under the "bitmap" key.
            Singleton.shakeForFeedbackEngine.dismissDialog();
            Bitmap screenshot=ZAnalyticsScreenCapture.captureScreen(Utils.getActivity());
            PrefWrapper.clearBitmap(Utils.getContext());
            PrefWrapper.saveBitmap(screenshot, Utils.getContext(),"bitmap","sff");


            Intent intent = new Intent(Utils.getActivity(), SupportActivity.class);
            intent.putExtra("source", 0);
            intent.putExtra("type", 0);
            // The canonical class name of the activity that opened the report is passed on as the
            // "screen" extra.
            intent.putExtra("screen", Utils.getActivity().getClass().getCanonicalName());
            Utils.getActivity().startActivity(intent);

        }catch (Exception e){
            // Any exception anywhere in this flow is logged and swallowed, so the support screen
            // may not open and the caller gets no error.
            Utils.logException(e);
        }


    }

    /**
     * The opt-out is stored as a persistent preference, which ShakeForFeedbackEngine.init reads
     * back on the next start. For the current run it clears the watching flag, sets the disabled
     * flag and unregisters the observer, so onActivityResumed does not register it again.
     */
    public void disableScreenshotFeedback() {
        ShakeForFeedbackEngine strokeEngine=Singleton.shakeForFeedbackEngine;
        PrefWrapper.putBoolean(Singleton.shakeForFeedbackEngine.getContext(), "disable_screenshot_to_support_forever", true, "JProxyHandsetId");
        strokeEngine.screenshotWatching=false;
        strokeEngine.screenshotDisabled=true;
        strokeEngine.contentResolver.unregisterContentObserver(strokeEngine.screenshotObserver);
        Singleton.shakeForFeedbackEngine.dismissDialog();


    }

    /**
     * Shares, as image/jpeg, the path that ScreenshotObserver last stored in
     * SupportUtils.emptyValue, offered through a system chooser.
     */
    public void shareScreenshot() {
        if (SupportModel.SingletonHelper.instance.supportStatus != null) {
            Utils.logMessage("External App Opened");
        }

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(new File(SupportUtils.emptyValue).toString()));

        Utils.getActivity().startActivity(Intent.createChooser(share, "Share Image"));

    }

    /**
     * Colour resource ids are resolved on every call through the SupportUtils context, so a change
     * made by setColors appears on the next binding read.
     */
    public Drawable getBackgroundDrawable() {
        return SupportUtils.getContext().getResources().getDrawable(whiteColorRes);
    }

    public int getSecondaryTextColor(){
        return SupportUtils.getContext().getResources().getColor(secondaryTextColorRes);
    }

    public int getPrimaryTextColor(){
        return SupportUtils.getContext().getResources().getColor(primaryTextColorRes);
    }
}
