/*
 * A source of values that pushes each one to the given collector.
 */
package flow.internal;

import kotlin.coroutines.Continuation;

public interface Flow {

    Object collect(FlowCollector collector, Continuation completion);
}
