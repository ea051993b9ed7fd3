/*
 * Pairs an account and its password identifier with the secured password value.
 */
package com.calvodex.pam360.data.db

import androidx.annotation.Keep

@Keep
data class OfflinePasswordDetail(
    val accountId: String,
    val passwordId: String,
    val password: SecureData
)
