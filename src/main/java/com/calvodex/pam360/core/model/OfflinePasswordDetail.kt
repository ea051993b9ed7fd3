/*
 * Pairs account and password ids with a password held as SecureData.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
data class OfflinePasswordDetail(
    val accountId: String,
    val passwordId: String,
    val password: SecureData
)
