/*
 * Presents a t0_2 as a read-only StateFlow. collect and getValue forward to the delegate, while a
 * returns this flow unchanged for buffer settings that add nothing and otherwise wraps it in
 * vl.g_2.
 */
package flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import tl.a_2;

import flow.internal.t0_2;

public final class ReadOnlyStateFlow implements StateFlow, Flow, vl.q_2 {

    public final t0_2 delegate;

    public ReadOnlyStateFlow(t0_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        return this.delegate.b(collector, completion);
    }

    /**
     * For example, capacity 1 with DROP_OLDEST returns this, but capacity 1 with SUSPEND fails
     * both tests and gets wrapped.
     */
    @Override
    public final Flow a(CoroutineContext context, int capacity, a_2 onBufferOverflow) {
        // These buffer settings leave the flow unchanged.
        if ((capacity >= 0 && capacity < 2 || capacity == -2) && onBufferOverflow == a_2.DROP_OLDEST
                || (capacity == 0 || capacity == -3) && onBufferOverflow == a_2.SUSPEND) {
            return this;
        }
        return new vl.g_2(this, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object getValue() {
        return this.delegate.getValue();
    }
}
