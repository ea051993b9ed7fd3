/*
 * Wraps a single nullable string, so a missing value stays null.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep

@Keep
data class SecureData(
    val value: String?
)
