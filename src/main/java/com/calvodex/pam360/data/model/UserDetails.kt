/*
 * Pairs a user id with that user's password held as SecureData.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.calvodex.pam360.data.db.SecureData

@Keep
data class UserDetails(val userId: String, val userPassword: SecureData)
