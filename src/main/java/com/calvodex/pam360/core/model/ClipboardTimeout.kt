package com.calvodex.pam360.core.model

import androidx.annotation.Keep

/**
 * Represents the amount of time that should be waited until the clipboard is cleared
 *
 * @property timeInSecs the time in seconds. [NEVER] uses a value of -1
 */
@Keep
enum class ClipboardTimeout(val timeInSecs: Int) {
    /**
     * NEVER's -1 is not a delay, so test for NEVER before using timeInSecs.
     */
    NEVER(-1),
    SECS_30(30),
    SECS_60(60),
    SECS_90(90),
    SECS_120(120)
}
