/*
 * Wraps a Snapshot so that closing the handle closes the snapshot and releases its entry's lock
 * count.
 */
package app.diskcache;

import java.io.Closeable;

public final class SnapshotHandle implements Closeable {

  public final Snapshot snapshot;

  public SnapshotHandle(Snapshot snapshot) {
    this.snapshot = snapshot;
  }

  @Override public void close() {
    snapshot.close();
  }
}
