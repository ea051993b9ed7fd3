/*
 * Hosts the feedback flow: one toolbar and a frame, sentiment_frame, whose fragment is swapped
 * between the feedback form, the bug-report screen and the diagnostic or system-log details.
 * onCreate picks the first page from the "type" extra. Each show method then replaces the
 * fragment, sets the toolbar title and calls setPageMode to match the toolbar icons. Text typed in
 * the feedback form is saved to feedbackText before the form is left, and it is passed back as
 * "content" when showFeedback rebuilds the form. Report actions, image picking, account choice and
 * attachment processing are forwarded to, or shared with, the current Feedback and ReportBug
 * fragments through fields here.
 */
package com.zoho.zanalytics;

import com.calvodex.pmp.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;
import com.zoho.zanalytics.databinding.SentimentLayoutBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SentimentActivity extends AppCompatActivity {

    ViewDataBinding binding;
    Feedback feedback;
    OtherDetailsFragment diagnosticFragment;
    ReportBug reportBug;
    Toolbar toolbar;
    FrameLayout frameLayout;
    /**
     * Both values are read once when the activity object is built. Utils.setDiagnosticInfo and
     * Utils.setLogText must therefore run before the activity starts, as SentimentDialogModel
     * does.
     */
    List<String> diagnosticInfos = Utils.getDiagnosticInfo();
    String deviceInfo = Utils.getLogText();
    String feedbackText = "";
    /**
     * Set to false only when the activity opens directly on the bug report (type 0). onBackPressed
     * uses it to decide whether back returns to feedback or closes the activity.
     */
    Boolean feedbackShown = true;
    Boolean accountSelected = true;
    int orientation;
    Boolean attachEnabled = true, diagnosticsEnabled = true;
    /**
     * Created in onCreate. onActivityResult stops adding picked images once it holds 5, and
     * processAttachments adds the Scribble entry.
     */
    List<Attachment> attachments;
    int source = 0;
    int type = 0;
    Boolean anonymous = false;
    int mode = 0;

    // 0: feedback page, 1: report bug page, any other value: details page
    void setPageMode(int mode) {
        if (mode == 0) {
            ((SentimentLayoutBinding) binding).attachIcon.setVisibility(View.VISIBLE);
            ((SentimentLayoutBinding) binding).sendIcon.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            ((SentimentLayoutBinding) binding).attachIcon.setVisibility(View.GONE);
            ((SentimentLayoutBinding) binding).sendIcon.setVisibility(View.GONE);
            ((SentimentLayoutBinding) binding).doneIcon.setVisibility(View.VISIBLE);
            // Returns early so the doneIcon stays visible; the other two modes fall through to
            // hide it.
            return;
        } else {
            ((SentimentLayoutBinding) binding).attachIcon.setVisibility(View.GONE);
            ((SentimentLayoutBinding) binding).sendIcon.setVisibility(View.GONE);
        }
        ((SentimentLayoutBinding) binding).doneIcon.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setTheme runs before super.onCreate and before the layout is inflated, so the views use
        // the custom theme; -1 means no custom theme was set.
        if (ShakeForFeedbackEngine.themeRes != -1) {
            setTheme(ShakeForFeedbackEngine.themeRes);
        }

        orientation = getResources().getConfiguration().orientation;
        SentimentModel.submitting = false;
        super.onCreate(savedInstanceState);
        attachments = new ArrayList<>();
        binding = DataBindingUtil.setContentView(this, R.layout.sentiment_layout);
        setContentView(binding.getRoot());
        frameLayout = ((SentimentLayoutBinding) binding).sentimentFrame;
        toolbar = ((SentimentLayoutBinding) binding).toolbar;
        setSupportActionBar(toolbar);
        ((SentimentLayoutBinding) binding).setModel(SentimentModel.getInstance());

        // With a custom theme, the toolbar background takes colorPrimary, while the title and the
        // three icons take toolsColor.
        if (ShakeForFeedbackEngine.themeRes != -1) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            toolbar.setBackgroundColor(typedValue.data);
            TypedValue typedValue1 = new TypedValue();
            getTheme().resolveAttribute(R.attr.toolsColor, typedValue1, true);
            ((SentimentLayoutBinding) binding).title.setTextColor(typedValue1.data);
            ((SentimentLayoutBinding) binding).attachIcon.setColorFilter(typedValue1.data);
            ((SentimentLayoutBinding) binding).doneIcon.setColorFilter(typedValue1.data);
            ((SentimentLayoutBinding) binding).sendIcon.setColorFilter(typedValue1.data);
        }

        // The locale is changed before the titles below are set, so they and resources loaded
        // later use it.
        if (ShakeForFeedbackEngine.language != null) {
            String language = ShakeForFeedbackEngine.language;
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }

        source = getIntent().getIntExtra("source", 0);
        // Without a type extra the feedback page is shown. Type 0 opens the bug report with
        // feedbackShown false, and any other value leaves the frame empty.
        type = getIntent().getIntExtra("type", 1);

        switch (type) {

            case 0:
                setPageMode(1);
                feedbackShown = false;
                ((SentimentLayoutBinding) binding).title.setText(getResources().getString(R.string.zanalytics_feedback_navbar_title_reportbug));
                reportBug = ReportBug.newInstance(new Bundle());
                g().a().a(R.id.sentiment_frame, reportBug).b();
                break;
            case 1:
                setPageMode(0);
                ((SentimentLayoutBinding) binding).title.setText(getResources().getString(R.string.zanalytics_feedback_navbar_title_feedback));
                feedback = Feedback.newInstance(new Bundle());
                g().a().a(R.id.sentiment_frame, feedback).b();
                break;
            default:
                break;
        }

        m().d(true);
        m().e(true);

        if(ShakeForFeedbackEngine.themeRes != -1) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.toolsColor, typedValue, true);
            // The up arrow gets the same toolsColor tint as the other toolbar icons.
            toolbar.getNavigationIcon().setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {

        // Request 101 opens an image chooser with request code 1, so its result arrives in the
        // next branch. On API 18 and above several images may be picked.
        if (requestcode == 101) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            if (Build.VERSION.SDK_INT >= 18) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }

            startActivityForResult(Intent.createChooser(intent,
                    "Select Picture"), 1);
        }

        if (requestcode == 1 && data != null) {
            // Nothing is added once attachments holds 5 or more; a toast reports the limit
            // instead. For a multi-pick, the size is rechecked before each item, and the loop
            // breaks as soon as it reaches 5.
            if (attachments.size() < 5) {
                if (data.getClipData() == null) {
                    feedback.addAttachment(data.getData());
                } else {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        if (attachments.size() < 5) {
                            feedback.addAttachment(data.getClipData().getItemAt(i).getUri());
                        } else {
                            break;
                        }
                    }
                }
            } else {
                Toast.makeText(this, SentimentActivity.this.getResources().getString(R.string.zanalytics_attachment_limit_exceeded), Toast.LENGTH_SHORT).show();
            }
            showSoftKeyboard(getWindow().getDecorView().getRootView());
        }

        // Request 23 carries an account choice. On OK the authAccount name is stored in Utils and
        // shown in the feedback form; on cancel the account switch is turned off and the sender is
        // labelled anonymous.
        if (requestcode == 23) {

            if (resultcode == RESULT_OK) {
                Utils.setUserAccount(data.getStringExtra("authAccount"));
                feedback.account = data.getStringExtra("authAccount");
                feedback.binding.accountText.setText(feedback.account);
                accountSelected = true;
            } else if (resultcode == RESULT_CANCELED) {
                feedback.binding.accountSwitch.setChecked(false);
                feedback.binding.accountText.setText(getResources().getString(R.string.zanalytics_feedback_label_title_anonymous));
                accountSelected = false;
            }
        }
    }

    /**
     * Builds a new Feedback fragment seeded with feedbackText, so text typed before opening the
     * logs, diagnostics or report screens is restored.
     */
    public void showFeedback() {
        feedbackShown = true;
        setPageMode(0);
        ((SentimentLayoutBinding) binding).title.setText(getResources().getString(R.string.zanalytics_feedback_navbar_title_feedback));
        showSoftKeyboard(getWindow().getDecorView().getRootView());
        Bundle bundle = new Bundle();
        bundle.putString("content", feedbackText);
        feedback = Feedback.newInstance(bundle);
        g().a().a(R.id.sentiment_frame, feedback).b();
    }

    /**
     * Saves the typed feedback first, then shows OtherDetailsFragment in trace mode with the log
     * text. The feedback field must be set because its input is read.
     */
    public void showSystemLogs() {
        setPageMode(-1);
        ((SentimentLayoutBinding) binding).title.setText(getResources().getString(R.string.zanalytics_feedback_navbar_title_systemlogs));
        hideKeyboard(getWindow().getDecorView().getRootView());
        feedbackText = feedback.feedbackInput.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_trace", true);
        diagnosticFragment = OtherDetailsFragment.newInstance(bundle);
        g().a().a(R.id.sentiment_frame, diagnosticFragment).b();
    }

    /**
     * Saves the typed feedback, then opens the bug report for filename with mask false. Like the
     * other detail pages, it needs feedback to be set.
     */
    public void showReportBug(String filename) {
        setPageMode(1);
        ((SentimentLayoutBinding) binding).title.setText(getResources().getString(R.string.zanalytics_feedback_navbar_title_reportbug));
        hideKeyboard(getWindow().getDecorView().getRootView());
        feedbackText = feedback.feedbackInput.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("file_name", filename);
        bundle.putBoolean("mask", false);
        reportBug = ReportBug.newInstance(bundle);
        g().a().a(R.id.sentiment_frame, reportBug).b();
    }

    public void showDiagnosticInfo() {
        setPageMode(-1);
        ((SentimentLayoutBinding) binding).title.setText(getResources().getString(R.string.zanalytics_feedback_navbar_title_diagnosticinfo));
        hideKeyboard(getWindow().getDecorView().getRootView());
        feedbackText = feedback.feedbackInput.getText().toString();
        // An empty bundle leaves is_trace false, so OtherDetailsFragment shows the diagnostic list
        // instead of the log text.
        Bundle bundle = new Bundle();
        diagnosticFragment = OtherDetailsFragment.newInstance(bundle);
        g().a().a(R.id.sentiment_frame, diagnosticFragment).b();
    }

    /**
     * This method and the report methods below forward to reportBug. They need it to have been
     * created, either by onCreate with type 0 or by showReportBug.
     */
    public void clearReport() {
        reportBug.clear();
    }

    public void saveReport() {
        reportBug.save();
    }

    public void undoReport() {
        reportBug.undo();
    }

    public void redoReport() {
        reportBug.redo();
    }

    public void clearSketch() {
        reportBug.clearSketch();
    }

    public void submitReport() {
        reportBug.submit();
    }

    float getTextSize() {
        return reportBug.textSize;
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) Utils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested before showSoftInput so the keyboard opens for this view.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) Utils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // For request 101, any denied permission closes the activity when the report screen
        // exists.
        if (requestCode == 101) {
            for (int index = 0; index < permissions.length; index++) {

                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    if (reportBug != null) {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Back from a details page returns to feedback. Back from the report returns to feedback only
     * when feedbackShown is true; otherwise default back handling runs. Example: opened with type
     * 0, feedbackShown is false, so the first back from ReportBug reaches super.onBackPressed. The
     * flag is then set true for later presses.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = g().a(R.id.sentiment_frame);
        if (fragment instanceof OtherDetailsFragment) {
            showFeedback();
        } else if (fragment instanceof ReportBug) {
            if (feedbackShown) {
                showFeedback();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
        feedbackShown = true;
    }

    ViewDataBinding getFeedbackBinding() {
        return feedback.binding;
    }

    ReportBugLayoutBinding getReportBugBinding() {
        return reportBug.binding;
    }

    int getReportTextColor() {
        return reportBug.textColor;
    }

    int getReportBackgroundColor() {
        return reportBug.backgroundColor;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the SupportStatus stored by SentimentDialog.show. When that status is null, the
        // activity still finishes below.
        SupportStatus sts = ShakeForFeedbackEngine.supportStatus;
        if (sts != null) {

            // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so exactly one of
            // the three cases matches.
            switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {

                case Configuration.UI_MODE_NIGHT_YES:
                    sts.onUiModeChanged(Configuration.UI_MODE_NIGHT_YES);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    sts.onUiModeChanged(Configuration.UI_MODE_NIGHT_NO);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    sts.onUiModeChanged(Configuration.UI_MODE_NIGHT_UNDEFINED);
            }
        }
        // Finishes on every configuration change delivered to this method, whatever changed.
        finish();
    }

    /**
     * saveScribble runs first. The bitmap stored under key "bitmap" in "sff" (the keys
     * SentimentDialogModel writes its screenshot to) is then saved to a file. It goes into every
     * attachment named like the report file; when the report has no file name, it goes into a new
     * attachment called Scribble that is added to the list. The feedback page is rebuilt after
     * each update, and the shared dialog is dismissed at the end.
     */
    public void processAttachments() {
        reportBug.saveScribble();
        for (Attachment attachment : attachments) {
            if (attachment.name.equals(reportBug.getFileName())) {
                attachment.path = Utils.saveBitmap(Utils.getContext(), attachment.name, PrefWrapper.getBitmap(this, "bitmap", "sff"));
                attachment.uri = Uri.fromFile(new File(attachment.path)).toString();
                attachment.setBitmap(PrefWrapper.getBitmap(this, "bitmap", "sff"));
                showFeedback();
            }
        }
        if (reportBug.getFileName().equals("")) {
            Attachment attachment = new Attachment();
            attachment.setName("Scribble");
            attachment.path = Utils.saveBitmap(Utils.getContext(), attachment.name, PrefWrapper.getBitmap(this, "bitmap", "sff"));
            attachment.uri = Uri.fromFile(new File(attachment.path)).toString();
            // Only the new Scribble attachment gets a size, read through the uri of the file just
            // saved.
            attachment.setSize(Utils.getFileSize(this, Uri.parse(attachment.uri)));
            attachment.setBitmap(PrefWrapper.getBitmap(this, "bitmap", "sff"));
            attachments.add(attachment);
            showFeedback();
        }
        ShakeForFeedbackEngine.dialog.dismiss();
    }
}
