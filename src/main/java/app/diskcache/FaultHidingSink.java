/*
 * Forwards writes, flushes and closes to a delegate sink. Each IOException is caught, hasErrors is
 * set, and the exception goes to the onException callback instead of being thrown.
 */
package app.diskcache;

import app.core.CursorRowsSupplier;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import java.io.IOException;

public final class FaultHidingSink extends ForwardingSink {

  public final CursorRowsSupplier onException;
  public boolean hasErrors;

  public FaultHidingSink(Sink delegate, CursorRowsSupplier onException) {
    super(delegate);
    this.onException = onException;
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
    // After the first failure, a write drains byteCount bytes from source without passing them on,
    // so callers carry on unaware; flush and close still reach the delegate.
    if (hasErrors) { source.skip(byteCount); return; }
    try {
      super.write(source, byteCount);
    } catch (IOException e) {
      hasErrors = true;
      onException.invoke(e);
    }
  }

  @Override public void flush() {
    try {
      super.flush();
    } catch (IOException e) {
      hasErrors = true;
      onException.invoke(e);
    }
  }

  @Override public void close() {
    try {
      super.close();
    } catch (IOException e) {
      hasErrors = true;
      onException.invoke(e);
    }
  }
}
