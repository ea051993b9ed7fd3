/*
 * Sends a dismiss to onErrorDialogClosed with the stored type. Android also dismisses a cancelled
 * dialog, so with DialogCancelListener present the handler can run twice.
 */
package app.login2;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final LoginFragment fragment;
    public final int dialogType;

    public DialogDismissListener(LoginFragment loginFragment, int i) {
        this.fragment = loginFragment;
        this.dialogType = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        fragment.onErrorDialogClosed(dialogType);
    }
}
