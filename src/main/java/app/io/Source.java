/*
 * Declares a closeable byte source that reads into an okio Buffer and exposes its Timeout.
 */
package app.io;
import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;

public interface Source extends Closeable {
  long read(Buffer buffer, long j);

  Timeout timeout();
}
