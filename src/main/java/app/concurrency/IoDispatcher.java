/*
 * A dispatcher with no pool of its own. It submits blocks to DefaultDispatcher's backend with the
 * second argument true, and the yield variant also passes true as the third. Its parallelism cap
 * compares against maxPoolSize rather than corePoolSize.
 */
package app.concurrency;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import app.coroutines.Dispatcher;
import app.coroutines.internal.ParallelismCheck;

public final class IoDispatcher extends Dispatcher {
    @NotNull
    public static final IoDispatcher INSTANCE;

    static {
        INSTANCE = new IoDispatcher();
    }

    @Override
    public void dispatch(@NotNull CoroutineContext context, @NotNull Runnable block) {
        // Touching DefaultDispatcher.INSTANCE runs that class's static initializer if needed, so
        // the backend exists before this call.
        DefaultDispatcher.INSTANCE.backend.dispatch(block, true, false);
    }

    @Override
    public void dispatchYield(@NotNull CoroutineContext context, @NotNull Runnable block) {
        DefaultDispatcher.INSTANCE.backend.dispatch(block, true, true);
    }

    @Override
    public Dispatcher limitedParallelism(int parallelism) {
        ParallelismCheck.check(parallelism);
        int n = DispatcherConfig.maxPoolSize;
        // For example, with maxPoolSize 64, a request for 64 returns this dispatcher, while a
        // request for 10 goes to the superclass.
        return parallelism >= n? this: super.limitedParallelism(parallelism);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}
