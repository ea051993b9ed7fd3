/*
 * Function0 that resets the error on one of two input layouts of an AbstractPasswordFormBinding,
 * chosen by the selector given at construction.
 */
package ui.accountdetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.databinding3.AbstractPasswordFormBinding;

public final class ErrorResetAction implements Function0 {

    // 0 clears the error of the primary layout, any other value that of the secondary one.
    public final int selector;
    public final AbstractPasswordFormBinding binding;

    public ErrorResetAction(AbstractPasswordFormBinding abstractPasswordFormBinding, int i) {
        this.selector = i;
        this.binding = abstractPasswordFormBinding;
    }

    @Override
    public final Object invoke() {
        AbstractPasswordFormBinding abstractPasswordFormBinding = this.binding;
        switch (this.selector) {
            case 0:
                abstractPasswordFormBinding.primaryInputLayout.setError("");
                return Unit.INSTANCE;
            default:
                abstractPasswordFormBinding.secondaryInputLayout.setError("");
                return Unit.INSTANCE;
        }
    }
}
