// Stand-in for Okio's internal zip reading (okio.internal.ZipFilesKt): reads one central-directory file
// header (with its zip64 extra field), builds the path index with the implied parent directories, and
// formats a signature in hex for error messages.
package zipfs

import java.io.IOException
import okio.BufferedSource
import okio.Path
import okio.Path.Companion.toPath

object ZipRecords {
    private const val CENTRAL_FILE_HEADER_SIGNATURE = 0x2014b50
    private const val BIT_FLAG_UNSUPPORTED_MASK = 1 // encrypted entries are not read
    private const val MAX_ZIP_ENTRY_AND_ARCHIVE_SIZE = 0xffffffffL
    private const val HEADER_ID_ZIP64_EXTENDED_INFO = 0x1

    @JvmStatic
    fun toHex(value: Int): String = "0x" + value.toString(16)

    @JvmStatic
    fun readEntry(source: BufferedSource): ArchiveEntry {
        val signature = source.readIntLe()
        if (signature != CENTRAL_FILE_HEADER_SIGNATURE) {
            throw IOException("bad zip: expected " + toHex(CENTRAL_FILE_HEADER_SIGNATURE) + " but was " + toHex(signature))
        }
        source.skip(4) // version made by, version needed to extract
        val bitFlag = source.readShortLe().toInt() and 0xffff
        if (bitFlag and BIT_FLAG_UNSUPPORTED_MASK != 0) throw IOException("unsupported zip: general purpose bit flag=" + toHex(bitFlag))
        val compressionMethod = source.readShortLe().toInt() and 0xffff
        // The last-modified time and date are skipped here and kept nowhere, since ArchiveEntry
        // has no field for them, whereas Okio's own zip reader reads these bytes and keeps a
        // last-modified time on each entry.
        source.skip(4) // last modified time and date
        val crc = source.readIntLe().toLong() and 0xffffffffL
        var compressedSize = source.readIntLe().toLong() and 0xffffffffL
        var size = source.readIntLe().toLong() and 0xffffffffL
        val nameSize = source.readShortLe().toInt() and 0xffff
        val extraSize = source.readShortLe().toInt() and 0xffff
        val commentByteCount = source.readShortLe().toInt() and 0xffff
        source.skip(8) // disk number start, internal and external attributes
        var offset = source.readIntLe().toLong() and 0xffffffffL
        val name = source.readUtf8(nameSize.toLong())
        if ('\u0000' in name) throw IOException("bad zip: filename contains 0x00")

        var requiredZip64ExtraSize = 0L
        if (size == MAX_ZIP_ENTRY_AND_ARCHIVE_SIZE) requiredZip64ExtraSize += 8
        if (compressedSize == MAX_ZIP_ENTRY_AND_ARCHIVE_SIZE) requiredZip64ExtraSize += 8
        if (offset == MAX_ZIP_ENTRY_AND_ARCHIVE_SIZE) requiredZip64ExtraSize += 8

        var hasZip64Extra = false
        var remaining = extraSize.toLong()
        while (remaining != 0L) {
            if (remaining < 4) throw IOException("bad zip: truncated header in extra field")
            val headerId = source.readShortLe().toInt() and 0xffff
            val dataSize = source.readShortLe().toLong() and 0xffff
            remaining -= 4
            if (remaining < dataSize) throw IOException("bad zip: truncated value in extra field")
            source.require(dataSize)
            val sizeBefore = source.buffer.size
            if (headerId == HEADER_ID_ZIP64_EXTENDED_INFO) {
                if (hasZip64Extra) throw IOException("bad zip: zip64 extra repeated")
                hasZip64Extra = true
                if (dataSize < requiredZip64ExtraSize) throw IOException("bad zip: zip64 extra too short")
                size = if (size == MAX_ZIP_ENTRY_AND_ARCHIVE_SIZE) source.readLongLe() else size
                compressedSize = if (compressedSize == MAX_ZIP_ENTRY_AND_ARCHIVE_SIZE) source.readLongLe() else 0
                offset = if (offset == MAX_ZIP_ENTRY_AND_ARCHIVE_SIZE) source.readLongLe() else 0
            }
            val fieldRemaining = dataSize + source.buffer.size - sizeBefore
            if (fieldRemaining < 0) throw IOException("unsupported zip: too many bytes processed for $headerId")
            if (fieldRemaining > 0) source.buffer.skip(fieldRemaining)
            remaining -= dataSize
        }
        if (requiredZip64ExtraSize > 0L && !hasZip64Extra) throw IOException("bad zip: zip64 extra required but absent")

        val comment = source.readUtf8(commentByteCount.toLong())
        val canonicalPath = "/".toPath() / name
        return ArchiveEntry(canonicalPath, name.endsWith("/"), comment, crc, compressedSize, size, compressionMethod, offset)
    }

    /** Every entry by path, with the root and any parent directory the archive only implies. */
    @JvmStatic
    fun buildIndex(entries: List<ArchiveEntry>): Map<Path, ArchiveEntry> {
        val root = "/".toPath()
        val result = mutableMapOf(root to ArchiveEntry(root, isDirectory = true))
        for (entry in entries.sortedBy { it.canonicalPath }) {
            if (result.put(entry.canonicalPath, entry) != null) continue
            var child = entry
            while (true) {
                val parentPath = child.canonicalPath.parent ?: break
                var parentEntry = result[parentPath]
                if (parentEntry != null) {
                    parentEntry.children += child.canonicalPath
                    break
                }
                parentEntry = ArchiveEntry(parentPath, isDirectory = true)
                result[parentPath] = parentEntry
                parentEntry.children += child.canonicalPath
                child = parentEntry
            }
        }
        return result
    }
}
