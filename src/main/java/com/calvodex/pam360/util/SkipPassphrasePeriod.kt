/*
 * Pairs each skip-passphrase choice with a string resource for its label and a length in
 * milliseconds.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

import com.calvodex.pmp.R

@Keep
enum class SkipPassphrasePeriod (val displayNameRes: Int, val timeInMillis: Long) {
    /**
     * NEVER carries 0 rather than a positive duration.
     */
    NEVER(R.string.skip_passphrase_never, 0),
    /**
     * 30 * 1000 gives 30,000 ms; the entries below follow the same seconds-times-1000 rule.
     */
    SECONDS_30(R.string.skip_passphrase_timeout_30_secs, 30 * 1000),
    SECONDS_60(R.string.skip_passphrase_timeout_60_secs, 60 * 1000),
    SECONDS_90(R.string.skip_passphrase_timeout_90_secs, 90 * 1000),
    SECONDS_120(R.string.skip_passphrase_timeout_120_secs, 120 * 1000)
}
