/*
 * Holds the per-key state of a DiskLruCache record: two clean file paths and two temporary dirty
 * paths under the cache directory, their lengths, and the flags that control reads. newSnapshot
 * hands out a Snapshot only when the entry is readable, has no current editor, is not a zombie and
 * all clean files exist. It then increments lockCount, which Snapshot.close decrements.
 */
package app.diskcache;

import io.Path;
import app.network.adapter.CallExchange;

import java.io.IOException;
import java.util.ArrayList;

public final class Entry {

  public final DiskLruCache cache;
  public final String key;

  /** Lengths of this entry's files. */
  public final long[] lengths;

  public final ArrayList<Path> cleanFiles;
  public final ArrayList<Path> dirtyFiles;

  public boolean readable;

  /**
   * A zombie entry yields no new snapshots, and Snapshot.close removes it once lockCount drops to
   * zero.
   */
  public boolean zombie;

  /** Number of snapshots of this entry that are still open. */
  public int lockCount;

  /**
   * While this is non-null, newSnapshot returns null.
   */
  public CallExchange currentEditor;

  public Entry(DiskLruCache cache, String key) {
    this.cache = cache;
    this.key = key;
    this.lengths = new long[2];
    cleanFiles = new ArrayList<Path>(2);
    dirtyFiles = new ArrayList<Path>(2);

    // Files are named "<key>.<index>" and "<key>.<index>.tmp".
    StringBuilder fileBuilder = new StringBuilder(key).append('.');
    // truncateTo marks the end of "key." so each pass rebuilds from there; for key abc the loop
    // yields abc.0, abc.0.tmp, abc.1 and abc.1.tmp.
    int truncateTo = fileBuilder.length();
    for (int i = 0; i < 2; i++) {
      fileBuilder.append(i);
      cleanFiles.add(this.cache.directory.resolve(fileBuilder.toString()));
      fileBuilder.append(".tmp");
      dirtyFiles.add(this.cache.directory.resolve(fileBuilder.toString()));
      fileBuilder.setLength(truncateTo);
    }
  }

  public Snapshot newSnapshot() {
    if (!readable || currentEditor != null || zombie) return null;
    ArrayList<Path> cleanFiles = this.cleanFiles;

    int i = 0;
    for (int size = cleanFiles.size() ; i < size; i++) {
      Path path = cleanFiles.get(i);
      // A missing clean file makes the entry unreadable, so the entry is removed from the cache
      // and no snapshot is returned.
      if (!cache.fileSystem.exists(path)) {
        try {
          cache.removeEntry(this);
        } catch (Exception e) {
          // I/O failures are ignored; anything else propagates.
          if (!(e instanceof IOException)) {
            throw e;
          }
        }
        return null;
      }
    }
    // Incremented only after every clean file was found, so a null return never holds a lock.
    lockCount++;
    return new Snapshot(cache, this);
  }
}
