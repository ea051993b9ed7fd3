package app.util.sort

import app.io.SegmentedByteString

/**
 * Returns the index of the segment that holds the byte at [pos].
 */
fun SegmentedByteString.segment(pos: Int): Int {
    // Treats the first data.size directory entries as ascending segment end offsets. With ends [3,
    // 7], pos 2 maps to segment 0 and pos 3 to segment 1.
    val s = directory
    val target = pos + 1
    var low = 0
    var high = data.size - 1

    while (low <= high) {
        val mid = (low + high).ushr(1)
        val midVal = s[mid]
        when {
            midVal < target -> low = mid + 1
            midVal > target -> high = mid - 1
            else -> return mid
        }
    }
    // No exact match: low is where target would be inserted.
    return low
}
