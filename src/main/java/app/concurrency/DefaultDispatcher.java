/*
 * Holds the single default coroutine dispatcher. Its BaseCall backend is built once, at class
 * initialization, from DispatcherConfig's pool sizes, keep-alive time and scheduler name.
 * Dispatching goes through DispatcherBase to that backend. Closing it always throws.
 */
package app.concurrency;

import app.coroutines.Dispatcher;
import app.coroutines.internal.ParallelismCheck;

public final class DefaultDispatcher extends DispatcherBase {

    public static final DefaultDispatcher INSTANCE;

    static {
        int corePoolSize = DispatcherConfig.corePoolSize;
        int maxPoolSize = DispatcherConfig.maxPoolSize;
        long keepAliveTime = DispatcherConfig.keepAliveTime;
        String schedulerName = DispatcherConfig.schedulerName;
        DefaultDispatcher dispatcher = new DefaultDispatcher();
        // The backend is assigned before INSTANCE is published, so any reader of INSTANCE.backend
        // sees it already set.
        dispatcher.backend = new BaseCall(corePoolSize, maxPoolSize, keepAliveTime, schedulerName);
        INSTANCE = dispatcher;
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }

    @Override
    public Dispatcher limitedParallelism(int parallelism) {
        ParallelismCheck.check(parallelism);
        int n = DispatcherConfig.corePoolSize;
        // For example, with corePoolSize 8, a request for 8 or more returns this dispatcher, while
        // a request for 4 is handled by the superclass.
        return parallelism >= n? this: super.limitedParallelism(parallelism);
    }
}
