/*
 * Wraps one string that may be null and carries no serialization annotations.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
data class SecureData(
    val value: String?
)
