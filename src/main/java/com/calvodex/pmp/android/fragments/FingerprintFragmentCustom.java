/*
 * Customises a fingerprint prompt provided by the base class. It asks for the block to be shown as
 * a dialog with fade animations, and picks the dialog title and description from isLogin() and
 * getRequestCode(). After the base view is built, it keeps the dialog open on outside touches and
 * dims the screen behind it. The builder hook passes the builder through unchanged and no custom
 * view is supplied, so the text and window settings are the only changes made here.
 */
package com.calvodex.pmp.android.fragments;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calvodex.pmp.R;
import com.zoho.authentication.fragments.FingerprintBaseFragment;
import com.zoho.authentication.fragments.FingerprintUiHelper;

public class FingerprintFragmentCustom extends FingerprintBaseFragment {

    /**
     * Returns null on every call, so no custom view is handed to the base class.
     */
    @Override
    public View onCreateCustomView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return null;

    }

    /*
       Overriding this method gives you hooks into the FingerprintUiHelper.Builder object.
    */
    @Override
    public FingerprintUiHelper.Builder getFingerprintUiHelperBuilder(FingerprintUiHelper.Builder
            fingerprintBuilder) {
        return fingerprintBuilder;
    }

    /*
       return true if need to show FP block in Dialog
       return false FP block will be added in Fragment Container View
    * */
    @Override
    public boolean isShowAsDialog() {
        return true;
    }

    /**
     * Uses the platform fade animators for both entering and leaving.
     */
    @Override
    public void setCustomAnimations(final FragmentTransaction fragmentTransaction) {
        fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
    }

    /*
        In this method you can override the title of the Dialog or FP Block.
     */
    @Override
    public String setDialogTitle() {
        // Login and setup each accept their own request codes (89, 90 and 92 for login; 88 and 91
        // for setup). A code outside the matching set, such as 88 while isLogin() is true, falls
        // through to the empty string at the end.
        if (isLogin()) {
            switch (getRequestCode()) {
                case 89:
                    return getString(R.string.fp_app_login_title);
                case 90:
                    return getString(R.string.fp_personal_login_title);
                case 92:
                    return getString(R.string.fp_personal_login_from_settings_title);
            }
        } else {
            switch (getRequestCode()) {
                case 88:
                    return getString(R.string.fp_app_setup_title);
                case 91:
                    return getString(R.string.fp_personal_setup_title);
            }
        }
        return "";
    }

    /*
        In this method you can override the text in default FP UI.
     */
    @Override
    public String setDescriptionForDefaultUi() {

        // Uses the same code-to-case mapping as setDialogTitle, so each title has a matching
        // description; a new code must be added to both methods.
        if (isLogin()) {
            switch (getRequestCode()) {
                case 89:
                    return getString(R.string.fp_app_login_description);
                case 90:
                    return getString(R.string.fp_personal_login_description);
                case 92:
                    return getString(R.string.fp_personal_login_from_settings_description);
            }
        } else {
            switch (getRequestCode()) {
                case 88:
                    return getString(R.string.fp_app_setup_description);
                case 91:
                    return getString(R.string.fp_personal_setup_description);
            }
        }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Dialog dialog = getDialog();

        // getDialog() is null when no dialog exists, and in that case the window changes are
        // skipped.
        if (dialog != null) {
            // Outside touches no longer dismiss the prompt. With dimAmount 0.3 the content behind
            // is darkened to 30 percent, where 0 means no dimming and 1 means full black.
            dialog.setCanceledOnTouchOutside(false);
            getDialog().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getDialog().getWindow().getAttributes().dimAmount = 0.3f;
        }

        return v;
    }
}
