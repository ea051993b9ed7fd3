/*
 * A subscriber slot for j0_2. a claims the slot, and b releases it and returns continuations from
 * the source's u call.
 */
package flow.internal;

import kotlin.coroutines.Continuation;

import flow.internal.j0_2;

public final class WhileSubscribedStrategy extends vl.d_2 {

    public long subscriptionStartIndex;
    public rl.k pendingSlot;

    @Override
    public final boolean a(vl.b_2 source) {
        final j0_2 sf = (j0_2) source;
        // A non-negative index means the slot is already claimed. b resets it to -1 so that a can
        // claim it again.
        if (subscriptionStartIndex >= 0L) {
            return false;
        } else {
            final long currentIndex = app.paging2.Z;
            if (currentIndex < app.paging2.X1) {
                // For example, with Z = 5 and X1 = 8, X1 drops to 5 and the slot records 5.
                app.paging2.X1 = currentIndex;
            }
            subscriptionStartIndex = currentIndex;
            return true;
        }
    }

    @Override
    public final Continuation[] b(vl.b_2 source) {
        final j0_2 sf = (j0_2) source;
        final long minIndex = this.subscriptionStartIndex;
        this.subscriptionStartIndex = -1L;
        this.pendingSlot = null;
        return sf.u(minIndex);
    }
}
