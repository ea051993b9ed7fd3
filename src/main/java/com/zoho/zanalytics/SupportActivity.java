/*
 * Hosts the report-bug and feedback screens, choosing the first fragment from the "type" intent
 * extra. Nearly all screen state lives in the process-wide SupportModel singleton rather than in
 * this activity. onCreate resets that model unless "isAlreadyPresent" is set, registers itself as
 * the model's activity and has the model build the views. Activity results feed picked images and
 * chosen accounts back into the model, and onDestroy releases the model's references to this
 * instance. An activity restored from saved state, or one whose orientation changes, finishes
 * instead of rebuilding itself.
 */
package com.zoho.zanalytics;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.databinding.SupportLayoutBinding;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class SupportActivity extends AppCompatActivity {
    /**
     * Set only when onCreate adds a fragment on a fresh start. A non-null reportBugFragment is
     * what lets a denied permission close the screen.
     */
    public ReportBug reportBugFragment;
    public Feedback feedbackFragment;
    public OtherDetails otherDetailsFragment;
    /**
     * Recorded at the end of onCreate and compared against each new configuration.
     */
    public int savedOrientation;
    public SupportLayoutBinding binding;


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Any instance recreated from saved state closes straight away, so it never runs with
        // whatever the framework restored.
        finish();
    }
    @Override
    public void finish() {
        SupportModel supportModel=SupportModel.SingletonHelper.INSTANCE;
        // The dialog is dismissed and released only while it is showing. A dialog that exists but
        // is hidden is kept.
        if (supportModel.progressDialog != null && supportModel.progressDialog.isShowing()) {
            AlertDialog progressDialog = supportModel.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            supportModel.progressDialog = null;
            supportModel.dialogBuilder=null;
        }
        super.finish();
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 101 opens a chooser for picking several images. Its result comes back under
        // request code 1.
        if (requestCode == 101) {
            Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            in.setType("image/*");
            in.setAction(Intent.ACTION_GET_CONTENT);
            in.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(in, "Select Picture"), 1);
        }
        SupportModel supportModel=SupportModel.SingletonHelper.INSTANCE;
        // picked images, at most 5 attachments
        if (requestCode == 1 && data != null) {
            // The cap is checked again for each clip item. With 3 attachments and 4 images picked,
            // only the first 2 are added. The toast appears only if the cap was already reached
            // before picking.
            if (supportModel.attachments.size() < 5) {
                if (data.getClipData() == null) {
                    supportModel.addAttachment(data.getData());
                } else {
                    for (int i = 0; i < data.getClipData().getItemCount() && supportModel.attachments.size() < 5; i++) {
                        supportModel.addAttachment(data.getClipData().getItemAt(i).getUri());
                    }
                }
            } else {
                Toast.makeText(supportModel.activity,
                        supportModel.activity.getResources().getString(R.string.zanalytics_attachment_limit_exceeded),
                        Toast.LENGTH_SHORT).show();
            }
            // The attachment views are refreshed even when nothing was added.
            supportModel.updateAttachmentViews(supportModel.activity.binding.getRoot());
        }
        SupportModel accountModel=SupportModel.SingletonHelper.INSTANCE;
        // account chooser result
        if (requestCode == 23) {
            if (resultCode == RESULT_OK) {
                Utils.log(data.getStringExtra("authAccount"));
                String accountName = data.getStringExtra("authAccount");
                // A known account is only selected. A new one is inserted and selected below.
                if (accountModel.accountNames.contains(accountName)) {
                    accountModel.accountBinding.accountSpinner.setSelection(accountModel.accountNames.indexOf(accountName));
                } else {
                    ArrayList<String> accountNames = accountModel.accountNames;
                    // The new name goes before the current last entry, so that entry stays last.
                    // For example, [a, b, X] plus c gives [a, b, c, X], and c is selected at index
                    // 2.
                    accountNames.add(accountNames.size() - 1, accountName);
                    accountModel.accountAdapter.notifyDataSetChanged();
                    int position = accountModel.accountAdapter.getPosition(accountName);
                    accountModel.accountBinding.accountSpinner.setSelection(position);
                    accountModel.selectedAccountIndex = accountModel.accountNames.indexOf(accountName);
                }
                accountModel.isAccountSelected = Boolean.TRUE;
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling while no account was added and the list holds a single entry closes
                // the whole screen. Otherwise the previous selection is restored.
                if (!accountModel.accountAdded && accountModel.accountNames.size() == 1) {
                    accountModel.activity.finish();
                } else {
                    accountModel.accountBinding.accountSpinner.setSelection(accountModel.selectedAccountIndex);
                }
            }
        }

    }

        @Override
    public void onBackPressed() {
        // Back from OtherDetails, or from ReportBug reached through the feedback tab, returns to
        // the feedback page. Any other screen uses the default back handling.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.sentiment_frame);
        if (currentFragment instanceof OtherDetails || (currentFragment instanceof ReportBug && SupportModel.SingletonHelper.INSTANCE.isFeedbackTab)) {
            SupportModel.SingletonHelper.INSTANCE.showFeedbackPage();
        }else{
            getOnBackPressedDispatcher().onBackPressed();
        }
        // Reset after every back press, whichever branch ran.
        SupportModel.SingletonHelper.INSTANCE.isFeedbackTab = true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Each denied permission under request 101 finishes the screen, but only while a
        // report-bug fragment was created.
        if (requestCode == 101) {
            for (int index = 0; index < permissions.length; index++){
                if (grantResults[index] == PackageManager.PERMISSION_DENIED){
                    if (reportBugFragment != null) {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The singleton outlives this screen, so it lets go of this activity and of everything
        // built on it (bindings, fragment, dialog, adapters). A newer SupportActivity that has
        // already set itself as the model's activity keeps them.
        SupportModel supportModel = SupportModel.SingletonHelper.instance;
        if (supportModel.activity == this) {
            if (supportModel.progressDialog != null) {
                supportModel.progressDialog.dismiss();
            }
            supportModel.progressDialog = null;
            supportModel.dialogBuilder = null;
            supportModel.activity = null;
            supportModel.fragment = null;
            supportModel.feedbackBinding = null;
            supportModel.reportBugBinding = null;
            supportModel.otherDetailsBinding = null;
            supportModel.attachmentAdapter = null;
            supportModel.otherDetailsAdapter = null;
            supportModel.accountAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Routes through onBackPressed before calling the superclass version.
     */
    @Override
    public boolean J() {
        onBackPressed();
        return super.J();
    }
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the three night-mode values are forwarded to the status listener. Any other value
        // is ignored.
        if (SupportModel.SingletonHelper.INSTANCE.supportStatus != null) {
            switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    SupportModel.SingletonHelper.INSTANCE.supportStatus.handleStatus(Configuration.UI_MODE_NIGHT_UNDEFINED);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    SupportModel.SingletonHelper.INSTANCE.supportStatus.handleStatus(Configuration.UI_MODE_NIGHT_NO);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    SupportModel.SingletonHelper.INSTANCE.supportStatus.handleStatus(Configuration.UI_MODE_NIGHT_YES);
                    break;
            }
        }
        // A changed orientation closes the screen rather than laying it out again.
        if (savedOrientation != newConfig.orientation) {
            finish();
        }
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        SupportModel supportModel=SupportModel.SingletonHelper.INSTANCE;
        // -1 means no theme was chosen. The theme must be set before super.onCreate and
        // setContentView so the inflated views use it.
        if(supportModel.themeColorAttr != -1)
            this.setTheme(supportModel.themeColorAttr);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.support_layout);
        // Fragments are added only on a fresh start. A missing "type" gives 1, the feedback
        // screen, and any other value leaves the frame empty.
        if(savedInstanceState==null)
        {
            // 0: report bug, 1: feedback
            switch (getIntent().getIntExtra("type", 1)) {
                case 0: {
                    reportBugFragment = new ReportBug();
                    BackStackRecord transaction = new BackStackRecord(getSupportFragmentManager());
                    transaction.j(R.id.sentiment_frame, reportBugFragment, null);
                    transaction.m();
                    break;
                }
                case 1: {
                    feedbackFragment = new Feedback();
                    BackStackRecord transaction = new BackStackRecord(getSupportFragmentManager());
                    transaction.j(R.id.sentiment_frame, feedbackFragment, null);
                    transaction.m();
                    break;
                }
                default:
                    break;
            }
        }
        SupportModel supportModel1=SupportModel.SingletonHelper.INSTANCE;
        // Unless the caller marks the screen as already open, the shared model starts a new
        // support flow. Attachments and accounts are emptied, flags are set to defaults, a new
        // single-thread executor is created and dialogs are cleared.
        if(!getIntent().getBooleanExtra("isAlreadyPresent",false))
        {
             supportModel1.anonymousSelectionCount = 0;
             supportModel1.emailPromptCount = 0;
             supportModel1.hasShakeFeedback = true;
             supportModel1.isSubmitting = false;
             supportModel1.showSystemLogs = false;
             supportModel1.scribbleAttachmentName = "";
             supportModel1.attachments = new ArrayList<>();
             supportModel1.accountNames = new ArrayList<>();
             supportModel1.selectedAccountIndex = 0;
             supportModel1.accountAdapter = null;
             ArrayList<String> pendingAttachments;
             // Read under the SupportUtils class lock. The model then holds that same list object,
             // not a copy.
             synchronized (SupportUtils.class) {
                 pendingAttachments = SupportUtils.pendingAttachments;
             }
             supportModel1.pendingAttachmentNames = pendingAttachments;
             supportModel1.draftSubject = SupportUtils.draftSubject;
             supportModel1.draftText = "";
             supportModel1.isFeedbackTab = true;
             supportModel1.isAccountSelected = true;
             supportModel1.isLogFileChecked = true;
             supportModel1.isDynInfoChecked = true;
             supportModel1.isLoadingReport = false;
             supportModel1.tintStrength = 0.6f;
             supportModel1.isRemovingAttachment = false;
             supportModel1.executorService = Executors.newSingleThreadExecutor();
             supportModel1.pendingTask = null;
             supportModel1.progressDialog = null;
             supportModel1.dialogBuilder=null;
             supportModel1.diagnosticLines=new ArrayList<>();
        }
        // Set after any reset and before initializeView, which builds its views through the model.
        supportModel1.activity = this;
        SupportModel.SingletonHelper.INSTANCE.initializeView();
        savedOrientation = getResources().getConfiguration().orientation;


    }
}
