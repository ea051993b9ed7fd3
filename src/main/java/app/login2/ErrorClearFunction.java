package app.login2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.auth.binding.LoginBindingBase;

public final class ErrorClearFunction implements Function0 {
    public final int classId;
    public final LoginBindingBase binding;

    public ErrorClearFunction(LoginBindingBase loginBindingBase, int i) {
        this.classId = i;
        this.binding = loginBindingBase;
    }

    @Override
    public final Object invoke() {
        int i = this.classId;
        LoginBindingBase loginBindingBase = this.binding;
        // 0 clears the error on userNameLayout; every other id clears passwordLayout. Either way
        // Unit is returned to satisfy Function0.
        switch (i) {
            case 0:
                loginBindingBase.userNameLayout.setErrorEnabled(false);
                return Unit.INSTANCE;
            default:
                loginBindingBase.passwordLayout.setErrorEnabled(false);
                return Unit.INSTANCE;
        }
    }
}
