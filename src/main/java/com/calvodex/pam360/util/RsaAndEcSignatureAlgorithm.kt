/*
 * Lists the SHA-2 signature algorithm choices offered for RSA and EC keys, each with its display
 * name.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

@Keep
enum class RsaAndEcSignatureAlgorithm(val displayName: String) {
    SHA256("SHA256"), SHA384("SHA384"), SHA512("SHA512")
}
