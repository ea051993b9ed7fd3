package app.util.sort

import app.io.BitUtil
import app.io.Buffer
import app.io.Options

import kotlin.text.Charsets

/**
 * Indexed by nibble value 0 to 15, so index 10 is 'a'.
 */
val HEX_DIGIT_BYTES = "0123456789abcdef".toByteArray()

/**
 * The largest value of each decimal digit count, indexed by that count.
 */
val LONG_MAX_POWERS_OF_TEN = longArrayOf(
    -1L,
    9L,
    99L,
    999L,
    9999L,
    99999L,
    999999L,
    9999999L,
    99999999L,
    999999999L,
    9999999999L,
    99999999999L,
    999999999999L,
    9999999999999L,
    99999999999999L,
    999999999999999L,
    9999999999999999L,
    99999999999999999L,
    999999999999999999L,
    Long.MAX_VALUE,
)

/**
 * Compares bytes[bytesOffset until bytesLimit] against the chain from segmentPos, hopping segments
 * as each runs out. An empty range returns true, and a chain shorter than the range throws on
 * next!!.
 */
fun rangeEquals(
    segment: BitUtil,
    segmentPos: Int,
    bytes: ByteArray,
    bytesOffset: Int,
    bytesLimit: Int,
): Boolean {
    var segment = segment
    var segmentPos = segmentPos
    var segmentLimit = segment.limit
    var segmentData: ByteArray = segment.data
    var i = bytesOffset
    while (i < bytesLimit) {
        if (segmentPos == segmentLimit) {
            segment = segment.next!!
            segmentData = segment.data
            segmentPos = segment.pos
            segmentLimit = segment.limit
        }
        if (segmentData[segmentPos].toInt() != bytes[i].toInt()
        ) {
            return false
        }
        segmentPos++
        i++
    }
    return true
}

/**
 * Reads the bytes before the line break at [newline] as UTF-8 and skips the break, together with
 * a `'\r'` just before it.
 */
fun Buffer.readUtf8LineStrict(newline: Long): String {
    // At newline 0 the line is empty and no byte precedes the break. For "ab\r\n" with newline 3,
    // two bytes are read and two skipped.
    if (newline > 0L) {
        val lineEnd = newline - 1L
        if (get(lineEnd) == '\r'.code.toByte()) {
            val line = readString(lineEnd, Charsets.UTF_8)
            skip(2L)
            return line
        }
    }
    val line = readString(newline, Charsets.UTF_8)
    skip(1L)
    return line
}

/**
 * Returns the index of the option in [options] whose bytes begin this buffer, or -1 if there is
 * none. When [selectTruncated] is true, returns -2 if the buffer ends before the trie is done.
 */
fun Buffer.selectPrefix(
    options: Options,
    selectTruncated: Boolean,
): Int {
    // An empty buffer matches nothing, but with selectTruncated it returns -2 because more input
    // could still match.
    val head = this.head ?: return if (selectTruncated) -2 else -1
    var headData = head.data
    var headPos = head.pos
    var headLimit = head.limit
    val trie = options.trie

    var bufferSegment: BitUtil? = head
    var result = -1
    var triePos = 0
    outer@ while (true) {
        // Every node begins with a prefix count and the option ending here, or -1. result keeps
        // the last option seen, so the longest completed match wins.
        val prefixIndex = trie[triePos++]
        val nextStep = trie[triePos++]
        if (nextStep != -1) result = nextStep
        // Checked after recording the node's option, so an option ending exactly at the end of
        // input is still returned.
        if (bufferSegment == null) break
        if (prefixIndex < 0) {
            // Scan node: the next -prefixIndex bytes must all match in order.
            var branchCount = -prefixIndex
            while (true) {
                val bufferByte = headData[headPos++].toInt() and 0xff
                val triePrefixByte = trie[triePos++]
                --branchCount
                if (bufferByte != triePrefixByte) {
                    return result // No matching options.
                }
                val scanOrExhausted: Boolean = branchCount == 0
                if (headPos == headLimit) {
                    // Segments form a ring back to head, so arriving at head again means every
                    // byte was consumed.
                    val headSegment = bufferSegment!!.next!!
                    bufferSegment = headSegment
                    headPos = headSegment.pos
                    headData = headSegment.data
                    headLimit = headSegment.limit
                    if (headSegment === head) {
                        if (!scanOrExhausted) break@outer // The buffer ended inside the scan.
                        bufferSegment = null // No segments left.
                    }
                }
                if (scanOrExhausted) {
                    break
                }
            }
            // A non-negative value is a final option index. A negative value is the negated trie
            // position of the next node.
            val branchOffset = trie[triePos]
            if (branchOffset >= 0) return branchOffset
            triePos = -branchOffset
        } else {
            // Select node: prefixIndex candidate bytes, each followed by its next step.
            val nextByte = headData[headPos++].toInt() and 0xff
            val scanLimit = triePos + prefixIndex
            var scanPos = triePos
            while (true) {
                if (scanPos == scanLimit) return result // No matching options.
                if (nextByte != trie[scanPos]) {
                    scanPos++
                    continue
                }
                val selectPrefix = trie[scanPos + prefixIndex]
                if (headPos == headLimit) {
                    val nextSegment = bufferSegment!!.next
                    bufferSegment = nextSegment
                    headPos = nextSegment!!.pos
                    headData = nextSegment.data
                    headLimit = nextSegment.limit
                    if (nextSegment === head) {
                        bufferSegment = null // No segments left.
                    }
                }
                if (selectPrefix >= 0) return selectPrefix
                triePos = -selectPrefix
                break
            }
        }
    }
    // Reached only when input ran out mid-trie. -2 tells the caller that a longer option might
    // still match.
    if (selectTruncated) return -2 // Truncated before a definitive match.
    return result
}
