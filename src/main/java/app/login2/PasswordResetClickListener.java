/*
 * Handles a DuoWebAuthFragment dialog click, with one of two actions chosen by the integer given
 * at construction; the click arguments are ignored. Both actions turn off loginEnabled and, when a
 * LoginNavigator is set, navigate with code 2. The non-zero action first blanks both credentials
 * and the stored login password and sets passwordReset.
 */
package app.login2;

import android.content.DialogInterface;

import app.login.LoginNavigator;
import app.login3.LoginViewModel;

public final class PasswordResetClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final DuoWebAuthFragment fragment;

    public PasswordResetClickListener(DuoWebAuthFragment duoWebAuthFragment, int i) {
        this.classId = i;
        this.fragment = duoWebAuthFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.classId) {
            case 0:
                {
                    DuoWebAuthFragment fragment = this.fragment;
                    fragment.getViewModel().loginEnabled = false;
                    LoginNavigator listener = fragment.listener;
                    // With no listener set, the click only changes view-model state and nothing
                    // navigates.
                    if (listener != null) {
                        LoginNavigator.Companion.navigate(listener, 2);
                    }
                    return;
                }
            default:
                {
                    DuoWebAuthFragment fragment = this.fragment;
                    LoginViewModel viewModel = fragment.getViewModel();
                    viewModel.primaryCredential = "";
                    viewModel.secondaryCredential = "";
                    // The stored password is cleared along with the in-memory fields, so all of
                    // them are empty before navigation.
                    viewModel.loginPreferences.setUserLoginPassword("");
                    fragment.getViewModel().loginEnabled = false;
                    fragment.getViewModel().passwordReset = true;
                    LoginNavigator listener = fragment.listener;
                    if (listener != null) {
                        LoginNavigator.Companion.navigate(listener, 2);
                    }
                    return;
                }
        }
    }
}
