/*
 * Receives each value a flow produces; completion resumes the caller.
 */
package flow.internal;

import kotlin.coroutines.Continuation;

public interface FlowCollector {
    Object emit(Object value, Continuation completion);
}
