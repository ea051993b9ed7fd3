/*
 * Callback taking two Float arguments that launches a coroutine in the stored scope. It passes the
 * first value, together with the snap target, animatable and sheet state, to a PinSuccessRunnable.
 */
package app.tasks2;

import app.coroutines.CoroutineLauncher;
import app.coroutines.CoroutineScope;

import app.core.AnimatableState;

import app.tasks.ScaffoldMeasurer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScaffoldStateInvoker implements Function2 {
    public final CoroutineScope scope;
    public final float offset;
    public final AnimatableState state;
    public final ScaffoldMeasurer sheetState;

    public ScaffoldStateInvoker(CoroutineScope scope, float snapTarget, AnimatableState offsetAnimatable, ScaffoldMeasurer sheetState) {
        this.scope = scope;
        this.offset = snapTarget;
        this.state = offsetAnimatable;
        this.sheetState = sheetState;
    }

    @Override
    public final Object invoke(Object x, Object y) {
        // Unboxing throws if the first argument is null or not a Float.
        float oldProgress = ((Float) x).floatValue();
        ((Float) y).getClass();
        PinSuccessRunnable scaffoldState = new PinSuccessRunnable(oldProgress, offset, state, sheetState, null);
        CoroutineLauncher.launch(scope, null, null, scaffoldState, 3);
        return Unit.INSTANCE;
    }
}
