/*
 * Pairs a user id with the password held as SecureData.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.SecureData

@Keep
data class UserDetails(
    val userId: String,
    val userPassword: SecureData
)
