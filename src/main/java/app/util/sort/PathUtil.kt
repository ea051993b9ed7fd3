package app.util.sort

import app.encoding.ByteStrings
import app.io.Buffer
import app.io.ByteString
import app.io.Path

val SLASH: ByteString = ByteStrings.encodeUtf8("/")

val BACKSLASH: ByteString = ByteStrings.encodeUtf8("\\")

val SLASH_BACKSLASH: ByteString = ByteStrings.encodeUtf8("/\\")

val DOT: ByteString = ByteStrings.encodeUtf8(".")

val DOT_DOT: ByteString = ByteStrings.encodeUtf8("..")

/**
 * Root prefix length: 1 for '/' or a lone '\', 3 for a drive like C:\, and -1 for relative or
 * empty paths. "\\server\share" gives 8 because the root ends at the next backslash.
 */
val Path.rootLength: Int
    get() {
        val b = bytes
        if (b.size == 0) return -1
        if (b[0] == '/'.code.toByte()) return 1
        if (b[0] == '\\'.code.toByte()) {
            // UNC path, like \\server\directory: the root ends at the next backslash.
            if (b.size > 2 && b[1] == '\\'.code.toByte()) {
                val uncRootEnd = b.indexOf(BACKSLASH.internalArray(), 2)
                return if (uncRootEnd == -1) b.size else uncRootEnd
            }

            // Relative path, like \directory: return \ as a relative root.
            return 1
        }
        if (b.size > 2 && b[1] == ':'.code.toByte() && b[2] == '\\'.code.toByte()) {
            // Absolute path, like C:\directory: return C:\ as the root.
            val volumeLetter = b[0].toChar()
            if (volumeLetter in 'a'..'z' || volumeLetter in 'A'..'Z') return 3
        }

        return -1
    }

fun Path.resolve(
    child: Path,
    normalize: Boolean,
): Path {
    // An absolute child replaces this path entirely.
    if (child.rootLength != -1 || child.root != null) return child
    // Keeps the separator already in use: this path's first, then the child's, then the
    // platform's.
    val slash = slashOf() ?: child.slashOf() ?: Path.DIRECTORY_SEPARATOR.toSlashBytes()
    val buffer = Buffer()
    buffer.write(bytes)
    // An empty base gets no separator, so resolving "a" onto "" gives "a" rather than "/a".
    if (buffer.size > 0) {
        buffer.write(slash)
    }
    buffer.write(child.bytes)
    return buffer.normalize(normalize)
}

/** Returns the slash this path contains, checking '/' first, or null if it has none. */
fun Path.slashOf(): ByteString? {
    if (bytes.indexOf(SLASH) != -1) return SLASH
    if (bytes.indexOf(BACKSLASH) != -1) return BACKSLASH
    return null
}

fun Buffer.normalize(collapseParent: Boolean): Path {
    val result = Buffer()
    var prefix: ByteString? = null
    var bytesRead = 0
    // Consume the leading slashes; the first one decides the separator.
    while (startsWith(SLASH) || startsWith(BACKSLASH)) {
        val byte = readByte()
        if (prefix == null) prefix = byte.toSlashByte()
        bytesRead++
    }
    // Two or more leading backslashes mark UNC and keep exactly two, so "\\\x" becomes "\\x".
    // Repeated leading '/' collapse to one.
    val isLeadingUncSlash = bytesRead >= 2 && prefix == BACKSLASH
    if (isLeadingUncSlash) {
        // UNC paths keep both leading slashes.
        result.write(prefix!!)
        result.write(prefix)
    } else if (bytesRead > 0) {
        result.write(prefix!!)
    } else {
        // Relative path: use the first slash found, else the platform separator.
        val slash = indexOfAny(SLASH_BACKSLASH)
        if (prefix == null) prefix = if (slash == -1L) Path.DIRECTORY_SEPARATOR.toSlashBytes() else get(slash).toSlashByte()
        // A drive prefix is copied whole and never split into segments: "c:\" when the slash
        // follows the colon, otherwise just "c:".
        if (prefix == BACKSLASH && size >= 2L && get(1L) == ':'.code.toByte()) {
            val volumeLetter = get(0L).toChar()
            if (volumeLetter in 'a'..'z' || volumeLetter in 'A'..'Z') {
                if (slash == 2L) {
                    result.write(this, 3L) // Drive letter like "c:\".
                } else {
                    result.write(this, 2L) // Drive letter like "c:".
                }
            }
        }
    }

    val outputSegments = ArrayList<ByteString>()
    // When a root or drive was written, '..' cannot climb above it.
    val anchored = result.size > 0L

    while (!exhausted()) {
        val slash = indexOfAny(SLASH_BACKSLASH)

        val segment: ByteString
        if (slash == -1L) {
            segment = readByteString(size)
        } else {
            segment = readByteString(slash)
            readByte() // Skip the slash.
        }

        if (segment == DOT_DOT) {
            // '..' at the root is dropped, so "/.." normalizes to "/".
            if (anchored && outputSegments.isEmpty()) continue
            // Without collapseParent, or after another '..' in a relative path, '..' is kept. With
            // collapsing, "a/../.." gives "..".
            if (collapseParent && (anchored || outputSegments.isNotEmpty() && outputSegments.last() != DOT_DOT)) {
                // The first segment of a UNC path is the server name, and '..' never removes it.
                if (isLeadingUncSlash && outputSegments.size == 1) continue
                outputSegments.removeLastOrNull()
                continue
            }
            outputSegments.add(segment)
            continue
        }
        if (segment != DOT && segment != ByteString.EMPTY) {
            outputSegments.add(segment)
        }
    }

    // Append each segment to the builder.
    for (i in 0 until outputSegments.size) {
        if (i > 0) result.write(prefix!!)
        result.write(outputSegments[i])
    }
    // An empty result becomes ".", as for "a/..".
    if (result.size == 0L) result.write(DOT)

    return Path(result.readByteString(result.size))
}

/** Returns the separator bytes for this separator string. */
fun String.toSlashBytes(): ByteString =
    when (this) {
        "/" -> SLASH
        "\\" -> BACKSLASH
        else -> throw IllegalArgumentException("not a directory separator: $this")
    }

/** Returns the separator bytes for this separator byte. */
fun Byte.toSlashByte(): ByteString =
    when (this) {
        '/'.code.toByte() -> SLASH
        '\\'.code.toByte() -> BACKSLASH
        else -> throw IllegalArgumentException("not a directory separator: $this")
    }
