/*
 * On dismiss, runs the supplied callback first and then the LoginDialogAction. If the callback
 * throws, the action does not run, and the dialog argument is not used.
 */
package app.login2;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final Function0 callback;
    public final LoginDialogAction afterDismiss;

    public DismissCallbackListener(Function0 callback, LoginDialogAction loginDialogAction) {
        this.callback = callback;
        this.afterDismiss = loginDialogAction;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        callback.invoke();
        afterDismiss.invoke();
    }
}
