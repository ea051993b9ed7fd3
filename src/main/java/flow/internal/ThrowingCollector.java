/*
 * A collector that fails on the first emitted value by throwing the exception it was built with,
 * without wrapping it.
 */
package flow.internal;

import kotlin.coroutines.Continuation;

public final class ThrowingCollector implements FlowCollector {

    public final Throwable exception;

    public ThrowingCollector(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final Object emit(Object value, Continuation completion) {
        // sneakyThrow never returns. The throw here only satisfies Java's flow rules, so checked
        // exceptions leave emit without being declared.
        throw sneakyThrow(this.exception);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
