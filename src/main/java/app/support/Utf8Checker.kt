/*
 * Reads only through a peek source, so checking the buffer's start never consumes its bytes.
 */
package app.support

import okio.Buffer
import java.io.EOFException

// Peeks at up to 16 code points and rejects control characters other than whitespace.
fun Buffer.isPrintable(): Boolean {
  return try {
    val bufSource = peek()
    for (i in 0..15) {
      if (bufSource.exhausted()) break
      bufSource.require(1)
      val b1 = bufSource.buffer[0L].toInt()
      // Lead byte patterns 110xxxxx, 1110xxxx and 11110xxx announce 2-, 3- and 4-byte sequences;
      // for example, 0xE2 needs 3 bytes. A truncated sequence throws EOFException, and the
      // function then returns false.
      if (b1 and 0xE0 == 0xC0) bufSource.require(2) else if (b1 and 0xF0 == 0xE0) bufSource.require(3) else if (b1 and 0xF8 == 0xF0) bufSource.require(4)
      val codePoint = bufSource.buffer.readUtf8CodePoint()
      if (!(Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint))) continue
      return false
    }
    return true
  } catch (e: EOFException) {
    false
  }
}
