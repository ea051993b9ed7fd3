/*
 * Builds a table, sized to UpdateState's current value count, that maps ordinals 0, 1 and 2 to
 * switch cases 1, 2 and 3. Each entry is set in its own try block, so a NoSuchFieldError skips
 * only that entry and leaves it 0, as are all ordinals past 2.
 */
package app.splash;

import state.UpdateState;
import values.StateValue;

/**
 * Switch mapping over the ordinals of {@link UpdateState}.
 */
public abstract class UpdateStateSwitchMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[UpdateState.values().length];
    try {
      StateValue entry = UpdateState.VALUE;
      mapping[0] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      StateValue entry = UpdateState.VALUE;
      mapping[1] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      StateValue entry = UpdateState.VALUE;
      mapping[2] = 3;
    } catch (NoSuchFieldError e) {}
    $EnumSwitchMapping$0 = mapping;
  }
}
