/*
 * Sends every block to the shared BaseCall backend. The two final dispatch methods differ only in
 * the int passed to dispatchWithDefaults.
 */
package app.concurrency;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import app.coroutines.ExecutorDispatcher;

public abstract class DispatcherBase extends ExecutorDispatcher {
    /**
     * This must be assigned before the first dispatch; DefaultDispatcher does it in its static
     * initializer.
     */
    public BaseCall backend;

    @Override
    public final void dispatch(@NotNull CoroutineContext context, @NotNull Runnable block) {
        BaseCall.dispatchWithDefaults(backend, block, 6);
    }

    @Override
    public final void dispatchYield(@NotNull CoroutineContext context, @NotNull Runnable block) {
        BaseCall.dispatchWithDefaults(backend, block, 2);
    }
}
