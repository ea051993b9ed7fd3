/*
 * Serves as the single data-binding model behind the feedback and bug-report screens of
 * SentimentActivity. It supplies drawables and colors, recolors the three mode icons, and turns
 * button clicks into calls on whatever Utils.getCurrentActivity() returns, cast to
 * SentimentActivity. Shared state lives in static fields: maskEnabled drives the mask icon and
 * expand/collapse, submitting blocks repeat submissions, and ShakeForFeedbackEngine holds the
 * dialog, builder, loader layouts and support-status listener. Submission validates the form,
 * shows a non-cancelable loader, decodes attachments into bitmaps and hands everything to a
 * SendTicketThread that is started on its own thread.
 */
package com.zoho.zanalytics;

import com.calvodex.pmp.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;
import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class SentimentModel extends BaseObservable{

    /**
     * Starts true, so the mask icon first shows as enabled and the first toggle collapses the
     * feedback view.
     */
    static boolean maskEnabled = true;
    /**
     * Set to true once a submission passes validation; while it is true, onSubmitClicked returns
     * before building anything.
     */
    static boolean submitting = false;

    //Singleton helper class
    private static class SingletonHelper{
        /**
         * Holder idiom: the JVM initializes SingletonHelper, and so creates INSTANCE, only on the
         * first getInstance call, and class initialization is thread-safe.
         */
        private static final SentimentModel INSTANCE = new SentimentModel();
    }
    public static SentimentModel getInstance(){
        return SingletonHelper.INSTANCE;
    }

    //Functions
    void applyColorFilters(int mode){
        // Highlights the chosen icon with the primary color under MULTIPLY and dims the other two
        // with the secondary color passed through Utils.blendColor; any mode other than 0, 1 or 2
        // changes nothing.
        switch(mode) {
            case 0:
                getReportBugBinding().modeZeroIcon.setColorFilter(getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
                getReportBugBinding().modeOneIcon.setColorFilter(Utils.blendColor(getSecondaryColor(),getBlendRatio()), PorterDuff.Mode.MULTIPLY);
                getReportBugBinding().modeTwoIcon.setColorFilter(Utils.blendColor(getSecondaryColor(),getBlendRatio()), PorterDuff.Mode.MULTIPLY);
                break;
            case 1:
                getReportBugBinding().modeOneIcon.setColorFilter(getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
                getReportBugBinding().modeZeroIcon.setColorFilter(Utils.blendColor(getSecondaryColor(),getBlendRatio()), PorterDuff.Mode.MULTIPLY);
                getReportBugBinding().modeTwoIcon.setColorFilter(Utils.blendColor(getSecondaryColor(),getBlendRatio()), PorterDuff.Mode.MULTIPLY);
                break;
            case 2:
                getReportBugBinding().modeTwoIcon.setColorFilter(getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
                getReportBugBinding().modeOneIcon.setColorFilter(Utils.blendColor(getSecondaryColor(),getBlendRatio()), PorterDuff.Mode.MULTIPLY);
                getReportBugBinding().modeZeroIcon.setColorFilter(Utils.blendColor(getSecondaryColor(),getBlendRatio()), PorterDuff.Mode.MULTIPLY);
                break;
        }
    }
    public void dismissLoader(){
        // Any exception, such as a ClassCastException when another activity is on top, is
        // swallowed so the delayed callback from onShowLoader cannot crash.
        try {
            ((SentimentActivity)Utils.getCurrentActivity()).processAttachments();
        }catch(Exception e){
        }
    }

    //Button Listeners
    public void onModeZeroClicked(View V){
        try {
            // Recoloring and the activity call share one try, so if recoloring throws (for example
            // on a null report binding) the undo step is skipped and nothing is reported.
            applyColorFilters(0);
            ((SentimentActivity)Utils.getCurrentActivity()).undoReport();
        }catch(Exception e){
        }

    }
    public void onModeOneClicked(View V){
        try {
            // Same pattern as mode zero: highlight this icon, then ask the activity to save the
            // report.
            applyColorFilters(1);
            ((SentimentActivity)Utils.getCurrentActivity()).saveReport();
        }catch(Exception e){
        }

    }
    public void onModeTwoClicked(View V){
        try {
            // Same pattern again: highlight the third icon, then ask the activity to redo.
            applyColorFilters(2);
            ((SentimentActivity)Utils.getCurrentActivity()).redoReport();
        }catch(Exception e){
        }

    }
    public void onToggleMask(View V){
        // Going from enabled to disabled collapses the report; going the other way calls
        // expandFeedback, which runs the activity's submitReport.
        if(maskEnabled) {
            maskEnabled = false;
            collapseFeedback();
        }
        else {
            maskEnabled = true;
            expandFeedback();
        }
        // Makes bound views call getMaskDrawable again, which picks the icon from the flag just
        // flipped.
        notifyPropertyChanged(BR.maskDrawable);
    }
    public void onAttachClicked(View V){
        // The listener is optional; the picker opens whether or not one is registered.
        if(ShakeForFeedbackEngine.supportStatus!=null){
            ShakeForFeedbackEngine.supportStatus.onAttachmentPickerOpened();
        }
        // Requests local images only, through a chooser whose result returns to the activity with
        // request code 1; EXTRA_ALLOW_MULTIPLE is available from API 18, so older devices allow a
        // single pick.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).putExtra(Intent.EXTRA_LOCAL_ONLY, true).setType("image/*");
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        ((SentimentActivity)Utils.getCurrentActivity()).startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }
    public void onClearClicked(View V){
        ((SentimentActivity)Utils.getCurrentActivity()).clearSketch();
    }
    public void onNoEmailClicked(View V){
        ((FeedbackLayoutBinding)getFeedbackBinding()).emailSwitch.setChecked(true);
        // Closes whatever dialog ShakeForFeedbackEngine.dialog currently holds, after the email
        // switch on the feedback binding has been turned on.
        ShakeForFeedbackEngine.dialog.dismiss();
    }
    public void onDismissClicked(View V){
        ShakeForFeedbackEngine.dialog.dismiss();
    }
    public void onSubmitClicked(View V){

        try {
            FeedbackLayoutBinding binding = ((FeedbackLayoutBinding) getFeedbackBinding());
            // Validation order: a checked email switch with an email that is blank after trimming
            // shakes the email field, even when feedback text is filled. Otherwise, no attachments
            // together with blank feedback text shakes the feedback field. Only the final branch
            // sends.
            if (binding.emailSwitch.isChecked() && binding.emailInput.getText().toString().trim().isEmpty()) {
                Animation shake = AnimationUtils.loadAnimation(((SentimentActivity) Utils.getCurrentActivity()), R.anim.janalytics_shake);
                binding.emailInput.startAnimation(shake);
            } else if(((SentimentActivity)Utils.getCurrentActivity()).attachments.size()==0 && binding.feedbackInput.getText().toString().trim().length()==0){
                Animation shake = AnimationUtils.loadAnimation(((SentimentActivity) Utils.getCurrentActivity()), R.anim.janalytics_shake);
                binding.feedbackInput.startAnimation(shake);
            } else {
                // Re-entry guard: once a send has started, further taps return here.
                if (submitting) return;
                submitting = true;
                ShakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(Utils.getCurrentActivity());
                LayoutInflater layoutInflater = LayoutInflater.from(Utils.getCurrentActivity());
                int loaderResource = R.layout.loader_view_feedback;
                // A value of -1 means no custom loader was set, so the bundled feedback loader
                // layout is used.
                if(ShakeForFeedbackEngine.feedbackLoaderLayout!=-1)loaderResource = ShakeForFeedbackEngine.feedbackLoaderLayout;
                final View loaderLayout = layoutInflater.inflate(loaderResource, null);
                ShakeForFeedbackEngine.dialogBuilder.setView(loaderLayout);
                // AlertDialog.Builder.create() builds the dialog from the builder's current
                // settings, so the three button setters below only affect dialogs created later
                // from this builder.
                ShakeForFeedbackEngine.dialog = ((android.app.AlertDialog.Builder) ShakeForFeedbackEngine.dialogBuilder).create();
                ShakeForFeedbackEngine.dialogBuilder.setPositiveButton(null, null);
                ShakeForFeedbackEngine.dialogBuilder.setNegativeButton(null, null);
                ShakeForFeedbackEngine.dialogBuilder.setNeutralButton(null, null);
                // Non-cancelable, so the back key and outside taps cannot close the loader while
                // the ticket is prepared.
                ShakeForFeedbackEngine.dialog.setCancelable(false);
                // The loader is shown only while the current activity is still a
                // SentimentActivity.
                if(Utils.getCurrentActivity() instanceof SentimentActivity)
                    ShakeForFeedbackEngine.dialog.show();
                List<Bitmap> attachmentBitmaps = new ArrayList<>();
                List<String> attachmentNames = new ArrayList<>();
                // Counts attachments that fail to decode. Every Throwable, including
                // out-of-memory, is caught per item, so one bad URI does not stop the rest.
                int skipped = 0;
                for (Attachment attachment : ((SentimentActivity) Utils.getCurrentActivity()).attachments) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(Utils.getContext().getApplicationContext().getContentResolver(), Uri.parse(attachment.uri));
                        // The bitmap and its name are added together, so the two lists stay
                        // index-aligned.
                        attachmentBitmaps.add(bitmap);
                        attachmentNames.add(attachment.name);
                    } catch (Throwable t) {
                        skipped++;
                    }
                }
                // Example: with three attachments and one failure, the thread receives two
                // bitmaps, two names and a count of 3 - 1 = 2. The text sent is read from the
                // activity's feedback.feedbackText view.
                final SendTicketThread sendTicket = new SendTicketThread(((SentimentActivity) Utils.getCurrentActivity()).feedback.feedbackText.getText().toString(), Utils.getCurrentActivity(), Utils.getContext(), ((SentimentActivity) Utils.getCurrentActivity()).attachments.size() - skipped);
                sendTicket.setSource(((SentimentActivity) Utils.getCurrentActivity()).source);
                sendTicket.setType(((SentimentActivity) Utils.getCurrentActivity()).type);
                sendTicket.setSupportStatus(ShakeForFeedbackEngine.supportStatus);
                sendTicket.setBitmaps(attachmentBitmaps);
                sendTicket.setAttachmentNames(attachmentNames);
                UInfo uInfo = UInfoProcessor.getUInfo();
                // The stored user identity is used only when its email is non-empty and matches
                // Patterns.EMAIL_ADDRESS. A null email is treated like a missing identity.
                if (uInfo != null && uInfo.getEmail() != null && !uInfo.getEmail().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(uInfo.getEmail()).matches()) {
                    // The outer check already proved the email non-empty, so on the switch-on path
                    // the email is always set and anonymous is always "false"; the name is added
                    // only when it is non-empty.
                    if (binding.emailSwitch.isChecked()) {
                        if (uInfo != null && uInfo.getName() != null && !uInfo.getName().equals(""))
                            sendTicket.setName(uInfo.getName());
                        if (uInfo != null && uInfo.getEmail() != null && !uInfo.getEmail().equals(""))
                            sendTicket.setEmail(uInfo.getEmail());
                        if (uInfo != null && ((uInfo.getName() != null && !uInfo.getName().equals("")) || (uInfo.getEmail() != null && !uInfo.getEmail().equals(""))))
                            sendTicket.setAnonymous("false");
                        else sendTicket.setAnonymous("true");
                    } else sendTicket.setAnonymous("true");
                } else {
                    // Without a valid stored identity, a checked switch sends the typed email as a
                    // guest email, yet the ticket is still marked anonymous.
                    if (binding.emailSwitch.isChecked())
                        sendTicket.setGuestEmail(binding.emailInput.getText().toString());
                    sendTicket.setAnonymous("true");
                }
                sendTicket.setLogsEnabled(binding.logsSwitch.isChecked());
                sendTicket.setDiagnosticsEnabled(binding.diagnosticsSwitch.isChecked());
                // The send runs on its own thread, so this handler returns while the loader stays
                // up.
                sendTicket.start();
            }
        }catch(Exception e){
            // Failures anywhere in validation or setup are only printed, never shown to the user.
            e.printStackTrace();
        }
    }


    //Resource fetchers
    public Drawable getArrowDrawable(){
        return Utils.getContext().getResources().getDrawable(R.drawable.janalytics_ic_arrow);
    }
    public Drawable getBlurDrawable(){
        return Utils.getContext().getResources().getDrawable(R.drawable.janalytics_ic_blur);
    }
    public Drawable getMaskDrawable(){
        // onToggleMask's notifyPropertyChanged(BR.maskDrawable) makes bound views call this again
        // after the flag flips.
        return maskEnabled?Utils.getContext().getResources().getDrawable(R.drawable.janalytics_ic_mask_enabled):Utils.getContext().getResources().getDrawable(R.drawable.janalytics_ic_mask_disabled);
    }
    public Drawable getScribbleDrawable(){
        return Utils.getContext().getResources().getDrawable(R.drawable.janalytics_ic_scribble);
    }
    public Drawable getBrushDrawable(){
        return Utils.getContext().getResources().getDrawable(R.drawable.janalytics_ic_brush);
    }
    public int getPrimaryColor(){
        // These getters cast the current activity, so they throw ClassCastException when it is not
        // a SentimentActivity.
        return ((SentimentActivity)Utils.getCurrentActivity()).getReportTextColor();
    }
    public int getSecondaryColor(){
        return ((SentimentActivity)Utils.getCurrentActivity()).getReportBackgroundColor();
    }
    public float getBlendRatio(){
        // The ratio handed to Utils.blendColor is the activity's getTextSize value.
        return ((SentimentActivity)Utils.getCurrentActivity()).getTextSize();
    }

    public ViewDataBinding getFeedbackBinding(){
        // Returns null instead of throwing when the current activity is not a SentimentActivity or
        // the call fails.
        try {
            return ((SentimentActivity) Utils.getCurrentActivity()).getFeedbackBinding();
        }catch(Exception e){
            return null;
        }
    }
    public ReportBugLayoutBinding getReportBugBinding(){
        try {
            return ((SentimentActivity) Utils.getCurrentActivity()).getReportBugBinding();
        }catch(Exception e){
            return null;
        }
    }

    //Expand and collapse
    public void expandFeedback(){
        ((SentimentActivity)Utils.getCurrentActivity()).submitReport();
    }
    /**
     * Reached from onToggleMask when the mask is switched off.
     */
    public void collapseFeedback(){
        ((SentimentActivity)Utils.getCurrentActivity()).collapseReport();
    }

    //Show the loader dialog, then let the activity continue after a short delay
    public void onShowLoader(View V){
        // Builds the same kind of non-cancelable loader as onSubmitClicked, but uses the
        // report-bug layout (or its -1-guarded override) and shows it unconditionally.
        ShakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(Utils.getCurrentActivity());
        LayoutInflater layoutInflater = LayoutInflater.from((SentimentActivity) Utils.getCurrentActivity());
        int loaderResource = R.layout.loader_view_report_bug;
        if(ShakeForFeedbackEngine.reportBugLoaderLayout!=-1)loaderResource =ShakeForFeedbackEngine.reportBugLoaderLayout;
        final View loaderLayout=layoutInflater.inflate(loaderResource, null);
        ShakeForFeedbackEngine.dialogBuilder.setView(loaderLayout);
        ShakeForFeedbackEngine.dialog = ((android.app.AlertDialog.Builder) ShakeForFeedbackEngine.dialogBuilder).create();
        ShakeForFeedbackEngine.dialogBuilder.setPositiveButton(null,null);
        ShakeForFeedbackEngine.dialogBuilder.setNegativeButton(null,null);
        ShakeForFeedbackEngine.dialogBuilder.setNeutralButton(null,null);
        ShakeForFeedbackEngine.dialog.setCancelable(false);
        ShakeForFeedbackEngine.dialog.show();
        // The Handler is tied to the calling thread's Looper, normally the main thread for a
        // click. After 700 ms, dismissLoader asks the activity to process attachments.
        android.os.Handler h = new android.os.Handler();
        h.postDelayed(new Runnable(){
            public void run(){
                dismissLoader();
            }
        }, 700);
    }
}
