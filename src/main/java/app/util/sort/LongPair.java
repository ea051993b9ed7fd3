/*
 * Immutable holder of the two long values a and b.
 */
package app.util.sort;

public final class LongPair {
  public final long a;
  public final long b;

  public LongPair(final long a, final long b, final int c) {
    this.a = a;
    this.b = b;
  }
}
