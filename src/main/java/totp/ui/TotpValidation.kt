/*
 * Result of a secret check: a success flag, an error code (-1 when none) and the offending
 * characters.
 */
package totp.ui

import java.util.HashSet

internal data class TotpValidation(
    val success: Boolean,
    val code: Int = DEFAULT_VALUE,
    val invalidChars: HashSet<Char> = hashSetOf()
) {
    companion object {
        private const val DEFAULT_VALUE = -1
    }
}
