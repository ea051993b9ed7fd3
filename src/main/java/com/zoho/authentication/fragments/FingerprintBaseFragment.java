package com.zoho.authentication.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sdk.pass.SpassFingerprint;
import com.calvodex.pmp.R;
import com.zoho.authentication.interfaces.FingerprintUi;

import java.io.Serializable;

/**
 * This class is a {@link DialogFragment} which is used to start the Fingerprint Authentication process.
 * This class handles all cases related to the FingerPrint Authentication. It uses the {@link FingerprintManagerCompat} to start the fingerprint authentication
 * and {@link FingerprintUiHelper} to display the authentication dialog.
 */

public abstract class FingerprintBaseFragment extends DialogFragment implements FingerprintUi, FingerprintUiHelper.Callback, Serializable {

    private FingerprintManagerCompat mFingerPrintManager;
    private FingerprintManagerCompat.CryptoObject mCryptoObject;
    private SpassFingerprint mSpassFingerprint;
    private FingerprintUiHelper mFingerprintUiHelper;
    private Callback mCallback;
    private boolean isLogin;
    private int requestCode;
    private Activity mActivity;
    private boolean isDefaultUi;
    private boolean isAuthenticationSucceded;
    private boolean isAuthenticationFailed;
    private Handler handler;
    private boolean isOnSavedInstanceStateCalled;
    private boolean isDismissPending;
    /**
     * Runs the error callback before dismissing. Dismissing after onSaveInstanceState would commit
     * a fragment transaction after state loss, which throws, so dismissal is skipped then.
     */
    private Runnable onErrorRunnable = new Runnable() {
        @Override
        public void run() {
            isAuthenticationFailed = false;
            mCallback.onFingerprintError();
            // Used to ensure and skip this dismiss process if onSaveInstance state is called.
            if (!isOnSavedInstanceStateCalled) {
                dismiss();
            } else {
                isDismissPending = true;
            }
        }
    };
    /**
     * Same order and guard as onErrorRunnable, for a successful scan.
     */
    private Runnable onAuthenticatedRunnable = new Runnable() {
        @Override
        public void run() {
            isAuthenticationSucceded = false;
            mCallback.onFingerPrintAuthenticated();
             // Used to ensure and skip this dismiss process if onSaveInstance state is called.
            if (!isOnSavedInstanceStateCalled) {
                dismiss();
            } else {
                isDismissPending = true;
            }
        }
    };

    @Override
    public void setParameters(FingerprintManagerCompat fingerprintManager, FingerprintManagerCompat.CryptoObject cryptoObject) {
        mCryptoObject = cryptoObject;
        mFingerPrintManager = fingerprintManager;
    }

