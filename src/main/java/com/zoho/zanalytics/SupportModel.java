/*
 * Shared state and controller for the support screens: the feedback form, the screenshot
 * annotation screen and the diagnostic details list. One instance lives in SingletonHelper, and
 * the layout bindings are given that instance as their model. initActivity configures the toolbar
 * and colors from the launch intent. The bind methods fill the report-bug and details screens when
 * their fragments attach. The annotated screenshot moves between screens through PrefWrapper under
 * the "bitmap"/"sff" keys. submitFeedback builds a Ticket and starts a SendTicketThread. Every
 * dialog is written into the one dialogBuilder/progressDialog pair, so each new dialog replaces
 * the reference to the previous one.
 */
package com.zoho.zanalytics;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.databinding.EmailPromptDialogForSendBinding;
import com.zoho.zanalytics.databinding.EmailPromptDialogForSwitchBinding;
import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;
import com.zoho.zanalytics.databinding.OtherDetailsLayoutBinding;
import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class SupportModel extends BaseObservable implements AdapterView.OnItemSelectedListener{

	//Variables
	public int themeColorAttr = -1;
	/**
	 * A value of -1 in this field or the next means no custom loader layout, so the default
	 * loader_view_feedback or loader_view_report_bug layout is used.
	 */
	public int feedbackLoaderLayoutId = -1;
	public int reportBugLoaderLayoutId = -1;
	/**
	 * Set when a submission starts; while it is true, submitFeedback returns at once. The code
	 * here resets it only when the built ticket fails validation.
	 */
	public boolean isSubmitting;
	/**
	 * Shared by the loaders and the email prompts; dismissLoader closes whichever dialog
	 * progressDialog holds at the time.
	 */
	public AlertDialog.Builder dialogBuilder;
	public AlertDialog progressDialog;
	/**
	 * Incremented by showEmailPromptForSend; submitFeedback shows that prompt only while this is
	 * still 0.
	 */
	public int emailPromptCount;
	public FeedbackLayoutBinding feedbackBinding;
	public OtherDetailsLayoutBinding otherDetailsBinding;
	public int sourceId;
	public ArrayList<String> pendingAttachmentNames;
	public boolean maskEnabled;
	/**
	 * Boxed flag that gates SupportModel$10; bindReportBug sets it to false, and a load sets it to
	 * true until the load fails or a new bind clears it.
	 */
	public Boolean isLoadingReport;
	public ReportBugLayoutBinding reportBugBinding;
	public boolean showSystemLogs;
	/**
	 * Handle for the latest executor task, written by both SupportModel$10 and bindOtherDetails.
	 */
	public Future<?> pendingTask;
	public ExecutorService executorService;
	public OtherDetailsAdapter otherDetailsAdapter;
	public SupportActivity activity;
	public SupportFragment fragment;
	public int textColor;
	public int backgroundColor;
	public int borderColor;
	public String draftText;
	public String draftSubject;
	public Boolean isFeedbackTab;
	public int selectedAccountIndex;
	public int iconColor;
	public boolean hasShakeFeedback;
	/**
	 * Read from the intent extra "type", default 1: 0 opens in report-bug mode and 1 in feedback
	 * mode; the value is also copied into the ticket.
	 */
	public int screenType;
	public String screenName;
	public ArrayList<Attachment> attachments;
	/**
	 * Counter for anonymous selections in onItemSelected; 0 means the switch prompt has not been
	 * shown, and -1 selects a separate branch there.
	 */
	public int anonymousSelectionCount;
	public ArrayList<String> diagnosticLines;
	public ArrayList<String> accountNames;
	public ArrayAdapter<String> accountAdapter;
	/**
	 * Set by SupportModel$10; showReportBugLoader overwrites the attachment that has this name
	 * with the annotated screenshot.
	 */
	public String scribbleAttachmentName;
	/**
	 * True while a real account is chosen in the spinner; the ticket's userName is written as the
	 * negation of this flag.
	 */
	public Boolean isAccountSelected;
	public AttachmentAdapter attachmentAdapter;
	public Boolean isDynInfoChecked;
	public Boolean isLogFileChecked;
	public Boolean isRemovingAttachment;
	public Boolean shouldPromptAnonymous = false;
	public Boolean shouldPromptEmail = false;
	public Boolean useCustomColors = false;
	/**
	 * For this field and backgroundColorResId, -1 means unset; otherwise bindReportBug resolves
	 * the id and it overrides the themed color.
	 */
	public int iconColorResId = -1;
	public int backgroundColorResId = -1;
	/**
	 * Alpha passed with backgroundColor to Utils.withAlpha to tint the inactive tool icons.
	 */
	public float tintStrength;
	/**
	 * -1.0f keeps tintStrength as it is; any other value replaces it in bindReportBug.
	 */
	public float tintAlphaOverride = -1.0f;
	public Boolean isScreenshotAllowed = true;
	public int surfaceColor;
	public SupportStatus supportStatus;

	/**
	 * Adds a picked image unless its URI string is already in the list; a null uri does nothing.
	 * The last dot-separated part of the file name, lowercased, must be jpg, jpeg, gif or png:
	 * "Shot.PNG" gives "png" and passes, while a name with no dot is compared whole and rejected
	 * with a toast. The image is listed only when a path can be resolved; otherwise it is dropped
	 * without a message. A SecurityException from any step shows a permission toast.
	 */
	public final void addAttachment (Uri uri){

			if (uri != null){

				try {

					for (Attachment attachmentItem: attachments){
						if (attachmentItem.imageUrl.equals(uri.toString())){
							return;
						}
					}

					Attachment attachment = new Attachment();

					attachment.name = SupportUtils.getFileName(activity,uri);

					attachment.notifyPropertyChanged(38);

					String extension = attachment.name.split("\\.")[attachment.name.split("\\.").length-1].toLowerCase();

					if (!(extension.equals("jpg") || extension.equals("jpeg") || extension.equals("gif") || extension.equals("png"))){

						Toast.makeText(activity, activity.getResources().getString(R.string.zanalytics_file_type_not_supported), Toast.LENGTH_SHORT).show();

						return;

					}

					attachment.imageUrl = uri.toString();

					attachment.notifyPropertyChanged(41);

					attachment.path = SupportUtils.getPathFromUri(activity, uri);

						if (attachment.path != null){

							// attachment.path is replaced by what saveImageToFiles returns for the
							// last '/'-separated segment of the resolved path.
							final String[] path_values = attachment.path.split("/");

							String filename = path_values[path_values.length - 1];

							attachment.path = SupportUtils.saveImageToFiles(activity, filename, uri);

							attachment.description = SupportUtils.getFileSize(activity, uri);

							attachment.notifyPropertyChanged(12);

							attachments.add(attachment);

							// The whole list is rebound, the title shows the new count, and the
							// list area becomes visible again, undoing the GONE set when the last
							// attachment was removed.
							attachmentAdapter.notifyDataSetChanged();

							feedbackBinding.attachmentsTitle.setText(String.format(activity.getString(R.string.zanalytics_attachments), attachments.size()));

							feedbackBinding.recyclerViewLayout.setVisibility(View.VISIBLE);

						}


					} catch (SecurityException e){

							Toast.makeText(activity, activity.getResources().getString(R.string.zanalytics_file_permission_denied), Toast.LENGTH_SHORT).show();

					}

		}

    }

    /**
     * Closes the current dialog and reopens the account spinner's dropdown so another account can
     * be picked.
     */
    public void resetAccountSelection(){
            if (progressDialog != null) {
            progressDialog.dismiss();
        }
            feedbackBinding.emailIdSpinner.performClick();
    }

    /**
     * Mode 0 shows the left and center icons, mode 1 only the right icon, and any other value,
     * such as the -1 used by the details screens, hides all three.
     */
    public void setToolbarMode(int type) {
        switch (type) {

            case 0:

                activity.binding.leftIcon.setVisibility(View.VISIBLE);
                activity.binding.centerIcon.setVisibility(View.VISIBLE);
                activity.binding.rightIcon.setVisibility(View.GONE);
                break;

            case 1:

                activity.binding.leftIcon.setVisibility(View.GONE);
                activity.binding.centerIcon.setVisibility(View.GONE);
                activity.binding.rightIcon.setVisibility(View.VISIBLE);
                break;

            default:

                activity.binding.leftIcon.setVisibility(View.GONE);
                activity.binding.centerIcon.setVisibility(View.GONE);
                activity.binding.rightIcon.setVisibility(View.GONE);
                break;
        }
    }

    public Drawable getMaskDrawable() {
        if(maskEnabled) {
            return activity.getResources().getDrawable(R.drawable.janalytics_ic_mask_enabled);
        }
        else {
            return activity.getResources().getDrawable(R.drawable.janalytics_ic_mask_disabled);
        }
    }

    /**
     * Flips maskEnabled and removes or re-adds the shake-detected rectangles in the TouchView's
     * drawn rects, then redraws; exceptions from the view are logged, not thrown. The property
     * notification lets bound views refresh.
     */
    public void toggleMask() {
        if(maskEnabled) {
            maskEnabled = false;
            TouchView touchView = reportBugBinding.touchView;
            try {
                touchView.rects.removeAll(touchView.shakeRects);
                touchView.invalidate();
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
        else {
            maskEnabled = true;
            TouchView touchView = reportBugBinding.touchView;
            try {
                touchView.rects.addAll(touchView.shakeRects);
                touchView.invalidate();
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
        notifyPropertyChanged(21);
    }

    /**
     * Returns to the feedback form: toolbar mode 0, the feedback title, isFeedbackTab set, the
     * keyboard requested, and a new Feedback fragment passed to a transaction on sentiment_frame.
     */
    public void showFeedbackPage() {
        setToolbarMode(0);
        activity.binding.titleText.setText(activity.getResources().getString(R.string.zanalytics_feedback_navbar_title_feedback));
        isFeedbackTab = true;
        showKeyboard(activity.binding.getRoot());
        activity.feedbackFragment = new Feedback();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.j(R.id.sentiment_frame, activity.feedbackFragment, null).m();
    }

    /**
     * Closes the dialog currently in progressDialog, then runs all the usual submit checks again.
     */
    public void resubmitFeedback(View view) {
        dismissLoader();
        submitFeedback(view);
    }

    /**
     * Falls back to the anonymous entry; indexOf gives -1 if the list has no such entry.
     */
    public void onEmailPromptCancelled() {
        isAccountSelected = false;
        dismissLoader();
        selectedAccountIndex = accountNames.indexOf(activity.getResources().getString(R.string.zanalytics_feedback_label_title_anonymous));
    }

    /**
     * Marks an account as chosen and moves the spinner to selectedAccountIndex, which
     * onItemSelected stored when that account was picked.
     */
    public void onEmailPromptConfirmed() {
        isAccountSelected = true;
        feedbackBinding.emailIdSpinner.setSelection(selectedAccountIndex);
        dismissLoader();
    }

    /**
     * Prepares the colors and toolbar, then reads the launch intent. Colors default to the
     * library's white, black and border colors unless useCustomColors is set. Theme tinting of the
     * toolbar, title and icons applies only when themeColorAttr is not -1. The extras "source"
     * (default 0), "type" (default 1) and "screen" fill sourceId, screenType and screenName.
     * screenType 0 sets the report-bug toolbar and title, 1 the feedback ones, and any other value
     * leaves them unchanged.
     */
    public final void initActivity() {
        if (!useCustomColors) {
            surfaceColor = activity.getResources().getColor(R.color.janalytics_wite);
            textColor = activity.getResources().getColor(R.color.janalytics_black);
            borderColor = activity.getResources().getColor(R.color.janalytics_border_color);
        } else {
            // The color fields hold resource ids here and are resolved to colors
            try {
                surfaceColor = activity.getResources().getColor(surfaceColor);
                textColor = activity.getResources().getColor(textColor);
                borderColor = activity.getResources().getColor(borderColor);
            } catch (Exception e) {
            }
        }
        Toolbar toolbar = activity.binding.toolbar;
        activity.getDelegate().setSupportActionBar(toolbar);
        // The activity layout is bound to the singleton, so its bound expressions read
        // SingletonHelper.instance.
        activity.binding.setModel(SingletonHelper.instance);
        if (themeColorAttr != -1) {
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            activity.binding.toolbar.setBackgroundColor(typedValue.data);
            TypedValue toolsColor = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.toolsColor, toolsColor, true);
            activity.binding.titleText.setTextColor(toolsColor.data);
            activity.binding.leftIcon.setColorFilter(toolsColor.data);
            activity.binding.rightIcon.setColorFilter(toolsColor.data);
            activity.binding.centerIcon.setColorFilter(toolsColor.data);
        }
        sourceId = activity.getIntent().getIntExtra("source", 0);
        screenType = activity.getIntent().getIntExtra("type", 1);
        screenName = activity.getIntent().getStringExtra("screen");
        if (screenType == 0) {
            setToolbarMode(1);
            isFeedbackTab = false;
            activity.binding.titleText.setText(activity.getResources().getString(R.string.zanalytics_feedback_navbar_title_reportbug));
        } else if (screenType == 1) {
            setToolbarMode(0);
            activity.binding.titleText.setText(activity.getResources().getString(R.string.zanalytics_feedback_navbar_title_feedback));
        }
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().m(true);
            activity.getSupportActionBar().n(true);
        }
        // The navigation icon is tinted after the action bar is configured; if the toolbar has no
        // navigation icon, this step is skipped.
        if (themeColorAttr != -1) {
            TypedValue toolsColor = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.toolsColor, toolsColor, true);
            if (activity.binding.toolbar.getNavigationIcon() != null) {
                activity.binding.toolbar.getNavigationIcon().setColorFilter(toolsColor.data, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Attaches the annotation screen to the model. The saved screenshot is loaded twice from
     * PrefWrapper, once for the TouchView's original bitmap and once for its edited bitmap. When
     * shake feedback is active and strokes were recorded, the strokes become the drawn rects,
     * masking is turned on and undo is shown; otherwise the rects start empty and undo is hidden.
     * Tool colors then come from defaults, the theme, resource ids and the alpha override, in that
     * order. Clearing isLoadingReport at the end lets SupportModel$10 start another load.
     */
    public void bindReportBug(ReportBugLayoutBinding binding, ReportBug fragment) {
        this.fragment = fragment;
        reportBugBinding = binding;
        reportBugBinding.setModel(SingletonHelper.instance);
        try {
           {
                if (hasShakeFeedback && ShakeForFeedback.getStrokes().size() > 0) {
                    maskEnabled = true;
                    TouchView touchView = reportBugBinding.touchView;
                    Bitmap originalBitmap = PrefWrapper.loadBitmap(activity, "bitmap", "sff");
                    Bitmap editedBitmap = PrefWrapper.loadBitmap(activity, "bitmap", "sff");
                    ArrayList<Rect> strokes = ShakeForFeedback.getStrokes();
                    touchView.originalBitmap = originalBitmap;
                    touchView.editedBitmap = editedBitmap;
                    touchView.displayBitmap = editedBitmap;
                    touchView.hasBitmap = true;
                    touchView.setRects(strokes);
                    touchView.invalidate();
                    reportBugBinding.undoView.setVisibility(View.VISIBLE);
                } else {
                    TouchView touchView = reportBugBinding.touchView;
                    Bitmap originalBitmap = PrefWrapper.loadBitmap(activity, "bitmap", "sff");
                    Bitmap editedBitmap = PrefWrapper.loadBitmap(activity, "bitmap", "sff");
                    ArrayList<Rect> strokes = new ArrayList<Rect>();
                    touchView.originalBitmap = originalBitmap;
                    touchView.editedBitmap = editedBitmap;
                    touchView.displayBitmap = editedBitmap;
                    touchView.hasBitmap = true;
                    touchView.setRects(strokes);
                    touchView.invalidate();
                    reportBugBinding.undoView.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            Utils.logException(e);
        }
        iconColor = binding.getRoot().getResources().getColor(R.color.janalytics_black);
        backgroundColor = binding.getRoot().getResources().getColor(R.color.janalytics_wite);
        if (themeColorAttr != -1) {
            TypedValue typedValue = new TypedValue();
            binding.getRoot().getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            binding.toolkit.setBackgroundColor(typedValue.data);
            TypedValue typedValue1 = new TypedValue();
            binding.getRoot().getContext().getTheme().resolveAttribute(R.attr.toolsColor, typedValue1, true);
            iconColor = typedValue1.data;
            // This uses tintStrength before tintAlphaOverride is applied below, so the override
            // affects only the icon filters set after it.
            backgroundColor = Utils.withAlpha(iconColor, tintStrength);

        }
        if (iconColorResId != -1) {
            iconColor = binding.getRoot().getContext().getResources().getColor(iconColorResId);
        }
        if (backgroundColorResId != -1) {
            backgroundColor = binding.getRoot().getContext().getResources().getColor(backgroundColorResId);
        }
        if (tintAlphaOverride != -1.0f) {
            tintStrength = tintAlphaOverride;
        }
        // The scribble tool starts highlighted in iconColor while arrow and blur get the faded
        // tint, the same as highlightTool(0).
        binding.scribbleView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        binding.arrowView.setColorFilter(Utils.withAlpha(backgroundColor,tintStrength), PorterDuff.Mode.MULTIPLY);
        binding.blurView.setColorFilter(Utils.withAlpha(backgroundColor,tintStrength), PorterDuff.Mode.MULTIPLY);
        binding.brushView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        binding.undoView.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        isLoadingReport = false;
    }


    /**
     * Fills the details list. With showSystemLogs false it uses view type 2. With showSystemLogs
     * true it uses view type 1 and takes its lines from SupportUtils.getDiagnosticInfo when no
     * screenshotFile is set, from diagnosticLines when that list is not empty, or otherwise from
     * the file read on the executor. Only that last case returns early; the adapter is then
     * attached later on the UI thread, and the progress view stays visible until then.
     */
    public void bindOtherDetails(final OtherDetailsLayoutBinding binding, OtherDetails fragment) {
        this.fragment = fragment;
        otherDetailsBinding = binding;
        if (showSystemLogs) {
            if (SupportUtils.screenshotFile == null) {
                diagnosticLines = SupportUtils.getDiagnosticInfo();
                otherDetailsBinding.diagnosticInfoList.setLayoutManager(new LinearLayoutManager(activity));
                otherDetailsAdapter = new OtherDetailsAdapter();
                otherDetailsAdapter.viewType = 1;
            } else if (diagnosticLines.size() == 0) {
                {
                    otherDetailsBinding.logProgress.setVisibility(View.VISIBLE);
                    pendingTask = executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            FileReader fileReader = null;
                            final StringBuilder builder = new StringBuilder();
                            try {
                                // The file is read one character at a time; a missing or
                                // unreadable file is logged and leaves the text empty or partial.
                                fileReader = new FileReader(SupportUtils.screenshotFile);
                                int c;
                                while ((c = fileReader.read()) != -1) {
                                    builder.append((char) c);
                                }
                                } catch (FileNotFoundException e) {
                                Utils.logException(e);
                                } catch (Exception e) {
                                    Utils.logException(e);
                                } finally {
                                    if (fileReader != null) {
                                        try {
                                            fileReader.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }

                                // View updates go through runOnUiThread because this code runs on
                                // an executor thread; they use the captured binding, not the
                                // otherDetailsBinding field.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.logProgress.setVisibility(View.GONE);
                                        // One list row per line; for example, "a\nb\n" gives [a,
                                        // b], because String.split drops trailing empty strings.
                                        diagnosticLines = new ArrayList<>(Arrays.asList(builder.toString().split("\n")));
                                        // Caching the full text lets submitFeedback skip reading
                                        // the file again, since it reads the file only while
                                        // reportText is empty.
                                        SupportUtils.reportText = builder.toString();
                                        binding.diagnosticInfoList.setLayoutManager(new LinearLayoutManager(activity));
                                        otherDetailsAdapter = new OtherDetailsAdapter();
                                        otherDetailsAdapter.viewType = 1;
                                        binding.diagnosticInfoList.setAdapter(otherDetailsAdapter);
                                        refreshOtherDetails();
                                    }
                                });

                            }
                        });
                    return;
                }
            } else {
                otherDetailsBinding.diagnosticInfoList.setLayoutManager(new LinearLayoutManager(activity));
                otherDetailsAdapter = new OtherDetailsAdapter();
                otherDetailsAdapter.viewType = 1;
            }
        } else {
            otherDetailsBinding.diagnosticInfoList.setLayoutManager(new LinearLayoutManager(activity));
            otherDetailsAdapter = new OtherDetailsAdapter();
            otherDetailsAdapter.viewType = 2;
        }


        otherDetailsBinding.diagnosticInfoList.setAdapter(otherDetailsAdapter);
        refreshOtherDetails();
    }

    /**
     * Highlights tool 0 and switches the TouchView to scribbling; any exception, for example
     * before the report-bug layout is bound, is ignored.
     */
    public void selectScribbleTool() {
        try {

            highlightTool(0);
            reportBugBinding.touchView.editState = TouchView.EDIT_STATE.SCRIBBLE;
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as selectScribbleTool, with tool 1 and ARROW.
     */
    public void selectArrowTool() {
        try {

            highlightTool(1);
            reportBugBinding.touchView.editState = TouchView.EDIT_STATE.ARROW;
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as selectScribbleTool, with tool 2 and BLUR.
     */
    public void selectBlurTool() {
        try {

            highlightTool(2);
            reportBugBinding.touchView.editState = TouchView.EDIT_STATE.BLUR;
        } catch (Exception e) {
        }
    }

    /**
     * Gives the TouchView the shake-detected strokes as its shake rects, or an empty list when
     * there are none or shake feedback is off. When masking is off, those rects are also removed
     * from the drawn rects so they are not shown.
     */
    public void loadShakeScreenshot() {
        {

            try {
                if (hasShakeFeedback && ShakeForFeedback.getStrokes().size() > 0) {
                    reportBugBinding.touchView.setShakeRects(ShakeForFeedback.getStrokes());
                    if (maskEnabled) {
                        reportBugBinding.touchView.invalidate();
                    } else {
                        TouchView touchView = reportBugBinding.touchView;
                        try {
                            touchView.rects.removeAll(touchView.shakeRects);
                            touchView.invalidate();
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                    }
                } else {
                    reportBugBinding.touchView.setShakeRects(new ArrayList<Rect>());
                }
            } catch (Exception ex) {
                Utils.logException(ex);
            }
        }

    }

    /**
     * AsyncTask that decodes one image URI off the UI thread and passes the result, which may be
     * null, to its listener on the UI thread; only the first URI given to execute is used.
     */
    public static class DownloadImageTask extends AsyncTask<Uri, Void, Bitmap> {
        public BitmapListener listener;

        public DownloadImageTask(BitmapListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            listener.onBitmapReady(result);
        }

        @Override
        public Bitmap doInBackground(Uri... uris) {
            return SupportUtils.getBitmapFromUri(Utils.getContext(), uris[0]);
        }
    }

    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Validates the form and starts sending. Text that fails the "report" check is accepted only
     * when there is at least one attachment; otherwise the text field shakes. If the email prompt
     * is enabled, has not been shown and no account is selected, the prompt is shown and
     * submission stops until this is called again. A call made while isSubmitting is set is
     * ignored. Exceptions in the synchronous part are logged.
     */
    public void submitFeedback(View view) {
        try {

            final String feedback = feedbackBinding.feedbackEdit.getText().toString().trim();
            if ((attachments.size() == 0) && !(Validator.instance.isValidField("report", feedback))) {
                Animation animation =
                    AnimationUtils.loadAnimation(activity,
                                                 R.anim.janalytics_shake);
                feedbackBinding.feedbackEdit.startAnimation(animation);
                return;
            }
            if (shouldPromptEmail && emailPromptCount == 0 && !isAccountSelected) {
                showEmailPromptForSend();
                return;
            }
            if (isSubmitting) return;
            hideKeyboard(view);
            isSubmitting = true;
			{
				dialogBuilder = new AlertDialog.Builder(activity);
				LayoutInflater inflater = LayoutInflater.from(activity);
				View dialogView = inflater.inflate(SingletonHelper.instance.feedbackLoaderLayoutId == -1 ? R.layout.loader_view_feedback : SingletonHelper.instance.feedbackLoaderLayoutId, null);
				dialogBuilder.setView(dialogView);

				progressDialog = dialogBuilder.create();
				dialogBuilder.setPositiveButton(null, null);
				dialogBuilder.setNegativeButton(null, null);
				dialogBuilder.setNeutralButton(null, null);
				if (progressDialog != null)
					{
						progressDialog.setCancelable(false);
					}
				if (progressDialog != null)
					{
						progressDialog.show();
					}
				// Ticket building runs 500 ms later on the calling thread's looper, after the
				// loader is shown. The screen and its feedback form are taken now, because
				// SupportActivity.onDestroy clears the model's references if the screen closes
				// (e.g. on rotation) within those 500 ms.
				final SupportActivity hostActivity = activity;
				final FeedbackLayoutBinding hostBinding = feedbackBinding;
				new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Utils.logMessage("Start of ticket processing");
							SendTicketThread ticketThread = new SendTicketThread();
							ticketThread.activity = hostActivity;
							Ticket ticket = new Ticket();
							Map<Bitmap, String> bitmapCaptionMap = new HashMap<>();
							ArrayList<String> attachmentPaths = new ArrayList<>();
							ArrayList<Bitmap> attachmentBitmaps = new ArrayList<>();
							// The attachments field is read when the runnable runs, and each image
							// is decoded again from its URI. One that fails is skipped and
							// counted: 3 attachments with 1 failure give attachmentCount 2,
							// without that bitmap or path.
							int ignoreAttachmentsCount = 0;
							Iterator<Attachment> iterator;
							for (iterator = attachments.iterator(); iterator.hasNext(); ) {
								Attachment attachment = iterator.next();
								try {
									Bitmap bitmap =
										MediaStore.Images.Media.getBitmap(hostActivity.getContentResolver(),
																		  Uri.parse(attachment.imageUrl));
									attachmentBitmaps.add(bitmap);
									attachmentPaths.add(attachment.path);
									bitmapCaptionMap.put(bitmap, attachment.path);
								} catch (Throwable ignored) {
									ignoreAttachmentsCount++;
								}
							}
							UInfo userInfo = UInfoProcessor.getUserInfo();
							ticket.report = feedback;
							ticket.attachmentCount = (attachments.size() - ignoreAttachmentsCount);
							ticket.attachments = attachmentBitmaps;
							ticket.attachmentPaths = attachmentPaths;
							ticket.source = sourceId;
							ticket.type = screenType;
							ticket.sessionStartTime = String.valueOf(BasicInfo.getSessionStartTime());
							ticket.happenedAt = String.valueOf(System.currentTimeMillis());
							ticket.screenName = screenName;
							// includeDeviceInfo follows the includeLogcat box and includeLogs
							// follows the includeDiagnostic box; below, they decide whether
							// reportText and the joined otherDetails go into tag and notes.
							ticket.includeDeviceInfo = hostBinding.includeLogcat.isChecked();
							ticket.includeLogs = hostBinding.includeDiagnostic.isChecked();
							// An anonymous submission gives "true" and a selected account gives
							// "false".
							ticket.userName = String.valueOf(!isAccountSelected);
							ticket.priority = String.valueOf(DInfoProcessor.currentDInfo.level);
							// If the chosen entry is the known user's email, the ticket is linked
							// by the cached user id, which is loaded once when UInfoProcessor is
							// enabled, or by "-1" if there is none. Otherwise a guest email that
							// passes the "guestmam" check is attached and parentId is "-1".
							if ((userInfo != null) && userInfo.email.equals(hostBinding.emailIdSpinner.getSelectedItem().toString())) {
								if (UInfoProcessor.isEnabled && UInfoProcessor.cachedInfo == null) {
									UInfoProcessor.cachedInfo = DataWrapper.getCurrentUserInfo();
								}
								ticket.parentId = (UInfoProcessor.cachedInfo == null ? "-1" : UInfoProcessor.cachedInfo.id + "");
							} else {
								if (Validator.instance.isValidField("guestmam", hostBinding.emailIdSpinner.getSelectedItem().toString())) {
									ticket.email = hostBinding.emailIdSpinner.getSelectedItem().toString();
								}
								ticket.parentId = "-1";
							}
							// The log file is read here only when bindOtherDetails has not already
							// cached its text and device info is requested.
							if ((SupportUtils.screenshotFile != null) && (SupportUtils.reportText.isEmpty()) && ticket.includeDeviceInfo) {
								StringBuilder content = new StringBuilder();
								FileReader reader = null;
								try {
									reader = new FileReader(SupportUtils.screenshotFile);
									int c;
									while ((c = reader.read()) != -1) {
										content.append((char) c);
									}
								} catch (Exception e) {
								} finally {
									if (reader != null) {
										try {
											reader.close();
										} catch (Exception ignored) {
										}
									}
								}
								SupportUtils.reportText = content.toString();
							}
							if (ticket.includeDeviceInfo && (Validator.instance.isValidField("logfile.txt", SupportUtils.reportText))) {
								ticket.tag = SupportUtils.reportText;
							}
							// "HEADER:" markers are removed from the joined details both for the
							// check and for the assigned notes.
							if (ticket.includeLogs && (Validator.instance.isValidField("dyninfo.txt", TextUtils.join("\n", SupportUtils.otherDetails).replace("HEADER:", "")))) {
								ticket.notes = TextUtils.join("\n", SupportUtils.otherDetails).replace("HEADER:", "");
							}
							ticket.bitmapCaptions = bitmapCaptionMap;
							// Only a ticket whose string form passes the "feedinfo" check is sent,
							// and userInfo is attached only when parentId links a user. On
							// failure, the loader closes and isSubmitting is cleared so the user
							// can retry.
							if (Validator.instance.isValidField("feedinfo", ticket.toString())) {
								ticketThread.ticket = ticket;
								ticketThread.attachmentStatusListener = null;
								ticketThread.supportStatusListener = supportStatus;
								ticketThread.deviceInfo = DInfoProcessor.currentDInfo;
								if (!ticket.parentId.equals("-1")) {
									ticketThread.userInfo = userInfo;
								}
								ticketThread.finishOnSuccess = false;
								Utils.logMessage("End of ticket processing");
								ticketThread.start();
							} else {
								dismissLoader();
								isSubmitting = false;
							}
						}
					}, 500);
				return;


			}
		} catch (Exception exception) {
			Utils.logException(exception);
		}
    }

    /**
     * Dismisses whichever dialog progressDialog currently holds; the reference itself is kept.
     */
    private void dismissLoader() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the cancelable email prompt in the shared progressDialog, using surfaceColor and
     * textColor, and the theme accent for its buttons when themeColorAttr is set. Incrementing
     * emailPromptCount stops submitFeedback from prompting again.
     */
    public final void showEmailPromptForSend() {
        dialogBuilder = new AlertDialog.Builder(activity);
        EmailPromptDialogForSendBinding binding = (EmailPromptDialogForSendBinding) DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.email_prompt_dialog_for_send, null, false);
        binding.rootLayout.setBackgroundColor(surfaceColor);
        binding.promptText.setTextColor(textColor);
        binding.setModel(SingletonHelper.instance);
        if (themeColorAttr != -1) {
            TypedValue accent = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
            binding.cancelButton.setTextColor(accent.data);
            binding.confirmButton.setTextColor(accent.data);
        }
        dialogBuilder.setView(binding.getRoot());
        progressDialog = dialogBuilder.create();
        dialogBuilder.setPositiveButton(null, null);
        dialogBuilder.setNegativeButton(null, null);
        dialogBuilder.setNeutralButton(null, null);
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        emailPromptCount++;
    }

    /**
     * The view takes focus first, so the input method has a target.
     */
    public final void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Saves the annotated screenshot and returns to the feedback form. After a non-cancelable
     * loader is shown, a runnable 700 ms later reads the TouchView's drawing cache, crops it to
     * the image area and stores it through PrefWrapper under "bitmap"/"sff". The attachment named
     * scribbleAttachmentName is then rewritten to point at a file saved from that bitmap. When
     * scribbleAttachmentName is empty, a new attachment called "Scribble" is added instead.
     */
    public void showReportBugLoader() {

        dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(SingletonHelper.instance.reportBugLoaderLayoutId == -1 ? R.layout.loader_view_report_bug : SingletonHelper.instance.reportBugLoaderLayoutId, null);
        dialogBuilder.setView(dialogView);

        progressDialog = dialogBuilder.create();
        dialogBuilder.setPositiveButton(null, null);
        dialogBuilder.setNegativeButton(null, null);
        dialogBuilder.setNeutralButton(null, null);
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportBugBinding.touchView.setDrawingCacheEnabled(true);

                    Bitmap screenshotTaken = reportBugBinding.touchView.getDrawingCache();

                    TouchView touchView = reportBugBinding.touchView;
                    // The crop starts at half the view padding on each axis and spans the image
                    // size; for example, paddingX 40 and paddingY 100 with a 600x800 image give a
                    // 600x800 crop starting at (20, 50). A null cache skips the save, so the
                    // stored bitmap loaded below is the earlier one.
                    Bitmap screenshot = screenshotTaken == null ? null : Bitmap.createBitmap(screenshotTaken, (int) touchView.paddingX / 2, (int) touchView.paddingY / 2, touchView.imageWidth, touchView.imageHeight);
                    {
                        if (reportBugBinding.touchView != null) {
                            if (screenshot != null) {
                                PrefWrapper.clearBitmap(activity);
                                PrefWrapper.saveBitmap(screenshot, activity, "bitmap", "sff");
                            }
                        }

                        if (reportBugBinding.touchView != null) {
                            reportBugBinding.touchView.setDrawingCacheEnabled(false);
                        }
                        // Every attachment with a matching name gets the new file, URI and
                        // thumbnail, and showFeedbackPage runs once for each match.
                        for (Attachment item : attachments) {
                            if (item.name.equals(scribbleAttachmentName)) {

                                item.path = SupportUtils.saveBitmap(activity, item.name, PrefWrapper.loadBitmap(activity, "bitmap", "sff"));

                                item.imageUrl = Uri.fromFile(new File(item.path)).toString();

                                item.thumbnail = PrefWrapper.loadBitmap(activity, "bitmap", "sff");

                                showFeedbackPage();

                            }

                        }

                          if (scribbleAttachmentName.equals("")){

                            Attachment attachment = new Attachment();

                            attachment.name = "Scribble";

                            attachment.notifyPropertyChanged(38);

                            attachment.path = SupportUtils.saveBitmap(activity, attachment.name, PrefWrapper.loadBitmap(activity, "bitmap", "sff"));

                            attachment.imageUrl = Uri.fromFile(new File(attachment.path)).toString();

                            attachment.description = SupportUtils.getFileSize(activity, Uri.parse(attachment.imageUrl));

                            attachment.notifyPropertyChanged(12);

                            //Set the Drawable as Thumbnail for Attachment
                            attachment.thumbnail = PrefWrapper.loadBitmap(activity, "bitmap", "sff");

                            attachments.add(attachment);

                            showFeedbackPage();
                        }
                        dismissLoader();
                    }
                }
            }, 700);
    }

    /**
     * Tints the selected tool (0 scribble, 1 arrow, 2 blur) with iconColor and the other two with
     * backgroundColor at tintStrength alpha; any other value changes nothing.
     */
    public final void highlightTool(int toolType) {

        switch (toolType) {
            case 0:
                reportBugBinding.scribbleView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                reportBugBinding.arrowView.setColorFilter(Utils.withAlpha(backgroundColor,tintStrength), PorterDuff.Mode.MULTIPLY);
                reportBugBinding.blurView.setColorFilter(Utils.withAlpha(backgroundColor,tintStrength), PorterDuff.Mode.MULTIPLY);
                break;
            case 1:
                reportBugBinding.scribbleView.setColorFilter(Utils.withAlpha(backgroundColor,tintStrength), PorterDuff.Mode.MULTIPLY);
                reportBugBinding.arrowView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                reportBugBinding.blurView.setColorFilter(Utils.withAlpha(backgroundColor,tintStrength), PorterDuff.Mode.MULTIPLY);
                break;
            case 2:
                reportBugBinding.scribbleView.setColorFilter(Utils.withAlpha(backgroundColor,tintStrength), PorterDuff.Mode.MULTIPLY);
                reportBugBinding.arrowView.setColorFilter(Utils.withAlpha(backgroundColor,tintStrength), PorterDuff.Mode.MULTIPLY);
                reportBugBinding.blurView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                break;
        }

    }

    /**
     * Needs otherDetailsBinding and otherDetailsAdapter to be set, which bindOtherDetails does
     * before it calls this.
     */
    public final void refreshOtherDetails() {
        otherDetailsBinding.detailsLayout.setBackgroundColor(surfaceColor);
        otherDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Colors the status bar with the theme's colorPrimaryDark.
     */
    public final void applyStatusBarColor() {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        int statusBarColor = typedValue.data;
        Window w = activity.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add flag FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to make sure the ability to change the color is possible
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        w.setStatusBarColor(statusBarColor);
    }

    /**
     * Handles the account spinner. The "choose another account" entry opens the system account
     * chooser for Google accounts with request code 23 and leaves the selection state unchanged.
     * Any ordinary entry marks an account as selected and stores its position.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String selectedItem = adapterView.getItemAtPosition(i).toString();
        if (selectedItem.equals(activity.getResources().getString(R.string.zanalytics_choose_another_account))) {
            if(SingletonHelper.instance.supportStatus != null){
                Utils.logMessage("External App Opened");
            }
            Intent chooseAccountIntent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
            activity.startActivityForResult(chooseAccountIntent, 23);
            return;
        }
        // anonymousSelectionCount drives three cases. With the prompt enabled and the count at 0,
        // the non-cancelable switch prompt is shown and the count becomes 1. Any other count
        // except -1 records the anonymous index and returns without counting. At -1, the choice is
        // marked anonymous and the count becomes 0, so the next anonymous pick with the prompt
        // enabled shows the prompt.
        if (selectedItem.equals(activity.getResources().getString(R.string.zanalytics_feedback_label_title_anonymous))) {
            if (shouldPromptAnonymous && anonymousSelectionCount == 0) {
                dialogBuilder = new AlertDialog.Builder(activity);
                EmailPromptDialogForSwitchBinding binding = (EmailPromptDialogForSwitchBinding) DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.email_prompt_dialog_for_switch, null, false);
                binding.rootLayout.setBackgroundColor(surfaceColor);
                binding.promptText.setTextColor(textColor);
                binding.setModel(SingletonHelper.instance);
                if (themeColorAttr != -1) {
                    TypedValue accent = new TypedValue();
                    activity.getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
                    binding.cancelButton.setTextColor(accent.data);
                    binding.confirmButton.setTextColor(accent.data);
                }
                dialogBuilder.setView(binding.getRoot());
                progressDialog = dialogBuilder.create();
                dialogBuilder.setPositiveButton(null, null);
                dialogBuilder.setNegativeButton(null, null);
                dialogBuilder.setNeutralButton(null, null);
                if (progressDialog != null) {
                    progressDialog.setCancelable(false);
                }
                if (progressDialog != null) {
                    progressDialog.show();
                }
            } else if (anonymousSelectionCount != -1) {
                isAccountSelected = false;
                selectedAccountIndex = accountNames.indexOf(activity.getResources().getString(R.string.zanalytics_feedback_label_title_anonymous));
                return;
            } else {
                isAccountSelected = false;
            }
            anonymousSelectionCount++;
            return;
        }
        isAccountSelected = true;
        selectedAccountIndex = i;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Opens a chooser for local images with multiple picks allowed, using request code 1.
     */
    public void pickImage() {
        if(SingletonHelper.instance.supportStatus != null){
            Utils.logMessage("External App Opened");
        }
        Intent atchIntent = new Intent(Intent.ACTION_GET_CONTENT);
        atchIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        atchIntent.setType("image/*");
        atchIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent chooser = Intent.createChooser(atchIntent, "Select Picture");
        activity.startActivityForResult(chooser, 1);
    }

    /**
     * A null view is ignored; otherwise the keyboard is hidden for that view's window.
     */
    public final void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

	//This Class Holds the Singleton State of this Object in the JVM
	public static class SingletonHelper {
		/**
		 * Created eagerly when SingletonHelper is first loaded; the bindings set up in this class
		 * all receive this one instance.
		 */
		public static final SupportModel instance = new SupportModel();

		private SingletonHelper(){}
	}

}
