/*
 * Enumerates passphrase skip windows by their length in milliseconds, so 30 * 1000 gives 30000,
 * and NEVER holds 0.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
enum class SkipPassphrasePeriod(val timeInMillis: Long) {
    NEVER(0),
    SECONDS_30(30 * 1000),
    SECONDS_60(60 * 1000),
    SECONDS_90(90 * 1000),
    SECONDS_120(120 * 1000)
}
