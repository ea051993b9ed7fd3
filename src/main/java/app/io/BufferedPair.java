/*
 * Pairs a Source with a Sink and exposes each through its own getter.
 */
package app.io;

public interface BufferedPair {
  Source getSource();

  Sink getSink();
}
