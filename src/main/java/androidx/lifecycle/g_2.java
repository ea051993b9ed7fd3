/*
 * Runnable over a PendingValue with two modes picked by c. Mode 0 recomputes the value and
 * publishes it. Any other mode marks the value stale and schedules mode 0. Both modes share the
 * running and missed flags, so a refresh requested during a computation is taken up by the loop
 * instead of racing it.
 */
package androidx.lifecycle;

import resources.ResourceItem;
import androidx.arch.core.executor.ArchTaskExecutor;

import support.PendingValue;

import java.util.concurrent.atomic.AtomicBoolean;

public final class g_2 implements Runnable {
    public final int c;
    public final PendingValue v;

    public g_2(PendingValue pendingValue, int kind) {
        this.c = kind;
        this.v = pendingValue;
    }

    @Override
    public final void run() {
        switch (this.c) {
            case 0:
                {
                    AtomicBoolean missed;
                    boolean computed;
                    // The loop repeats when this pass published a value and the value went stale
                    // again after running was released, so that request is not dropped.
                    do {
                        PendingValue pending = this.v;
                        AtomicBoolean running = (AtomicBoolean) pending.running;
                        missed = (AtomicBoolean) pending.missed;
                        computed = false;
                        // Only one thread computes at a time. A thread that loses this race leaves
                        // with computed false, and the winner sees the missed flag it set.
                        if (running.compareAndSet(false, true)) {
                            ResourceItem value = null;
                            try {
                                // Clearing the flag before each fetch lets a request that arrives
                                // mid-fetch set it again and force one more fetch. Only the last
                                // value fetched is published.
                                while (missed.compareAndSet(true, false)) {
                                    value = pending.fetchItem();
                                    computed = true;
                                }
                                if (computed) {
                                    ((h_2) pending.liveData).i(value);
                                }
                            } finally {
                                running.set(false);
                            }
                        }
                    } while (computed && missed.get());
                    return;
                }
            default:
                {
                    PendingValue pending = this.v;
                    boolean active = ((h_2) pending.liveData).c > 0;
                    // Schedules work only when missed changes from false to true and observers are
                    // active. Repeated calls while stale queue nothing more.
                    if (((AtomicBoolean) pending.missed).compareAndSet(false, true) && active) {
                        g_2 task = (g_2) pending.task;
                        ArchTaskExecutor.getInstance().executeOnDiskIO(task);
                    }
                    return;
                }
        }
    }
}
