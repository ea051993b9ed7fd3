// Stand-in for Okio's internal okio.internal.ZipEntry: one central-directory entry (its canonical path,
// whether it is a directory, sizes, CRC, compression method and local header offset) and the paths of its
// children once the index is built.
package zipfs

import okio.Path

class ArchiveEntry(
    val canonicalPath: Path,
    val isDirectory: Boolean = false,
    val comment: String = "",
    val crc: Long = -1L,
    val compressedSize: Long = -1L,
    val size: Long = -1L,
    val compressionMethod: Int = -1,
    val headerOffset: Long = -1L,
) {
    val children = mutableListOf<Path>()
}
