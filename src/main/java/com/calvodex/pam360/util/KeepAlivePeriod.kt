/*
 * Pairs each keep-alive choice with a string resource for its label and a length in milliseconds.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

import com.calvodex.pmp.R

@Keep
enum class KeepAlivePeriod(val displayNameRes: Int, val timeInMillis: Long) {
    NEVER(R.string.keep_alive_never, 0),
    /**
     * One hour is 60 * 60 * 1000 = 3,600,000 ms, and the entries below scale it by 2, 4 and 8, all
     * well inside Int range.
     */
    ONE_HOUR(R.string.keep_alive_one_hour, 60 * 60 * 1000),
    TWO_HOUR(R.string.keep_alive_two_hour, 2 * 60 * 60 * 1000),
    FOUR_HOUR(R.string.keep_alive_four_hours, 4 * 60 * 60 * 1000),
    EIGHT_HOUR(R.string.keep_alive_eight_hours, 8 * 60 * 60 * 1000);

    companion object
}
