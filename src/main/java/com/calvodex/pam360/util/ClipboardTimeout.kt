/*
 * Pairs each clipboard timeout choice with a string resource for its label and a length in whole
 * seconds.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

import com.calvodex.pmp.R

@Keep
enum class ClipboardTimeout(val displayNameRes: Int, val timeInSecs: Int) {
    /**
     * NEVER carries -1 rather than a positive count of seconds.
     */
    NEVER(R.string.clipboard_timeout_never, -1),
    SECS_30(R.string.clipboard_timeout_30_secs, 30),
    SECS_60(R.string.clipboard_timeout_60_secs, 60),
    SECS_90(R.string.clipboard_timeout_90_secs, 90),
    SECS_120(R.string.clipboard_timeout_120_secs, 120);

    companion object {}
}