    public void setParameters(SpassFingerprint spassFingerprint) {
        mSpassFingerprint = spassFingerprint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the crypto object, the flags and the pending
        // runnables outlive the recreated activity.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
        // Created on the thread running onCreate, so posted results run on that thread.
        handler = new Handler();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null custom view selects the default UI. Either branch builds mFingerprintUiHelper,
        // which later lifecycle calls use without a null check.
        View v = onCreateCustomView(inflater, container, savedInstanceState);
        // Check whether the client app needs custom UI for the Fingerprint
        if (v == null) {
            isDefaultUi = true;
            v = getDefaultFingerprintUi(inflater, container);
            Dialog dialog = getDialog();
            if (dialog != null) {
                // Taps outside must not dismiss the prompt. The backdrop is dimmed to 70%.
                dialog.setCanceledOnTouchOutside(false);
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getDialog().getWindow().getAttributes().dimAmount = 0.7f;
            }
        } else {

            // In case the client app has its own UI for the Fingerprint, we don't pass any UI components to fingerprint helper.
            if(mSpassFingerprint!=null){
                mFingerprintUiHelper = getFingerprintUiHelperBuilder(new FingerprintUiHelper.Builder(mSpassFingerprint, this, getActivity())).build();
            }else{
                mFingerprintUiHelper = getFingerprintUiHelperBuilder(new FingerprintUiHelper.Builder(mFingerPrintManager, this, getActivity())).build();
            }

        }
        // Check whether the dialog is needed to be displayed as a Dialog or Fragment.
        if (isShowAsDialog()) {
            setShowsDialog(true);
            // When the client app has its own UI for the Fingerprint, the title is set on the dialog itself.
            // The default UI shows the title inside its own layout.
            if (!isDefaultUi) {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.setTitle(setDialogTitle());
                }
            }
        } else {
            setShowsDialog(false);
        }
        // The view is still returned, so the error stays on screen.
        if (!mFingerprintUiHelper.isFingerprintAuthAvailable()) {

            mFingerprintUiHelper.showErrorIndefinitely(getResources().getString(R.string.error_no_fingerprint_found));
        }
        return v;
    }

    /**
     * Returns the Default UI view for the Fingerprint
     *
     * @param inflater  inflater provided by the android system
     * @param container container provided by the android system
     * @return the default fingerprint view inflated from layout.
     */

    private View getDefaultFingerprintUi(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        TextView defaultTitleTextView = (TextView) v.findViewById(R.id.dialogTitle);
        TextView defaultDescriptionTextView = (TextView) v.findViewById(R.id.fingerprint_description);
        defaultDescriptionTextView.setText(setDescriptionForDefaultUi());

        Button defaultCancelButton = (Button) v.findViewById(R.id.cancel_button);
        defaultCancelButton.setText(R.string.fingerprint_cancel);

        ImageView defaultImageView = (ImageView) v.findViewById(R.id.fingerprint_icon);
        TextView defaultFingerprintStatusText = (TextView) v.findViewById(R.id.fingerprint_status);
        // Views the helper may disable while it shows status.
        View[] defaultViewsToDisable = new View[]{defaultCancelButton};

        defaultCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 // We simply dismiss the dialog when cancel button is clicked.
                dismiss();
            }
        });

        // Used to pass the ui components of default ui to the helper. So by default the guidelines hint controls will be displayed.
        if(mSpassFingerprint==null){
            mFingerprintUiHelper = getFingerprintUiHelperBuilder(new FingerprintUiHelper.Builder(mFingerPrintManager, this, getActivity())).setCustomUiComponents(defaultImageView, defaultFingerprintStatusText, defaultViewsToDisable).build();
        }else {
            mFingerprintUiHelper = getFingerprintUiHelperBuilder(new FingerprintUiHelper.Builder(mSpassFingerprint, this, getActivity())).setCustomUiComponents(defaultImageView, defaultFingerprintStatusText, defaultViewsToDisable).build();
        }

        String title = setDialogTitle();
        // A null or empty title hides the title view rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            defaultTitleTextView.setVisibility(View.GONE);
        } else {
            defaultTitleTextView.setText(title);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        isOnSavedInstanceStateCalled = false;
        if (isDismissPending) {
            isDismissPending = false;
            dismiss();
            return;
        }
        // The saved-state flag is cleared just before, so results that arrive after returning to
        // the foreground can dismiss again. Listening restarts on each resume unless a delivered
        // result still awaits dismissal, and onPause stops it.
        mFingerprintUiHelper.startListening(mCryptoObject);
        // Back key presses in the dialog are routed to onBackPressed().
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        // Other keys fall through. A back press that onBackPressed does not handle
                        // keeps the dialog's default behaviour.
                        return onBackPressed();
                    }
                    return false;
                }
            });
        }

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        mFingerprintUiHelper.stopListening();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The host activity must implement Callback, or this cast throws ClassCastException.
        mCallback = (Callback) activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Finishes the host activity when this view is torn down, except for a configuration
        // change, so closing the prompt also closes the activity behind it.
        if (!mActivity.isChangingConfigurations()) {
            mActivity.finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAuthenticated(long delayBeforeCallingOnAuthenticated) {
        // Set before posting, so onBackPressed can deliver the result at once instead of waiting
        // out the delay in milliseconds.
        isAuthenticationSucceded=true;
        handler.postDelayed(onAuthenticatedRunnable, delayBeforeCallingOnAuthenticated);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(long delayBeforeCallingOnError) {
        isAuthenticationFailed=true;
        handler.postDelayed(onErrorRunnable, delayBeforeCallingOnError);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Makes the pending runnables skip dismiss() until the view state is restored or the
        // fragment resumes.
        isOnSavedInstanceStateCalled = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        isOnSavedInstanceStateCalled = false;
    }
    /**
     * By default the fingerprint will be displayed as {@link DialogFragment}.
     *
     * @return true, if the FingerPrint will be displayed as a DialogFragment or else as a Fragment within the activity.
     */
    @Override
    public boolean isShowAsDialog() {
        return true;
    }

    /**
     * By default fragment transition is set to {@link FragmentTransaction#TRANSIT_FRAGMENT_CLOSE}.This method can be override to add custom transition.
     *
     * @param fragmentTransaction The {@link FragmentTransaction} used to add/replace {@link FingerprintBaseFragment} to {@link android.app.Activity}
     */
    @Override
    public void setCustomAnimations(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

    }

    /**
     * Sets default title for the default Fingerprint {@link Dialog}.
     *
     * @return the string as title of the Default Fingerprint {@link Dialog}
     */
    @Override
    public String setDialogTitle() {
        // Empty by default, which hides the title in the default UI.
        return "";
    }

    /**
     * Sets hint description text for the Default Fingerprint Ui.
     *
     * @return the string to display the hint or guideline message near the scanning area.
     */
    @Override
    public String setDescriptionForDefaultUi() {
        return getString(R.string.fingerprint_default_description);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBackgroundActivityTheme(Activity backgroundActivity) {
        backgroundActivity.setTheme(R.style.Theme_Transparent);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIsLogin(boolean requestLogin) {
        this.isLogin = requestLogin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * By default the Spass SystemUi is not shown while starting the Fingerprint. This method can be overridden to show it.
     *
     * @return true, if the Spass should show its System Ui for Fingerprint
     */
    @Override
    public boolean isShowSpassSystemUi(){
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Called on back key is pressed; runs any pending authentication result right away.
     *
     * @return True if the key has beeen successfully intercepted, otherwise False.
     */
    public boolean onBackPressed(){
        // Success wins if both flags are set. The pending post is removed before the runnable runs
        // directly, so it does not also fire after the delay. Returns false when neither flag is
        // set.
        boolean isKeyEventHandled=false;
        if(isAuthenticationSucceded){
            isAuthenticationSucceded=false;
            handler.removeCallbacks(onAuthenticatedRunnable);
            onAuthenticatedRunnable.run();
            isKeyEventHandled=true;
        }else if(isAuthenticationFailed){
            isAuthenticationFailed=false;
            handler.removeCallbacks(onErrorRunnable);
            onErrorRunnable.run();
            isKeyEventHandled=true;
        }
        return isKeyEventHandled;
    }
    /**
     * This interface is used to pass the callback to the activity starting the FingerprintBaseFragment. This callback is triggered on any successful authentication
     * or if there is any error.
     */
    public interface Callback {

        void onFingerPrintAuthenticated();

        void onFingerprintError();

    }

}
