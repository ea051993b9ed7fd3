/*
 * Lists the single DSA key length on offer, with the size held as text.
 */
package com.calvodex.kmp.feature.common

import androidx.annotation.Keep

@Keep
enum class DSAKeyLength(val size: String)
{
    ONE_ZERO_TWO_FOUR("1024")
}
