/*
 * Declares eleven constants for build-number ranges; their declaration order, and so their
 * ordinals, does not follow the numbers.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class BuildNumber {
    B13001_14000,
    B12001_13000,
    B11001_12000,
    B10001_11000,
    B9001_10000,
    B8001_9000,
    B7001_8000,
    B6000_7000,
    B5001_6000,
    B4000_5000,
    B6001_7000,
}
