/*
 * State implementation constructed from a ValueState, declaring no fields.
 */
package state;

public final class WrappedState implements State {
   public WrappedState(ValueState state) {
   }
}
