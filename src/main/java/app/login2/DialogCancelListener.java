/*
 * Sends a cancel to LoginFragment.onErrorDialogClosed with the stored type, so a cancel reaches
 * the same handler as a click or a dismiss.
 */
package app.login2;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final LoginFragment fragment;
    public final int dialogType;

    public DialogCancelListener(LoginFragment loginFragment, int i) {
        this.fragment = loginFragment;
        this.dialogType = i;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        fragment.onErrorDialogClosed(dialogType);
    }
}
