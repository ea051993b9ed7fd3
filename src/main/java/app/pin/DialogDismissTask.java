/*
 * Runs posted work for a fingerprint dialog fragment, with kind choosing the outcome. Kind 0
 * finishes the listening activity with a NOT_AUTHORIZED error, and any other kind has it save the
 * passphrase for fingerprint mode. Both paths then dismiss the dialog unless it was already
 * dismissed.
 */
package app.pin;

import com.zoho.authentication.activities.AuthenticationActivity;

import fingerprint.FingerprintDialogFragment;
import app.model.enums.AuthErrorCode;
import app.model.enums.SecondaryAuthMode;

public final class DialogDismissTask implements Runnable {

    public final int kind;
    public final FingerprintDialogFragment dialog;

    public DialogDismissTask(FingerprintDialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        FingerprintDialogFragment dialog;
        switch (kind) {
            case 0:
                dialog = this.dialog;
                // Does nothing once the fragment is not added, is detached or is being removed, so
                // a late run cannot act on a fragment that is leaving.
                if (!dialog.isAdded() || dialog.isDetached() || dialog.isRemoving()) {
                    return;
                }

                AuthenticationActivity activity = (AuthenticationActivity) dialog.listener;
                if (activity.isLogin) {
                    activity.setErrorResultAndFinish(AuthErrorCode.NOT_AUTHORIZED, "", null);
                } else {
                    activity.setErrorResultAndFinish(AuthErrorCode.NOT_AUTHORIZED, "", null);
                }

                // The dismissed flag keeps dismiss() from being called a second time.
                if (!dialog.dismissed) {
                    dialog.dismiss();
                }
                return;
            default:
                dialog = this.dialog;
                if (!dialog.isAdded() || dialog.isDetached() || dialog.isRemoving()) {
                    return;
                }

                ((AuthenticationActivity) dialog.listener).savePassphrase(SecondaryAuthMode.FINGERPRINT);

                if (!dialog.dismissed) {
                    dialog.dismiss();
                }
        }
    }
}
