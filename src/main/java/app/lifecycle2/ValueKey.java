/*
 * A field-less key. Its equals treats any two ValueKey instances as equal and its hashCode is a
 * single constant, so every instance acts as one and the same map key.
 */
package app.lifecycle2;

import java.util.Arrays;

import java.util.Objects;

public final class ValueKey {

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    else if (o instanceof ValueKey) {
      return Objects.equals(null, null) && Objects.equals(null, null);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[]{Integer.valueOf(0), Boolean.FALSE, null, null});
  }
}
