/*
 * Keep-alive choices, each with its length in milliseconds; NEVER carries zero.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
enum class KeepAlivePeriod(val timeInMillis: Long) {
    NEVER(0L),
    ONE_HOUR(3600_000L),
    TWO_HOUR(7200_000L),
    FOUR_HOUR(14400_000L),
    EIGHT_HOUR(28800_000L)
}
