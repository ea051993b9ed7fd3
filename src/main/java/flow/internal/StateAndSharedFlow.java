/*
 * A readable state flow that also accepts values pushed into it.
 */
package flow.internal;

public interface StateAndSharedFlow extends StateFlow, Flow, FlowCollector {
}
