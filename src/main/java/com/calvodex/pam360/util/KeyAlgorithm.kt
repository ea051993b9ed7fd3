/*
 * Lists the three key algorithms RSA, DSA and EC with their name strings.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

@Keep
enum class KeyAlgorithm(val keyAlg: String) {
    RSA("RSA"),
    DSA("DSA"),
    EC("EC")
}
