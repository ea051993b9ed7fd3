// Stand-in for Okio's okio.ZipFileSystem (its constructor is internal): a zip archive's path, the file system
// it is read from, and its entries indexed by path, as DispatchingTask kind 1 builds one per class-path jar.
package files

import okio.Path
import zipfs.ArchiveEntry
import zipfs.ClassLoaderFileSystem

class ArchiveFileSystem(val zipPath: Path, val fileSystem: ClassLoaderFileSystem.SystemFs, val entries: Map<Path, ArchiveEntry>)
