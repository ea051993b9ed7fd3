/*
 * Lists the three ECDSA curve sizes on offer, each held as text.
 */
package com.calvodex.kmp.feature.common

import androidx.annotation.Keep

@Keep
enum class ECDSAKeyLength(val size: String)
{
    TWO_FIVE_SIX("256"),
    THREE_EIGHT_FOUR("384"),
    FIVE_TWO_ONE("521")
}
