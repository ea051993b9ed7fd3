/*
 * Holds the single DSA signature algorithm choice with its display name.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

@Keep
enum class DSASignatureAlgorithm(val displayName: String) {
    SHA1("SHA1")
}
