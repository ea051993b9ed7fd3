/*
 * Parses "major.minor.patch" with an optional "-suffix" into AppVersion.
 */
package app.data

import java.util.regex.Pattern
import versions.AppVersion

fun String?.toAppVersion(): AppVersion? {
    return if (!this.isNullOrBlank()) {
        // "2.10.3-beta" gives suffix "beta" and numbers 2, 10, 3; "1.2" does not match, because
        // minor and patch are both required.
        val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(this)
        if (matcher.matches()) {
            AppVersion(
                matcher.group(4)?.let {
                    matcher.group(4)
                } ?: "",
                matcher.group(1)?.toInt() ?: return null,
                matcher.group(2)?.toInt() ?: return null,
                matcher.group(3)?.toInt() ?: return null
            )
        } else {
            // Null, blank or non-matching input all give null.
            null
        }
    } else {
        null
    }
}
