/*
 * Receives fingerprint authentication results and shows each one on the owner's status text and
 * icon. Failures and help messages use error styling and schedule the owner's reset task 1600 ms
 * later. Errors and success instead cancel that reset and post follow-up work on the dialog
 * fragment's handler: the hide task after 1600 ms or the retry task after 1300 ms.
 */
package app.pin;

import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;

import fingerprint.FingerprintDialogFragment;

public final class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    public final DetailRowClickListener owner;

    public FingerprintCallback(DetailRowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAuthenticationError(int errMsgId, CharSequence errString) {
        DetailRowClickListener owner = this.owner;
        // Errors that arrive after the owner was cancelled are ignored.
        if (!owner.cancelled) {
            TextView helperMsg = owner.statusText;
            DeferredAction task = owner.resetTask;
            // The pending reset is removed so the error text stays; the dialog's hideRunnable
            // follows 1600 ms later.
            helperMsg.removeCallbacks(task);
            helperMsg.setText(errString);
            helperMsg.setTextColor(owner.errorColor);
            owner.iconView.setImageDrawable(owner.errorIcon);
            FingerprintDialogFragment fragment = owner.dialog;
            // authPending is set before the hide is posted, so it is already true when that task
            // runs.
            fragment.authPending = true;
            fragment.handler.postDelayed(fragment.hideRunnable, 1600L);
        }

    }

    @Override
    public final void onAuthenticationFailed() {
        DetailRowClickListener owner = this.owner;
        ImageView fingerprintIcon = owner.iconView;
        String errString = fingerprintIcon.getResources().getString(R.string.fingerprint_not_recognized);
        fingerprintIcon.setImageDrawable(owner.errorIcon);
        TextView helperMsg = owner.statusText;
        helperMsg.setText(errString);
        helperMsg.setTextColor(owner.errorColor);
        DeferredAction task = owner.resetTask;
        // Removing before posting restarts the delay, so repeated failures leave a single reset;
        // failures at 0 ms and 1000 ms reset the text at 2600 ms.
        helperMsg.removeCallbacks(task);
        helperMsg.postDelayed(task, 1600L);
    }

    @Override
    public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        DetailRowClickListener owner = this.owner;
        owner.iconView.setImageDrawable(owner.errorIcon);
        TextView helperMsg = owner.statusText;
        helperMsg.setText(helpString);
        helperMsg.setTextColor(owner.errorColor);
        DeferredAction task = owner.resetTask;
        helperMsg.removeCallbacks(task);
        helperMsg.postDelayed(task, 1600L);

    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        DetailRowClickListener owner = this.owner;
        TextView helperMsg = owner.statusText;
        DeferredAction task = owner.resetTask;
        // The pending reset is removed so the success text is not replaced by the default.
        helperMsg.removeCallbacks(task);
        owner.iconView.setImageDrawable(owner.successIcon);
        helperMsg.setTextColor(owner.successColor);
        Resources resources = helperMsg.getResources();
        String errString = resources.getString(R.string.fingerprint_success);
        helperMsg.setText(errString);

        // Disables every non-null view the owner lists once authentication succeeds, skipping null
        // entries.
        for (View itemView : owner.views) {
            if (itemView != null) {
                itemView.setEnabled(false);
            }
        }

        FingerprintDialogFragment fragment = owner.dialog;
        // cancelPending is set before the follow-up is posted 1300 ms later.
        fragment.cancelPending = true;
        Handler handler = fragment.handler;
        Runnable r = fragment.retryRunnable;
        handler.postDelayed(r, 1300L);
    }
}
