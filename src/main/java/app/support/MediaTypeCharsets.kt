/*
 * Picks the charset named by a "charset" entry in the receiver's name/value array. Falls back to
 * UTF-8 when the receiver is null, the entry is absent or the name can't be resolved.
 */
package app.support

import im.y_2
import java.nio.charset.Charset

fun y_2?.getCharset(): Charset {
    if (this != null) {
        val namesAndValues = d
        var value: String? = null
        // Parameter names and values alternate in the array
        for (i in namesAndValues.indices step 2) {
            // Only the first match counts, compared without case.
            if (namesAndValues[i].equals("charset", ignoreCase = true)) {
                value = namesAndValues[i + 1]
                break
            }
        }
        if (value != null) {
            val charset = try {
                Charset.forName(value)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (charset != null) {
                return charset
            }
        }
    }
    return Charsets.UTF_8
}
