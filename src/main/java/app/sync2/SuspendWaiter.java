/*
 * Declares a suspending await that takes a Continuation, and a complete method that accepts a
 * value.
 */
package app.sync2;

import kotlin.coroutines.Continuation;

public interface SuspendWaiter {
    Object await(Continuation continuation);

    void complete(Object action);
}
