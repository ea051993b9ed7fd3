/*
 * Tracks one rolling deadline for a block run under a parent scope. startTimer fails the parent at
 * once for a timeout under one whole millisecond and ignores a timeout that would end after the
 * current deadline. Otherwise it stores the new absolute deadline, launches a MultiStepTask and
 * swaps that task into the shared job reference. remainingTime measures against the stored
 * deadline.
 */
package app.security;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import app.core.MultiStepTask;
import app.util.ResourceLoader;
import rl.CoroutineScope;
import rl.c2_2;
import rl.f0_2;
import rl.i0_2;
import rl.o1_2;

public final class TimeoutTimer implements TimeoutScope, CoroutineScope
{
    public final ResourceLoader clock;
    public final CoroutineScope parent;
    public final Function2 block;
    public final AtomicReference job;

    public final CoroutineScope delegate;
    /**
     * Absolute deadline in epoch milliseconds. It is null until startTimer first accepts a
     * timeout.
     */
    public final AtomicReference<Long> deadline;

    public TimeoutTimer(CoroutineScope originalScope, ResourceLoader clock, CoroutineScope parent,
                        Function2 block,
                        AtomicReference job)
    {
        this.clock = clock;
        this.parent = parent;
        this.block = block;
        this.job = job;

        this.delegate = originalScope;
        this.deadline = new AtomicReference<>(null);
    }

    @Override
    public final CoroutineContext getCoroutineContext()
    {
        return delegate.getCoroutineContext();
    }

    // Time left until the deadline, or infinite when no deadline is set.
    public final long remainingTime()
    {
        Long stored = deadline.get();
        if (stored != null)
        {
            // getClass throws on a null clock, but the time itself comes from
            // System.currentTimeMillis. A deadline of 4000 at now 3250 gives 750 ms; a passed
            // deadline gives a negative value.
            clock.getClass();
            return DurationKt.toDuration(stored - java.lang.System.currentTimeMillis(),
                                         DurationUnit.MILLISECONDS);
        }
        return Duration.Companion.getINFINITE_UwyO8pc();
    }

    public final void startTimer(long timeout)
    {
        // The value is truncated to whole milliseconds, so 500 microseconds also fails here. The
        // deadline and the job stay untouched.
        if (Duration.getInWholeMilliseconds_impl(timeout) <= 0)
        {
            int code = block.hashCode();
            TimeoutCancellationException err = new TimeoutCancellationException("Timed out immediately", code);
            f0_2.b(parent, err);
            return;
        }

        // Only reschedule when the new deadline is not later than the current one.
        if (Duration.compareTo_LRDsOJo_2(remainingTime(), timeout) < 0)
            return;

        // Reached when no deadline is set, or when the timeout is at most the time left: with 2 s
        // left, a 2 s timeout proceeds and a 5 s timeout returns.
        clock.getClass();
        long nowMs = java.lang.System.currentTimeMillis();

        long durationDelta = Duration.getInWholeMilliseconds_impl(timeout);
        // Now 1000 plus a 3 s timeout stores 4000.
        deadline.set(nowMs + durationDelta);

        CoroutineScope currentParent = parent;
        Function2 currentBlock = block;
        // getAndSet hands each previous job to exactly one caller, so concurrent calls never both
        // handle the same old job.
        c2_2 launcher = i0_2.o(currentParent, null, null,
                new MultiStepTask(this, clock, currentParent, currentBlock, null, 18), 3);

        // Cancel the previously scheduled timeout job.
        o1_2 oldJob = (o1_2) job.getAndSet(launcher);
        if (oldJob != null)
            oldJob.l(null);
    }
}
