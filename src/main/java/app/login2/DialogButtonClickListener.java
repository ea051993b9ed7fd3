/*
 * Forwards any button click to LoginFragment.onErrorDialogClosed with the type fixed at
 * construction; the dialog and the button pressed are ignored.
 */
package app.login2;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final LoginFragment fragment;
    public final int dialogType;

    public DialogButtonClickListener(LoginFragment loginFragment, int i) {
        this.fragment = loginFragment;
        this.dialogType = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.onErrorDialogClosed(dialogType);
    }
}
