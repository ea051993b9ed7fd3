/*
 * Lists two DSA key sizes, largest first, each held as a decimal string.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

@Keep
enum class DSAKeySize(val size: String) {
    ONE_ZERO_TWO_FOUR("1024"), FIVE_ONE_TWO("512")
}
