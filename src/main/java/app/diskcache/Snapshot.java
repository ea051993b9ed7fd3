package app.diskcache;

import java.io.Closeable;

/** A snapshot of the values for an entry. */
public final class Snapshot implements Closeable {

  public final DiskLruCache cache;
  public final Entry entry;
  public boolean closed;

  public Snapshot(
    DiskLruCache cache,
    Entry entry
  ) {
    this.cache = cache;
    this.entry = entry;
  }

  @Override
  public void close() {
    // A second close is a no-op, so lockCount drops once per snapshot.
    if (closed) return;
    closed = true;
    DiskLruCache localCache = cache;
    // The count change and any removal happen together under the cache's lock.
    synchronized (cache) {
      Entry localEntry = entry;
      localEntry.lockCount--;
      // A zombie entry is removed once its last snapshot is closed.
      if (localEntry.lockCount == 0 && localEntry.zombie) {
        localCache.removeEntry(entry);
      }
    }
  }
}
