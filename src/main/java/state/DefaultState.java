/*
 * State implementation constructed from a ValueState.
 */
package state;

public final class DefaultState implements State {
   public DefaultState(ValueState state) {
   }
}
