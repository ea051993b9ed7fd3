/*
 * Public entry points for in-app feedback, all working on shared singleton state. init builds the
 * engine once and installs its lifecycle callbacks, and showFeedbackForm opens the support screen.
 * The two refresh methods set or clear custom colours, keep the typed text and redraw whichever
 * fragment is showing. setColors pushes colour resource ids into both dialog models and notifies
 * binding, and setScreenshotFromUri sets the file that the report flow reads.
 */
package com.zoho.zanalytics;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.corePackage.EngineFailure;
import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 <h2>Shake For Feedback API</h2>
 <i>Provides APIs to collect In-App Feedback</i>
 */
public class ShakeForFeedback {

    /**
     * Reads the shared list under the SupportUtils class lock and returns that same list, not a
     * copy.
     */
    public static ArrayList<Rect> getStrokes(){
        ConcurrentHashMap<String, String> userDetails = SupportUtils.userDetails;
        ArrayList<Rect> rects;
        synchronized (SupportUtils.class) {
            rects = SupportUtils.highlightRects;
        }
        return rects;
    }

    /**
     * Initializes the In App Feedback Module
     *
     * @param statusListener Interface to listen to the status of support ticket.
     * @throws EngineFailure This error is thrown when initialization of engine fails.
     */
    public static void init(Application application, SupportStatus statusListener) throws EngineFailure {
        try {
            // Only the first call builds an engine; later calls do nothing, and their listener is
            // ignored.
            if (Singleton.shakeForFeedbackEngine == null) {
                ShakeForFeedbackEngine shakeEngine = new ShakeForFeedbackEngine();
                // The engine is stored in Singleton before init runs, because
                // ShakeForFeedbackEngine.init reads its fields through
                // Singleton.shakeForFeedbackEngine.
                Singleton.shakeForFeedbackEngine = shakeEngine;
                ShakeForFeedbackStrokes strokes=new ShakeForFeedbackStrokes();
                shakeEngine.statusListener = statusListener;
                shakeEngine.init(application,strokes);

            }

        } catch (Exception e) {
            Utils.logException(e);
            // Any failure is logged and rethrown as EngineFailure. Singleton keeps the engine
            // assigned above, so later calls skip creation.
            throw new EngineFailure("Error while initializing shakeforfeedback");
        }
    }

    public static void showFeedbackForm() {
        SupportDialogModel dialogModel = SupportDialogModel.SingletonHelper.instance;
        dialogModel.source = 1;
        dialogModel.openSupportActivity();
    }

    /**
     * Sets all three custom colours to -1 and turns custom colours off, then reapplies the theme
     * and redraws the open support screen.
     */
    public static void refreshFeedbackView(){
        SupportModel model = SupportModel.SingletonHelper.instance;
        model.customSurfaceColor = -1;
        model.customTextColor = -1;
        model.customBorderColor = -1;
        model.useCustomColor = Boolean.FALSE;
        FeedbackLayoutBinding binding = model.feedbackLayoutBinding;
        // The typed feedback text is copied into model.feedbackText before the views are
        // refreshed.
        if (binding != null) {
            model.feedbackText = binding.feedbackEditText.getText().toString();
        }
        // re-apply theme and colours to the open support screen
        SupportActivity activity = model.activity;
        if (activity != null) {
            int theme = model.theme;
            // A theme value of -1 is skipped; any other value is applied to the activity.
            if (theme != -1) {
                activity.setTheme(theme);
            }
            model.updateColors();
            model.updateToolbar();
            SupportFragment fragment = model.currentFragment;
            // The redraw is chosen by fragment type: Feedback refreshes directly, and ReportBug
            // sets navbar mode 1 and its own title. Anything else is handled as OtherDetails.
            if (fragment instanceof Feedback) {
                model.refreshFeedback();
            } else if (fragment instanceof ReportBug) {
                model.updateNavbar(1);
                SupportActivity supportActivity = model.activity;
                supportActivity.binding.navbarTitle.setText(supportActivity.getResources()
                        .getString(R.string.zanalytics_feedback_navbar_title_reportbug));
                model.refreshReportBug(model.reportBugBinding, (ReportBug) model.currentFragment);
            } else {
                model.updateNavbar(-1);
                TextView titleView;
                Resources resources;
                int titleRes;
                if (model.showSystemLogs) {
                    SupportActivity supportActivity = model.activity;
                    titleView = supportActivity.binding.navbarTitle;
                    resources = supportActivity.getResources();
                    titleRes = R.string.zanalytics_feedback_navbar_title_systemlogs;
                } else {
                    SupportActivity supportActivity = model.activity;
                    titleView = supportActivity.binding.navbarTitle;
                    resources = supportActivity.getResources();
                    titleRes = R.string.zanalytics_feedback_navbar_title_diagnosticinfo;
                }
                titleView.setText(resources.getString(titleRes));
                model.refreshOtherDetails(model.otherDetailsBinding, (OtherDetails) model.currentFragment);
            }
        }
    }

