/*
 * Declares a closeable, flushable byte sink that takes a count of bytes from an okio Buffer and
 * exposes its Timeout.
 */
package app.io;
import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
  @Override
  void close();

  @Override
  void flush();

  Timeout timeout();

  void write(Buffer buffer, long j);
}
