/*
 * Serves several long-press handlers with one class; arg selects which action runs on target.
 * Returning true marks the press as consumed, and returning false lets the view treat it as
 * unhandled.
 */
package app.ui.input;

import android.view.View;

import app.login2.LoginFragment;
import app.login2.PassphraseFragment;
import app.passphrase.PersonalPassphraseFragment;

import kotlin.jvm.functions.Function0;

public final class ActionLongClickListener
        implements View.OnLongClickListener {

    public final int arg;
    /**
     * Its type must match arg (Function0, LoginFragment, PassphraseFragment, or
     * PersonalPassphraseFragment for any other value); a mismatch throws ClassCastException on the
     * long press.
     */
    public final Object target;


    public ActionLongClickListener(Object target, int arg) {
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean result;
        int arg0 = this.arg;
        Object target = this.target;
        switch (arg0) {
            case 0:
                ((Function0) target).invoke();
                result = true;
                break;
            case 1:
                ((LoginFragment) target).handleLoginRequest(true);
                result = true;
                break;
            case 2:
                PassphraseFragment fragment = (PassphraseFragment) target;
                // The ordinal depends on the enum's declaration order, so reordering that enum
                // changes which events are matched below.
                int ordinal = fragment.getViewModel().getPassphraseEvent().ordinal();
                // Only some modes handle the long press.
                if (ordinal != 2 && ordinal != 5 && ordinal != 6) {
                    // Unhandled here, so the view's own long-press behaviour still applies.
                    result = false;
                } else {
                    fragment.handleLongPress();
                    result = true;
                }
                break;

            default:
                ((PersonalPassphraseFragment) target).enableSwiftLogin();
                result = true;
                break;
        }
        return result;
    }
}
