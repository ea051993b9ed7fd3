/*
 * Lists the three RSA key lengths on offer, each held as text.
 */
package com.calvodex.kmp.feature.common

import androidx.annotation.Keep

@Keep
enum class RSAKeyLength(val size: String)
{
    ONE_ZERO_TWO_FOUR("1024"),
    TWO_ZERO_FOUR_EIGHT("2048"),
    FOUR_ZERO_NINE_SIX("4096");
}
