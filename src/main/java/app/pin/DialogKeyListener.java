/*
 * Routes the Back key on a fingerprint dialog to the fragment's pending callback.
 */
package app.pin;

import android.content.DialogInterface;
import android.view.KeyEvent;

import fingerprint.FingerprintDialogFragment;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final FingerprintDialogFragment dialog;

    public DialogKeyListener(FingerprintDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK, and the callback's result tells whether the key was
        // consumed. Other keys return false so default handling applies.
        if (keyCode == 4) {
            return this.dialog.runPendingCallback();
        } else {
            return false;
        }
    }
}
