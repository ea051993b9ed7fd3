/*
 * Maps an algorithm name to Algorithm, accepting only all-upper or all-lower spellings; a name
 * such as "Sha1" throws IllegalArgumentException.
 */
package totp.ui

import com.calvodex.pam360.util.TotpUtil.Algorithm

internal object TotpAlgorithmParser {
    fun parseAlgorithm(algorithm: String): Algorithm = when (algorithm) {
        "SHA1", "sha1" -> Algorithm.SHA1
        "SHA256", "sha256" -> Algorithm.SHA256
        "SHA512", "sha512" -> Algorithm.SHA512
        else -> throw IllegalArgumentException("Unknown algorithm: $algorithm")
    }
}
