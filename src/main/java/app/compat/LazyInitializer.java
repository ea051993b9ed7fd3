/*
 * Lazily supplies one of two objects, chosen by mode. Mode 0 creates a ContextHelper and registers
 * it as a listener on the owner's dispatcher before returning it. Any other mode returns a
 * BackPressDispatcher built around a w0_2 made from the owner.
 */
package app.compat;

import androidx.lifecycle.w0_2;

import app.back.ContextHelper;

import kotlin.jvm.functions.Function0;

public final class LazyInitializer implements Function0 {
    public final int mode;
    public final ComponentHolder owner;

    public LazyInitializer(ComponentHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ContextHelper helper = new ContextHelper();
                this.owner.getDispatcher().addListener(helper);
                return helper;
            default:
                return new BackPressDispatcher(new w0_2(this.owner, 6));
        }
    }
}
