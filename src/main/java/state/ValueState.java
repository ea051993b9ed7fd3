/*
 * State implementation holding one final long, ms, fixed at construction.
 */
package state;

public final class ValueState implements State {
   public final long ms;

   public ValueState(long ms) {
      this.ms = ms;
   }
}