    /**
     * Same flow as refreshFeedbackView, except the given colours are stored and custom colours are
     * turned on.
     */
    public static void refreshFeedbackViewWithRating(int textColor, int surfaceColor, int borderColor){
        SupportModel model = SupportModel.SingletonHelper.instance;
        model.customSurfaceColor = surfaceColor;
        model.customTextColor = textColor;
        model.customBorderColor = borderColor;
        model.useCustomColor = Boolean.TRUE;
        FeedbackLayoutBinding binding = model.feedbackLayoutBinding;
        if (binding != null) {
            model.feedbackText = binding.feedbackEditText.getText().toString();
        }
        // re-apply theme and colours to the open support screen
        SupportActivity activity = model.activity;
        if (activity != null) {
            int theme = model.theme;
            if (theme != -1) {
                activity.setTheme(theme);
            }
            model.updateColors();
            model.updateToolbar();
            SupportFragment fragment = model.currentFragment;
            if (fragment instanceof Feedback) {
                model.refreshFeedback();
            } else if (fragment instanceof ReportBug) {
                model.updateNavbar(1);
                SupportActivity supportActivity = model.activity;
                supportActivity.binding.navbarTitle.setText(supportActivity.getResources()
                        .getString(R.string.zanalytics_feedback_navbar_title_reportbug));
                model.refreshReportBug(model.reportBugBinding, (ReportBug) model.currentFragment);
            } else {
                model.updateNavbar(-1);
                TextView titleView;
                Resources resources;
                int titleRes;
                if (model.showSystemLogs) {
                    SupportActivity supportActivity = model.activity;
                    titleView = supportActivity.binding.navbarTitle;
                    resources = supportActivity.getResources();
                    titleRes = R.string.zanalytics_feedback_navbar_title_systemlogs;
                } else {
                    SupportActivity supportActivity = model.activity;
                    titleView = supportActivity.binding.navbarTitle;
                    resources = supportActivity.getResources();
                    titleRes = R.string.zanalytics_feedback_navbar_title_diagnosticinfo;
                }
                titleView.setText(resources.getString(titleRes));
                model.refreshOtherDetails(model.otherDetailsBinding, (OtherDetails) model.currentFragment);
            }
        }
    }

    public static Boolean setScreenshotFromUri(Uri screenshotUri) {
        if (screenshotUri.getPath() != null) {
            SupportUtils.screenshotFile = new File(screenshotUri.getPath());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Four property changes are sent on the dialog model and three on the report model. The report
     * model's primary text colour takes black and its secondary text colour takes primary.
     */
    public static void setColors(int black, int white,int primary, int grey){
        SupportDialogModel dialogModel = SupportDialogModel.SingletonHelper.instance;
        dialogModel.whiteColorRes = white;
        dialogModel.greyColorRes = grey;
        dialogModel.blackColorRes = black;
        dialogModel.primaryColorRes = primary;
        // data-binding property ids of the changed colours
        dialogModel.notifyPropertyChanged(5);
        dialogModel.notifyPropertyChanged(26);
        dialogModel.notifyPropertyChanged(36);
        dialogModel.notifyPropertyChanged(7);
        ReportDialogModel reportModel = ReportDialogModel.SingletonHelper.instance;
        reportModel.whiteColorRes = white;
        reportModel.primaryTextColorRes = black;
        reportModel.secondaryTextColorRes = primary;
        reportModel.notifyPropertyChanged(5);
        reportModel.notifyPropertyChanged(7);
        reportModel.notifyPropertyChanged(36);
    }

    /**
     * The stored value is applied by the refresh methods whenever it is not -1.
     */
    public static void setTheme(int colorAttr){
        SupportModel.SingletonHelper.instance.theme = colorAttr;
    }
}
