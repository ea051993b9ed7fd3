/*
 * Builds a DiskLruCache from a size limit, a dispatcher, a file system and a directory path, and
 * keeps the file system alongside the cache so callers can reach both.
 */
package app.diskcache;

import dispatch.Dispatcher;

import io.FileSystem;
import io.Path;

public final class CacheFactory {
  public final DiskLruCache cache;
  public final FileSystem fileSystem;

  public CacheFactory(
    long maxSize,
    Dispatcher executor,
    FileSystem fileSystem,
    Path path
  ) {

    this.fileSystem = fileSystem;
    this.cache = new DiskLruCache(
      maxSize,
      executor,
      fileSystem,
      path
    );
  }
}
