/*
 * Lists three RSA key sizes, largest first, each held as a decimal string.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

@Keep
enum class RSAKeySize(val size: String) {
    FOUR_ZERO_NINE_SIX("4096"), TWO_ZERO_FOUR_EIGHT("2048"), ONE_ZERO_TWO_FOUR("1024")
}
