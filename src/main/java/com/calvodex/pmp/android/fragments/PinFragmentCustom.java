/*
 * Configures a PIN screen built on the authentication library's PinBaseFragment. It always asks to
 * be shown as a dialog with fade animations. When a dialog exists, it dims the content behind it
 * and cannot be dismissed by touching outside. getPinParametersBuilder sets length and error
 * limits shared by every request, then picks title and prompt strings from the login flag and the
 * request code.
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
import com.zoho.authentication.fragments.PinBaseFragment;
import com.zoho.authentication.model.PinParameters;

public class PinFragmentCustom extends PinBaseFragment {


    @Override
    public View getCustomPinView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first; the dialog settings below are applied only when
        // getDialog() returns a dialog. A dimAmount of 0.3 sits on Android's 0 (no dimming) to 1
        // (fully dark) scale.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getDialog().getWindow().getAttributes().dimAmount = 0.3f;

        }
        return v;
    }

    @Override
    public PinParameters.Builder getPinParametersBuilder(PinParameters.Builder builder) {
        // These limits are set before the switch, so every request code gets the same length range
        // and error counts whatever text it ends up with.
        builder.setPinLength(4, 17).setMaxAllowedPinErrorWithoutWarning(0).setMaxAllowedPinErrorWithWarning(3).setMaxAllowedPinErrorWithTimeoutWarning(1);
        // Login requests (89, 90, 92) set only a title and prompt. Setup requests (88, 91) also
        // set a confirmation prompt. Any other code, in either branch, adds no text to the
        // builder.
        if (isLogin()) {
            switch (getRequestCode()) {

                case 89:
                    builder.setDialogTitle(getString(R.string.pin_app_login_title)).setPinPromptText(getString(R.string.pin_app_login_description));
                    break;
                case 90:
                    builder.setDialogTitle(getString(R.string.pin_personal_login_title)).setPinPromptText(getString(R.string.pin_personal_login_description));
                    break;
                case 92:
                    builder.setDialogTitle(getString(R.string.pin_personal_login_from_settings_title)).setPinPromptText(getString(R.string.pin_personal_login_from_settings_description));
                    break;
            }
        } else {
            switch (getRequestCode()) {
                case 88:
                    builder.setDialogTitle(getString(R.string.pin_setup_for_app_title)).setPinPromptText(getString(R.string.pin_setup_for_app_prompt)).setPinConfirmationText(getString(R.string.pin_setup_for_app_confirmation_prompt));
                    break;

                case 91:
                    builder.setDialogTitle(getString(R.string.pin_setup_for_personal_title)).setPinPromptText(getString(R.string.pin_setup_for_personal_prompt)).setPinConfirmationText(getString(R.string.pin_setup_for_personal_confirmation_prompt));
                    break;
            }
        }
        return builder;
    }

    @Override
    public boolean isShowAsDialog() {
        // Returning true here goes with the dialog-only branch in onCreateView.
        return true;
    }

    @Override
    public void setCustomAnimations(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
    }
}
