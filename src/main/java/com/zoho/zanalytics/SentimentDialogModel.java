/*
 * Backs the sentiment dialog's colours and buttons through data binding as one shared instance.
 * The report-bug and feedback handlers turn Utils.userDetails and Utils.deviceDetails into the
 * line format DiagnosticAdapter draws, and join Utils.logLines into one log text. They store both
 * in Utils, then start SentimentActivity with a type extra that chooses its first page. The
 * dismiss and cancel handlers only close the shared dialog; cancel also disables shake feedback.
 */
package com.zoho.zanalytics;

import com.calvodex.pmp.R;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SentimentDialogModel extends BaseObservable {

    private int backgroundColorRes = R.color.janalytics_wite;
    private int greyColorRes = R.color.janalytics_grey;
    private int blackColorRes = R.color.janalytics_black;
    /**
     * textColorRes copies blackColorRes, so it relies on blackColorRes being declared above it.
     */
    private int textColorRes = blackColorRes;
    /**
     * Passed as the "source" extra whenever SentimentActivity is started from here.
     */
    int source = 0;

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance once.
     */
    private static class SingletonHelper {
        private static final SentimentDialogModel instance = new SentimentDialogModel();
    }

    public static SentimentDialogModel getInstance() {
        return SingletonHelper.instance;
    }

    /**
     * Each getter resolves its resource through Utils.getContext() on every call rather than
     * caching the value.
     */
    public int getBlackColor() {
        return Utils.getContext().getResources().getColor(blackColorRes);
    }

    public int getGreyColor() {
        return Utils.getContext().getResources().getColor(greyColorRes);
    }

    public Drawable getBackgroundDrawable() {
        return Utils.getContext().getResources().getDrawable(backgroundColorRes);
    }

    public int getTextColor() {
        return Utils.getContext().getResources().getColor(textColorRes);
    }

    /**
     * The dialog is dismissed before the screenshot is taken.
     */
    public void onReportBugClick(View view) {
        try {
            if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing()) {
                ShakeForFeedbackEngine.dialog.dismiss();
            }
            List<String> infoLines = new ArrayList<>();
            if (Utils.userDetails.size() > 0) {
                // A header line is "HEADER:" followed by the title. A detail with key "OS" and
                // value "9" becomes "\nOS\n9", which DiagnosticAdapter splits on newlines to
                // enlarge the key. With no details of a kind, its header is left out.
                infoLines.add("HEADER:User Details\n");
            }
            for (Map.Entry<String, String> entry : Utils.userDetails.entrySet()) {
                infoLines.add("\n" + entry.getKey() + "\n" + entry.getValue());
            }
            if (Utils.deviceDetails.size() > 0) {
                infoLines.add("HEADER:\nDevice Details\n");
            }
            for (Map.Entry<String, String> entry : Utils.deviceDetails.entrySet()) {
                infoLines.add("\n" + entry.getKey() + "\n" + entry.getValue());
            }
            Utils.setDiagnosticInfo(infoLines);
            StringBuilder toReportText = new StringBuilder();
            // Each log line is followed by a newline, so ["a", "b"] gives "a\nb\n".
            for (int i = 0; i < Utils.logLines.size(); i++) {
                toReportText.append(Utils.logLines.get(i));
                toReportText.append("\n");
            }
            Utils.setLogText(toReportText.toString());
            Bitmap bitmap = ZAnalyticsScreenCapture.takeScreenshot(Utils.getCurrentActivity());
            // PrefWrapper is cleared, and the screenshot is saved under key "bitmap" in "sff",
            // where processAttachments later reads it.
            PrefWrapper.clear(Utils.getCurrentActivity());
            PrefWrapper.saveBitmap(bitmap, Utils.getCurrentActivity(), "bitmap", "sff");
            Intent intent = new Intent(Utils.getCurrentActivity(), SentimentActivity.class);
            intent.putExtra("source", source);
            // Type 0 makes SentimentActivity open on the bug report.
            intent.putExtra("type", 0);
            Utils.getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the same diagnostic lines and log text as onReportBugClick but takes no screenshot,
     * and it dismisses the dialog only afterwards. Type 1 then opens the feedback page.
     */
    public void onFeedbackClick(View view) {
        try {
            List<String> infoLines = new ArrayList<>();
            if (Utils.userDetails.size() > 0) {
                infoLines.add("HEADER:User Details\n");
            }
            for (Map.Entry<String, String> entry : Utils.userDetails.entrySet()) {
                infoLines.add("\n" + entry.getKey() + "\n" + entry.getValue());
            }
            if (Utils.deviceDetails.size() > 0) {
                infoLines.add("HEADER:\nDevice Details\n");
            }
            for (Map.Entry<String, String> entry : Utils.deviceDetails.entrySet()) {
                infoLines.add("\n" + entry.getKey() + "\n" + entry.getValue());
            }
            Utils.setDiagnosticInfo(infoLines);
            StringBuilder toReportText = new StringBuilder();
            for (int i = 0; i < Utils.logLines.size(); i++) {
                toReportText.append(Utils.logLines.get(i));
                toReportText.append("\n");
            }
            Utils.setLogText(toReportText.toString());
            if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing()) {
                ShakeForFeedbackEngine.dialog.dismiss();
            }
            Intent intent = new Intent(Utils.getCurrentActivity(), SentimentActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("type", 1);
            Utils.getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDismissClick(View view) {
        if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing()) {
            ShakeForFeedbackEngine.dialog.dismiss();
        }
    }

    /**
     * Acts only while the dialog is showing. Shake feedback is disabled, the listener from
     * ConfigLoaders is notified when one is set, and the dialog is closed.
     */
    public void onCancelClick(View view) {
        if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing()) {
            ShakeForFeedback.disable();
            ShakeForFeedbackOnDisableListener listener = ConfigLoaders.getOnDisableListener();
            if (listener != null) {
                listener.onDisable();
            }
            ShakeForFeedbackEngine.dialog.dismiss();
        }
    }

}
